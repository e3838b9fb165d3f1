/*
 * Reads and changes the system screen brightness and its auto mode through Settings.System. Each
 * method first guards against a null context, returning -1 or false for reads and doing nothing
 * for writes. Every write passes through writeIntToSettings, which drops it silently when the app
 * may not write system settings.
 */
package de.melverel.batterydischarge.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

import timber.log.Timber

object ScreenUtils {
    fun canWriteToSettings(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Below API 23 this returns true without a check; from API 23 on, the user must grant the
        // permission by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Timber.w("Can not write to settings, need to grant manually")
                return false
            }
        }
        return true
    }

    fun getBrightness(context: Context?): Int {
        if (context == null) {
            return -1
        }
        // Without a default, this getInt throws SettingNotFoundException when the setting is
        // absent.
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS);
    }

    fun isBrightnessAuto(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // An absent mode setting counts as automatic.
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    fun setBrightness(context: Context?, value: Int) {
        if (context == null) {
            return
        }
        writeIntToSettings(context, Settings.System.SCREEN_BRIGHTNESS, value)
    }

    fun setBrightnessAuto(context: Context?) {
        if (context == null) {
            return
        }
        writeIntToSettings(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
    }

    fun setBrightnessManual(context: Context?) {
        if (context == null) {
            return
        }
        writeIntToSettings(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
    }

    fun writeIntToSettings(context: Context, key: String, value: Int) {
        if (!canWriteToSettings(context)) {
            return
        }
        Settings.System.putInt(context.contentResolver, key, value)
    }
}
