/*
 * Maps satellite identifiers to a GnssType, and a GnssType to a three-letter label. getGnssType
 * works from a single PRN number. getGnssConstellationType takes a constellation code plus an
 * svid. Either result can feed getSatelliteName. All methods are static and keep no state.
 */
package de.melverel.diagnostics.utils.gps;

import android.os.Build;

public class GnssUtil {

    /**
     * UNKNOWN is the fallback of each mapping below, so unmatched input returns it instead of
     * throwing.
     */
    public enum GnssType {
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

    /**
     * Checks the PRN ranges in order and returns the first match. Values in the gaps between
     * ranges, such as 34 or 100, fall through to UNKNOWN, as does anything below 1. Example: 70
     * lies in 65..96 and yields GLONASS, while 40 and 41 both yield GAGAN.
     */
    public static GnssType getGnssType(int Prn) {

        if (Prn >= 1 && Prn <= 32) {
            return GnssType.NAVSTAR;
        } else if (Prn == 33) {
            return GnssType.INMARSAT_3F2;
        } else if (Prn >= 40 && Prn <= 41) {
            return GnssType.GAGAN;
        } else if (Prn == 46) {
            return GnssType.INMARSAT_4F3;
        } else if (Prn == 48) {
            return GnssType.GALAXY_15;
        } else if (Prn == 49) {
            return GnssType.SES_5;
        } else if (Prn == 51) {
            return GnssType.ANIK;
        } else if (Prn >= 65 && Prn <= 96) {
            return GnssType.GLONASS;
        } else if (Prn >= 193 && Prn <= 200) {
            return GnssType.QZSS;
        } else if (Prn >= 201 && Prn <= 235) {
            return GnssType.BEIDOU;
        } else if (Prn >= 301 && Prn <= 330) {
            return GnssType.GALILEO;
        } else {
            return GnssType.UNKNOWN;
        }
    }

    public static GnssType getGnssConstellationType(final int gnssConstellationType, final int svid) {
        // Only code 2 consults svid. Each other code maps to one type whatever the svid, and codes
        // outside 0..6 give UNKNOWN.
        switch (gnssConstellationType) {
            case 0:
                return GnssType.UNKNOWN;
            case 1:
                return GnssType.NAVSTAR;
            case 2:
                // Under code 2, the listed svids map to single satellites. For example, 133 gives
                // INMARSAT_4F3, and 127, 128 and 139 all give GAGAN; any other svid is UNKNOWN.
                if (svid == 120) {
                    return GnssType.INMARSAT_3F2;
                } else if (svid == 127 || svid == 128 || svid == 139) {
                    return GnssType.GAGAN;
                } else if (svid == 133) {
                    return GnssType.INMARSAT_4F3;
                } else if (svid == 135) {
                    return GnssType.GALAXY_15;
                } else if (svid == 136) {
                    return GnssType.SES_5;
                } else if (svid == 138) {
                    return GnssType.ANIK;
                } else {
                    return GnssType.UNKNOWN;
                }
            case 3:
                return GnssType.GLONASS;
            case 4:
                return GnssType.QZSS;
            case 5:
                return GnssType.BEIDOU;
            case 6:
                return GnssType.GALILEO;
            default:
                return GnssType.UNKNOWN;
        }
    }

    public static boolean isGnssStatusListenerSupported() {
        // Build.VERSION_CODES.N is API level 24, so devices below it report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static String getSatelliteName(GnssType type) {
        // A null type throws NullPointerException at the switch. Several types share a label:
        // NAVSTAR and GALAXY_15 both give USA, both INMARSAT types give GBR, and UNKNOWN reaches
        // the default.
        switch (type) {
            case NAVSTAR:
                return "USA";
            case GLONASS:
                return "RUS";
            case QZSS:
                return "JPN";
            case BEIDOU:
                return "CHN";
            case GALILEO:
                return "GAL";
            case GAGAN:
                return "IND";
            case ANIK:
                return "CAN";
            case GALAXY_15:
                return "USA";
            case INMARSAT_3F2:
                return "GBR";
            case INMARSAT_4F3:
                return "GBR";
            case SES_5:
                return "LUX";
            default:
                return "UNN";
        }
    }
}
