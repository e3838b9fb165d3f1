/*
 * Mutable record of one satellite's number, constellation label, signal strength and sky position.
 */
package de.melverel.diagnostics.tests.gpsmodule

data class SatelliteInfo(var prn: Int, var gnss: String, var snr: Float, var azimuth: Float, var elevation: Float)
