/*
 * Names the satellite systems and individual satellites a satellite signal can be attributed to.
 */
package de.melverel.diagnostics.tests.gpsmodule

enum class GNSSType {
    NAVSTAR,
    GLONASS,
    QZSS,
    BEIDOU,
    GALILEO,
    GAGAN,
    ANIK,
    GALAXY_15,
    INMARSAT_3F2,
    INMARSAT_4F3,
    SES_5,
    UNKNOWN
}
