/*
 * Maps numeric test ids to fixed test-name constants. Each instance fills its own map in init, and
 * lookups return "Unknown" for any id that was never registered.
 */
package de.melverel.myhandycheck.utils

import java.util.HashMap

class TestUtil {
    /**
     * The map is public and mutable, so callers can add entries or overwrite them after init.
     */
    val testNameMap = HashMap<Int, String>()

    init {
        testNameMap[223] = "ACCELEROMETER"
        testNameMap[190] = "BATTERY_DISCHARGE"
        testNameMap[207] = "CELLULAR"
        testNameMap[201] = "CHARGER_CONNECTION"
        testNameMap[208] = "DISPLAY_CONDITION"
        testNameMap[195] = "EAR_PIECE_SPEAKER"
        testNameMap[199] = "FINGERPRINT"
        testNameMap[225] = "FLASHLIGHT"
        testNameMap[206] = "GPS"
        testNameMap[224] = "GYROSCOPE"
        testNameMap[202] = "HEADSET"
        testNameMap[193] = "LEFT_SPEAKER"
        testNameMap[203] = "MAIN_CAMERA"
        testNameMap[222] = "MICROPHONE"
        testNameMap[200] = "PROXIMITY"
        testNameMap[194] = "RIGHT_SPEAKER"
        testNameMap[204] = "SELFIE_CAMERA"
        testNameMap[191] = "SHAKE"
        testNameMap[192] = "VIBRATION"
        testNameMap[205] = "WIFI"
        testNameMap[198] = "VOLUME_DOWN"
        testNameMap[197] = "VOLUME_UP"
    }

    fun getTestNameFromTestId(testId: Int): String {
        // For example, 223 gives "ACCELEROMETER", while 196, which is not registered, gives
        // "Unknown".
        return testNameMap[testId] ?: "Unknown"
    }
}
