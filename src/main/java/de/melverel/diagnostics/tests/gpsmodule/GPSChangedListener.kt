/*
 * Callbacks for when the GPS location provider is turned on or off.
 */
package de.melverel.diagnostics.tests.gpsmodule

interface GPSChangedListener {
    fun onGpsOn()
    fun onGpsOff()
}
