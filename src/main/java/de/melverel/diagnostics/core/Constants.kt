/*
 * Groups shared constants in nested objects: sound indices, image context labels, fallback comment
 * texts, developer preference keys, a progress maximum, front camera image numbers and an activity
 * request code. The objects share no state and call no code, so each value can be read on its own.
 */
package de.melverel.diagnostics.core

object Constants {
    object Sound {
        /**
         * The four sound indices run from 0 to 3 without gaps, so a new sound should take the next
         * free index to keep them distinct.
         */
        const val INDEX_SUCCESS = 0
        const val INDEX_FAILURE = 1
        const val INDEX_CONTRACTED = 2
        const val INDEX_SHUTTER = 3
    }

    object ImageContext {
        /**
         * The labels are plain strings, so two labels with the same text could not be told apart
         * once stored.
         */
        const val ACCESSORY = "accessory"
        const val UNKNOWN = "camera image"
        const val FRONT_COLOR = "front-color"
        const val FRONT_LOGO = "front-logo"
        const val FRONT_WHITE = "front-white"
        const val FRONT_BLACK = "front-black"
        const val FRONT_RED = "front-red"
        const val FRONT_GREEN = "front-green"
        const val FRONT_BLUE = "front-blue"
        const val BACK_MACRO = "back-macro"
        const val BACK_FULL = "back-full"
        const val FLASH_OFF = "flash-off"
        const val FLASH_ON = "flash-on"
    }

    object FallbackComment {
        const val FALLBACK = "Fallback"
        /**
         * Built at compile time from FALLBACK, so VIBRATION_FALLBACK reads "Vibration Fallback";
         * changing FALLBACK changes all four comments below it.
         */
        const val VIBRATION_FALLBACK = "Vibration $FALLBACK"
        const val SPEAKER_FALLBACK = "Speaker $FALLBACK"
        const val FRONT_CAMERA_FALLBACK = "Front Camera $FALLBACK"
        const val MAIN_CAMERA_FALLBACK = "Main Camera $FALLBACK"
    }

    object DeveloperPreference {
        /**
         * The key strings are what get stored, so renaming a constant is harmless but changing its
         * string loses any value saved under the old key.
         */
        const val SKIP_ALL_TESTS = "skip_all_test"
        const val DEBUG_URL = "debug_url"
        const val BATTERY_PREF_DEPLETION = "battery_depletion_percentage"
        const val BATTERY_PREF_SLEEP = "battery_sleep_interval"
        const val BATTERY_PREF_CHARGE = "battery_prerequisites_charge"
        const val BATTERY_PREF_BRIGHTNESS = "battery_prerequisites_brightness"
        const val BATTERY_PREF_WIFI = "battery_prerequisites_wifi"
        const val BATTERY_PREF_BLUETOOTH = "battery_prerequisites_bluetooth"
        const val BATTERY_PREF_FLIGHTMODE = "battery_prerequisites_flightmode"
        const val BATTERY_PREF_GPS = "battery_prerequisites_gps"
        const val BATTERY_PREF_PREQ = "battery_mandatory_prerequisites"
        const val BATTERY_PREF_WRITE_SYSTEM = "battery_prerequisites_write_system"
        const val BATTERY_PREF_COMPUTATION_TYPE = "battery_computation_type"

    }

    object Progress {
        /**
         * A progress maximum of 4 steps for the vibration and sound section.
         */
        const val VIBRATION_SOUND_MAX = 4
    }

    object FrontCameraImage {
        /**
         * The numbers run 1 to 7 and are separate from the ImageContext strings of the same names,
         * so the two sets must be matched by hand.
         */
        const val FRONT_LOGO = 1
        const val FRONT_COLOR = 2
        const val FRONT_WHITE = 3
        const val FRONT_BLACK = 4
        const val FRONT_RED = 5
        const val FRONT_GREEN = 6
        const val FRONT_BLUE = 7
    }


    object IntentRequestCode {
        /**
         * Android returns this code with the activity result, so it must differ from any other
         * request code used by the same activity.
         */
        const val FINGERPRINT = 0x43
    }
}
