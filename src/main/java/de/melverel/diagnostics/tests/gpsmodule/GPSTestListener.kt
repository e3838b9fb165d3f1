package de.melverel.diagnostics.tests.gpsmodule

import android.location.Location

/**
 * Receives results from GPSTest. onSatelliteUpdate may get an empty list when no satellite reaches
 * the threshold. onPause also follows timer expiry, and stop() drops the listener right after
 * onStop.
 */
interface GPSTestListener {
    /**
     * Callback function that is called each time the satellite status updates while the GpsSNRTest is running.
     *
     * @param satellites A filtered list of SatelliteInfo containing the current SNRs.
     */
    fun onSatelliteUpdate(satellites: ArrayList<SatelliteInfo>)

    /**
     * Callback function that is called each time the current [Location] updates
     *
     * @param location A [Location] object that contains the current location
     */
    fun onLocationUpdate(location: Location)

    /**
     * Callback that is called when the CountDownTimer ticks.
     *
     * @param currentDuration remaining time of the timer in milliseconds
     */
    fun onTimerUpdate(currentDuration: Long)

    /**
     * Callback function that is called once when the SignalDetection starts
     */
    fun onStart()

    /**
     * Callback function that is called when the SignalDetection is paused. Listeners are removed.
     */
    fun onPause()

    /**
     * Callback function that is called once when the SignalDetection stops.
     * CountDownTimer is canceled and listeners are removed.
     */
    fun onStop()
}
