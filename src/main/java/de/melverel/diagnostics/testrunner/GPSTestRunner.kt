/*
 * Runs a GPS check that passes on the first location fix. run() builds the GPSTest once, with the
 * SNR threshold, the duration, a GPS on/off receiver and a test listener, and then starts it. The
 * first location update sets the success flag, reverse-geocodes the coordinates to a country,
 * reports SUCCEED and stops the tester. A pause reported before any fix ends the test as TIMEOUT.
 * mIsTestStarted and mIsTestSuccessful are shared by the callbacks and isRunning().
 */
package de.melverel.diagnostics.testrunner

import android.content.Context
import android.location.Geocoder
import android.location.Location

import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.testrunner.pojo.LocationModel
import de.melverel.diagnostics.tests.gpsmodule.GPSChangedListener
import de.melverel.diagnostics.tests.gpsmodule.GPSTest
import de.melverel.diagnostics.tests.gpsmodule.GPSTestListener
import de.melverel.diagnostics.tests.gpsmodule.GPSTestStatus
import de.melverel.diagnostics.tests.gpsmodule.SatelliteInfo

import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

import timber.log.Timber

class GPSTestRunner(listener: TestMessageListener,context:Context) : BaseRunner(listener, context) {

    private val TAG_GPS = "GPSTest"
    /**
     * This value is read only while the tester is being built, so a later change has no effect on
     * a tester that already exists.
     */
    private var SNR_THRESHOLD = 0f

    private var mGpsTester: GPSTest? = null
    private var mIsTestStarted = false
    private var mIsTestSuccessful = false

    private val DURATION = 15000

    /**
     * Without a context nothing is built and mGpsTester stays null, so the safe call in
     * startGpsTest skips start().
     */
    private fun createGpsTestObject() {

        if(context!=null) {
            mIsTestSuccessful = false

            mGpsTester = GPSTest.getInstance(context)
                    .snrThreshold(SNR_THRESHOLD)
                    .duration(DURATION)
                    .attachGPSLocationBroadcastReceiver(object : GPSChangedListener {
                        override fun onGpsOn() {
                            listener.onProgressUpdate(GPSTestStatus.GPS_ON.i, 100)
                        }

                        override fun onGpsOff() {
                            listener.onProgressUpdate(GPSTestStatus.GPS_OFF.i, 100)
                            // Progress is reported before the pause, so the listener sees GPS_OFF
                            // first.
                            mGpsTester?.pause()
                        }
                    }, context)
                    .attachGPSLocationListener()
                    .gpsTestListener(object : GPSTestListener {
                        override fun onTimerUpdate(time: Long) {
                        }

                        override fun onPause() {
                            // A pause after a fix must not replace the SUCCEED result with
                            // TIMEOUT.
                            if (!mIsTestSuccessful) {
                                mIsTestStarted = false
                                completeTest(TestStatus.TIMEOUT)
                            }
                        }

                        override fun onStop() {
                        }

                        override fun onStart() {
                        }

                        override fun onSatelliteUpdate(satelliteInfoList: ArrayList<SatelliteInfo>) {
                        }


                        override fun onLocationUpdate(location: Location) {
                            var locationModel: LocationModel? = null
                            try {
                                // The flag is set before the blocking geocoder call, so a pause
                                // during the lookup, or an IOException, still counts as success.
                                mIsTestSuccessful = true
                                val matches = Geocoder(context, Locale.ENGLISH).getFromLocation(
                                        location.latitude, location.longitude, 1)
                                // Coordinates are rounded to 4 decimals with HALF_EVEN, for
                                // example 13.404954 becomes 13.405. The country is null when the
                                // geocoder returns no match.
                                locationModel = LocationModel(BigDecimal(location.latitude).setScale(4, RoundingMode.HALF_EVEN).toDouble(), BigDecimal(location.longitude).setScale(4, RoundingMode.HALF_EVEN).toDouble(), matches?.firstOrNull()?.countryName)
                            } catch (exception: IOException) {
                                Timber.w(exception)
                            }
                            // If geocoding threw, the model stays null and SUCCEED is reported
                            // without location data.
                            locationModel?.let {
                                listener.onFinish(TestStatus.SUCCEED, it)
                            } ?: listener.onFinish(TestStatus.SUCCEED)
                            stopGpsTest()
                        }
                    })
        }
    }

    private fun pauseGpsTest() {
        mGpsTester?.pause()
    }

    /**
     * The tester instance is kept, so the next startGpsTest reuses it and does not rebuild it.
     */
    private fun stopGpsTest() {
        context?.let {
            mGpsTester?.stop(it)
        }
        mIsTestStarted = false
    }

    override fun abort() {
        stopGpsTest()
        super.abort()
    }

    /**
     * This pauses only the tester's timer and leaves both flags as they are.
     */
    fun cancelTimer() {
        mGpsTester?.pauseTimer()
    }

    /**
     * True from start until a fix arrives or the test is stopped or timed out.
     */
    fun isRunning() : Boolean
    {
        return mIsTestStarted && !mIsTestSuccessful
    }

    override fun run() {
        super.run()
        startGpsTest()
    }

    /**
     * Both flags are reset on every start, so a rerun after success can report a new result.
     */
    fun startGpsTest() {

        if (mGpsTester == null) {
            createGpsTestObject()
        }

        if (context != null) {
            mIsTestSuccessful = false
            mIsTestStarted = true
            mGpsTester?.start(context)
        }
    }

}
