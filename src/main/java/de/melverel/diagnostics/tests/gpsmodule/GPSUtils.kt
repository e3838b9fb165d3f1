/*
 * Stateless helpers that turn satellite identifiers into GNSSType values and three-letter labels,
 * and check whether the GPS provider is on. A GNSSType comes either from getGnssType, which takes
 * one numeric code, or from getGnssConstellationType, which takes a constellation constant plus
 * svid. getSatelliteName then turns that GNSSType into a label.
 */
package de.melverel.diagnostics.tests.gpsmodule

import android.content.Context
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Build

class GPSUtils {

    companion object {
        /**
         * True on API level 24 (N) and above.
         */
        fun isGnssStatusListenerSupported() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

        /**
         * Classifies one numeric code by range, and gaps fall to UNKNOWN: 70 lies in 65..96 and
         * gives GLONASS, while 35 matches nothing and gives UNKNOWN.
         */
        fun getGnssType(svCode: Int) = when (svCode) {
            in 1..32 -> GNSSType.NAVSTAR
            33 -> GNSSType.INMARSAT_3F2
            in 40..41 -> GNSSType.GAGAN
            46 -> GNSSType.INMARSAT_4F3
            48 -> GNSSType.GALAXY_15
            49 -> GNSSType.SES_5
            51 -> GNSSType.ANIK
            in 65..96 -> GNSSType.GLONASS
            in 193..200 -> GNSSType.QZSS
            in 201..235 -> GNSSType.BEIDOU
            in 301..330 -> GNSSType.GALILEO
            else -> GNSSType.UNKNOWN
        }

        /**
         * Every entry except the two INMARSAT ones overwrites the default. GALAXY_15 shares "USA"
         * with NAVSTAR.
         */
        fun getSatelliteName(type: GNSSType): String {
            var name = "GBR" // For INMARSAT

            when (type) {
                GNSSType.NAVSTAR -> name = "USA"
                GNSSType.GLONASS -> name = "RUS"
                GNSSType.BEIDOU -> name = "CHN"
                GNSSType.GAGAN -> name = "IND"
                GNSSType.SES_5 -> name = "LUX"
                GNSSType.GALAXY_15 -> name = "USA"
                GNSSType.ANIK -> name = "CAN"
                GNSSType.GALILEO -> name = "GAL"
                GNSSType.QZSS -> name = "JPN"
                GNSSType.INMARSAT_3F2, GNSSType.INMARSAT_4F3 -> {}
                GNSSType.UNKNOWN -> name = "UNN"
            }

            return name
        }

        /**
         * Unlike getGnssType, this tells SBAS satellites apart by svid: SBAS with svid 133 gives
         * INMARSAT_4F3, and GAGAN covers three svids.
         */
        fun getGnssConstellationType(constellationType: Int, svid: Int): GNSSType {
            when (constellationType) {
                GnssStatus.CONSTELLATION_BEIDOU -> return GNSSType.BEIDOU
                GnssStatus.CONSTELLATION_GALILEO -> return GNSSType.GALILEO
                GnssStatus.CONSTELLATION_GLONASS -> return GNSSType.GLONASS
                GnssStatus.CONSTELLATION_GPS -> return GNSSType.NAVSTAR
                GnssStatus.CONSTELLATION_QZSS -> return GNSSType.QZSS
                GnssStatus.CONSTELLATION_SBAS -> {
                    return when (svid) {
                        120 -> GNSSType.INMARSAT_3F2
                        127, 128, 139 -> GNSSType.GAGAN
                        133 -> GNSSType.INMARSAT_4F3
                        135 -> GNSSType.GALAXY_15
                        136 -> GNSSType.SES_5
                        138 -> GNSSType.ANIK
                        else -> GNSSType.UNKNOWN
                    }
                }
            }

            // Reached for any constellation constant not listed above.
            return GNSSType.UNKNOWN
        }

        fun isGPSEnabled(context: Context): Boolean {
            return try {
                val service =
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                service.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                false
            }
        }
    }
}
