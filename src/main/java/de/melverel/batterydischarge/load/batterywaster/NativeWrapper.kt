/*
 * Kotlin bindings to JNI functions in the battery-research native library, which the companion
 * loads when the class is first initialized.
 */
package de.melverel.batterydischarge.load.batterywaster

class NativeWrapper {

    external fun stringFromJNI(): String

    external fun prepareBatteryWasting()

    external fun wasteBattery()

    external fun getCycleCount(): Long

    external fun getTimes(): Int

    external fun teardownBatteryWasting()

    companion object {
        private const val LIB_NAME = "battery-research"

        init {
            System.loadLibrary(LIB_NAME)
        }
    }
}
