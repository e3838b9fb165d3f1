/*
 * Runs a satellite signal test, reporting signal-to-noise values of visible satellites, location
 * fixes and timer ticks to one GPSTestListener. It is configured through chained setters that only
 * store flags and values. start then reads those values to register fused location updates,
 * network updates, satellite status and an optional CountDownTimer. pause, stop and reset each
 * undo those registrations, but differ in what they keep: pause keeps the listener and receiver,
 * stop drops the listener and receiver, and reset restores every setting to its default before
 * rebuilding the listeners. A nested broadcast receiver turns provider-change broadcasts into GPS
 * on/off callbacks.
 */
package de.melverel.diagnostics.tests.gpsmodule

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

import timber.log.Timber

/**
 * The constructor is private, so instances come only through the companion object; the
 * GoogleApiClient callbacks it implements are all empty.
 */
class GPSTest private constructor(private val context: Context) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The companion is given the constructor reference, so outside code obtains instances through
     * it.
     */
    companion object : SingletonHolder<GPSTest, Context>(::GPSTest)

    /**
     * Location
     */
    private var mLocationListener: LocationListener? = null
    /**
     * Set by init; reset nulls it and then immediately reassigns it by calling init again.
     */
    private var mLocationManager: LocationManager? = null

    /**
     * Google Api Client
     */
    private lateinit var googleApiClient: GoogleApiClient

    /**
     * Listeners
     */
    private var mGnssStatusListener: GnssStatus.Callback? = null
    /**
     * Only one of this and mGnssStatusListener is built per init, chosen by the same support check
     * that pause, stop and reset use to unregister.
     */
    private var mGpsStatusListener: GpsStatus.Listener? = null
    /**
     * Target of every callback; stop and reset clear it, so gpsTestListener must be called again
     * before the next start for results to arrive.
     */
    private var mGPSTestListener: GPSTestListener? = null
    /**
     * Kept so stop and reset can unregister it from the context it was registered on.
     */
    private var mGpsLocationBroadcastReceiver: GpsLocationBroadcastReceiver? = null
    /**
     * Booleans
     */
    private var mIsGPSLocationListenerAttached = false
    /**
     * Gates LocationManager network updates, whose results are only logged and never reach
     * mGPSTestListener; the GPS flag above actually gates fused-provider updates.
     */
    private var mIsNetworkLocationListenerAttached = false
    /**
     * Timer
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Zero means start creates no timer at all.
     */
    private var mDuration = 0
    /**
     * Tick period in milliseconds; with a 10000 ms duration and this default of 1000,
     * onTimerUpdate receives the remaining time roughly every second.
     */
    private var mCountdownInterval = 1000
    /**
     * SNR Threshold
     */
    private var mSnrThreshold = 0f


    /**
     * Runs at construction so the location manager and listeners exist before any setter or start
     * call.
     */
    init {
        init(context)
    }

    /**
     * Google Api Location
     */
    private val locationCallback = object : LocationCallback() {
        // Only a non-null lastLocation is forwarded; results without one are dropped silently.
        override fun onLocationResult(location: LocationResult?) {
            location?.let {
                if(it.lastLocation != null){
                    mGPSTestListener?.onLocationUpdate(it.lastLocation!!)
                }
            }
        }
    }

    /**
     * With the fastest interval also 5000 ms, fused updates arrive about every five seconds and
     * are not accepted more often.
     */
    private val UPDATE_INTERVAL: Long = 5000

    private val FASTEST_INTERVAL: Long = 5000
    /**
     * Returns true if the device is support for google play services
     * @param context Context
     * @return boolean
     */
    private fun checkPlayServices(context : Context): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
        // Any status other than SUCCESS, such as missing or outdated services, yields false.
        return resultCode == ConnectionResult.SUCCESS
    }

    private fun initGnssStatusListener() {
        mGnssStatusListener = object : GnssStatus.Callback() {

            override fun onSatelliteStatusChanged(status: GnssStatus) {
                // Builds a fresh list on every callback, so each report reflects only the
                // satellites in this status snapshot.
                val satelliteCount = status.satelliteCount
                val filteredSatelliteInfo = ArrayList<SatelliteInfo>()

                for (i in 0 until satelliteCount) {
                    // The constellation type and satellite ID together determine the GNSSType used
                    // to name the satellite.
                    val gnssType = GPSUtils.getGnssConstellationType(status.getConstellationType(i), status.getSvid(i))
                    val currentSatelliteInfo = SatelliteInfo(status.getSvid(i), GPSUtils.getSatelliteName(gnssType),
                            status.getCn0DbHz(i), status.getAzimuthDegrees(i), status.getElevationDegrees(i))
                    // Keeps satellites at or above the threshold; with a threshold of 20, signals
                    // of 15, 25 and 30 dBHz yield a list of two.
                    if (currentSatelliteInfo.snr >= mSnrThreshold) filteredSatelliteInfo.add(currentSatelliteInfo)
                }

                // Delivered even when empty, so the listener also hears about snapshots where
                // nothing passed the filter.
                mGPSTestListener?.onSatelliteUpdate(filteredSatelliteInfo)
            }

            override fun onStopped() {}
            override fun onFirstFix(ttffMillis: Int) {}
            override fun onStarted() {}
        }
    }

    @SuppressLint("MissingPermission")
    private fun initGpsStatusListener() {
        mGpsStatusListener = object : GpsStatus.Listener {
            override fun onGpsStatusChanged(event: Int) {
                // Other status events, such as start, stop or first fix, are ignored.
                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    // A missing location manager ends the callback without reporting anything.
                    val gpsStatus = mLocationManager?.getGpsStatus(null) ?: return
                    val satelliteList = gpsStatus.satellites.iterator()
                    val filteredSatelliteInfo = ArrayList<SatelliteInfo>()

                    while (satelliteList.hasNext()) {
                        val satellite = satelliteList.next()
                        // On this older API, only the PRN is available to classify the satellite.
                        val gnssType = GPSUtils.getGnssType(satellite.prn)
                        val currentSatelliteInfo = SatelliteInfo(satellite.prn, GPSUtils.getSatelliteName(gnssType), satellite.snr, satellite.azimuth, satellite.elevation)
                        if (currentSatelliteInfo.snr >= mSnrThreshold) filteredSatelliteInfo.add(currentSatelliteInfo)
                    }

                    mGPSTestListener?.onSatelliteUpdate(filteredSatelliteInfo)
                }
            }
        }
    }

    private fun initLocationListener() {
        mLocationListener = object : LocationListener {
            // Updates from the network provider end here and are only logged.
            override fun onLocationChanged(location: Location) {
                /**
                 * Location Updates
                 */
                Timber.d("Location updated $location")
            }

            override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {
                Timber.d("Status changed $s status: $i")

            }

            override fun onProviderEnabled(s: String) {
                Timber.d("provider enabled $s")
            }

            override fun onProviderDisabled(s: String) {
                Timber.d("provider disabled $s")
            }
        }
    }

    /**
     * Attaches a [GpsLocationBroadcastReceiver] to the receiver on the given context
     * @param gpsChangedListener [GPSChangedListener]
     * @param context Context receiver context
     * @return [GPSTest]
     */
    fun attachGPSLocationBroadcastReceiver(gpsChangedListener: GPSChangedListener, context: Context): GPSTest {
        // Replaces any previous receiver reference and listens only for provider-change
        // broadcasts.
        mGpsLocationBroadcastReceiver = GpsLocationBroadcastReceiver(gpsChangedListener)
        mGpsLocationBroadcastReceiver?.let {
            context.registerReceiver(it, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        }
        return this
    }

    /**
     * Receive GPS location updates
     * @return [GPSTest]
     */
    fun attachGPSLocationListener(): GPSTest {
        // Only sets a flag; nothing is requested until start reads it.
        mIsGPSLocationListenerAttached = true
        return this
    }

    /**
     * Receive Network location updates
     * @return [GPSTest]
     */
    fun attachNetworkLocationListener(): GPSTest {
        mIsNetworkLocationListenerAttached = true
        return this
    }

    /**
     * Set the countdown interval of the timer in milliseconds
     * @param millis Int
     * @return [GPSTest]
     */
    fun countdownInterval(millis: Int): GPSTest {
        mCountdownInterval = millis
        return this
    }

    /**
     * Set the duration of the timer in milliseconds
     * @param millis Int milliseconds
     * @return [GPSTest]
     */
    fun duration(millis: Int): GPSTest {
        mDuration = millis
        return this
    }

    fun gpsTestListener(gpsTestListener: GPSTestListener): GPSTest {
        mGPSTestListener = gpsTestListener
        return this
    }

    /**
     * Initialize all relevant Listeners
     * @param context Context
     */
    fun init(context: Context) {
        // The manager must be set before a listener is built, because the GpsStatus listener reads
        // it when events arrive.
        mLocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Satellite status uses either the GnssStatus callback or the older GpsStatus listener;
        // the same condition is re-checked when unregistering so that the matching one is removed.
        if (GPSUtils.isGnssStatusListenerSupported()) {
            initGnssStatusListener()
        } else {
            initGpsStatusListener()
        }
        initLocationListener()
        googleApiClient = GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()

    }

    /**
     * Pause the scanning process of the SNR Test.
     *
     * Remove all Listeners from [LocationManager] (GnssStatusListener)
     * and (LocationListener), the fused location updates, and cancel the [CountDownTimer]
     */
    fun pause() {
        // Unregisters everything start may have registered but keeps the settings, listener and
        // broadcast receiver, so a later start resumes with the same configuration.
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback)
        mLocationManager?.removeUpdates(mLocationListener)
        if (GPSUtils.isGnssStatusListenerSupported()) {
            mLocationManager?.unregisterGnssStatusCallback(mGnssStatusListener)
        } else {
            mLocationManager?.removeGpsStatusListener(mGpsStatusListener)
        }
        mCountDownTimer?.cancel()
        mGPSTestListener?.onPause()
    }

    /**
     * Pause the CountDownTimer
     */
    fun pauseTimer() {
        // Cancelling does not store the remaining time; the next start builds a new timer from the
        // full duration.
        mCountDownTimer?.cancel()
    }

    /**
     * Reset the SNR Test.
     *
     * First it unregisters the broadcast receiver and removes all listeners. Then it sets all
     * member variables to default values and calls init again.
     */
    fun reset(context: Context) {
        // Any exception from unregistering, including for a receiver that was never registered, is
        // logged rather than propagated.
        mGpsLocationBroadcastReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }

        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback)
        mLocationManager?.removeUpdates(mLocationListener)
        if (GPSUtils.isGnssStatusListenerSupported()) {
            mLocationManager?.unregisterGnssStatusCallback(mGnssStatusListener)
        } else {
            mLocationManager?.removeGpsStatusListener(mGpsStatusListener)
        }
        /*
         * Default
         */
        mIsGPSLocationListenerAttached = false
        mIsNetworkLocationListenerAttached = false

        // Restores the same defaults the fields are declared with, so a reset instance behaves
        // like a newly constructed one.
        mDuration = 0
        mCountdownInterval = 1000

        mSnrThreshold = 0f

        /*
         * NULL
         */
        mGnssStatusListener = null
        mGpsStatusListener = null
        mLocationManager = null
        mLocationListener = null

        mGPSTestListener = null
        mGpsLocationBroadcastReceiver = null

        mCountDownTimer?.cancel()
        mCountDownTimer = null
        // Rebuilds the manager, listeners and API client that were just nulled, so the instance
        // can be configured and started again.
        init(context)
    }

    /**
     * Set the threshold in dBHz under which Signal-to-Noise-Ratios (SNR) will be
     * filtered out.
     * @param threshold Float
     * @return [GPSTest]
     */
    fun snrThreshold(threshold: Float): GPSTest {
        mSnrThreshold = threshold
        return this
    }

    /**
     * Start the GpsSNRTest.
     *
     * Registers all Listeners for [LocationManager] and [LocationManager] (GpsStatus),
     * start the [CountDownTimer] if a duration is set and call the
     * mGPSTestListener
     */
    fun start(context: Context) {
        // Returns silently when neither fine nor coarse permission is granted; in that case no
        // update is registered and onStart is not called.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        if (mIsGPSLocationListenerAttached) {
            Timber.d("location updates requested")
            // High-accuracy priority is requested even when only coarse permission is granted.
            val locationRequest = LocationRequest().apply {
                this.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                this.setInterval(UPDATE_INTERVAL)
                this.setFastestInterval(FASTEST_INTERVAL)
            }
            val client= LocationServices.getFusedLocationProviderClient(context)
            client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

            // The cached last location, if there is one, is delivered once right away instead of
            // waiting for the first five-second update.
            client.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    if (location != null) {
                        mGPSTestListener?.onLocationUpdate(location)
                    }
                }
            })
        }

        if (mIsNetworkLocationListenerAttached) {
            // Zero minimum time and distance request every update the network provider produces.
            mLocationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, mLocationListener)
        }

        // Satellite status is registered whether or not either location listener is attached,
        // but only when fine location is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.d("satellite status requires fine location")
        } else if (GPSUtils.isGnssStatusListenerSupported()) {
            mLocationManager?.registerGnssStatusCallback(mGnssStatusListener)
        } else {
            mLocationManager?.addGpsStatusListener(mGpsStatusListener)
        }

        // Any running timer is cancelled first, so repeated starts never leave two timers ticking.
        if (mDuration != 0) {
            mCountDownTimer?.cancel()
            mCountDownTimer = object : CountDownTimer(mDuration.toLong(), mCountdownInterval.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    mGPSTestListener?.onTimerUpdate(millisUntilFinished)
                }

                override fun onFinish() {
                    // When the timer expires, it runs the full pause, which removes all location
                    // and satellite updates and reports onPause.
                    pause()
                }
            }
            mCountDownTimer?.start()
        }
        // Called whenever permission passed, even if no location listener was attached and only
        // satellite status, or nothing, was registered.
        mGPSTestListener?.onStart()
    }

    /**
     * Stops the SNR Test.
     *
     * Removes all listeners and stops the [CountDownTimer]
     */
    fun stop(context: Context) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored; the reference is kept, so a later reset or stop may try again.
        try {
            mGpsLocationBroadcastReceiver?.let{
                context.unregisterReceiver(it)
            }
        } catch (exception: IllegalArgumentException) {
            // Receiver was not registered
        }

        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback)

        mLocationManager?.removeUpdates(mLocationListener)

        if (GPSUtils.isGnssStatusListenerSupported()) {
            mLocationManager?.unregisterGnssStatusCallback(mGnssStatusListener)
        } else {
            mLocationManager?.removeGpsStatusListener(mGpsStatusListener)
        }

        mCountDownTimer?.cancel()

        mGPSTestListener?.onStop()
        // Cleared after onStop so no later callback reaches this listener; the flags, duration and
        // threshold are kept.
        mGPSTestListener = null
    }

    /**
     * Connection events are not used; location updates go through the fused provider client
     * instead.
     */
    override fun onConnected(p0: Bundle?) {
    }

    override fun onConnectionSuspended(p0: Int) {
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    /**
     * Re-checks GPS state on every provider-change broadcast and reports it as on or off.
     */
    class GpsLocationBroadcastReceiver(private val mGpsChangedListener: GPSChangedListener)
        : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action!!

            // The action constant is used as a regex pattern; its dots match any character, so the
            // action string itself matches.
            val propertyChangedPattern = Regex(LocationManager.PROVIDERS_CHANGED_ACTION)
            if (propertyChangedPattern.matches(action)) {
                // Reports the GPS state current at receipt, so a change in another provider can
                // still produce a repeated on or off call.
                if (GPSUtils.isGPSEnabled(context)) {
                    mGpsChangedListener.onGpsOn()
                } else {
                    mGpsChangedListener.onGpsOff()
                }
            }
        }
    }
}
