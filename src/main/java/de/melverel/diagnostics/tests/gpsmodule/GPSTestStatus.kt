package de.melverel.diagnostics.tests.gpsmodule

/**
 * Each status carries an integer code in i, numbered 0 to 4 in declaration order.
 */
enum class GPSTestStatus(val i: Int) {
    /**
     * GPS is off
     */
    GPS_OFF(0),
    /**
     * GPS is on
     */
    GPS_ON(1),
    /**
     * GPS test failed
     */
    GPS_TEST_FAILED(2),
    /**
     * GPS test successful
     */
    GPS_TEST_SUCCESSFUL(3),
    /**
     * GPS test started
     */
    GPS_TEST_STARTED(4)
}
