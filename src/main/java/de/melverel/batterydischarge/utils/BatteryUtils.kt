/*
 * Reads battery, radio and location state through Android system services for one Context. Each
 * battery getter calls registerReceiver with a null receiver, which returns the latest sticky
 * ACTION_BATTERY_CHANGED intent without registering anything. The getter stores that intent in the
 * shared mBatteryStatus field and reads extras from it. A null context makes these getters return
 * null or false.
 */
package de.melverel.batterydischarge.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings

import timber.log.Timber

class BatteryUtils(private val mContext: Context?) {
    private var mBatteryStatus: Intent? = null;
    init {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Initial snapshot; each battery getter replaces it before reading.
        mBatteryStatus = mContext?.registerReceiver(null, ifilter);
    }

    /**
     * Rated capacity through reflection on an internal class; any failure to build the class or
     * call its method is logged and yields 0.0.
     */
    @SuppressLint("PrivateApi")
    fun getBatteryCapacity(): Double {
        val mPowerProfile: Any
        val batteryCapacity: Double
        val powerProfileClass: String = "com.android.internal.os.PowerProfile"

        try {
            mPowerProfile = Class.forName(powerProfileClass)
                .getConstructor(Context::class.java)
                .newInstance(mContext)

        } catch (e: Exception) {
            Timber.e(e, "Could not get class via reflection")
            return 0.0
        }

        try {
            batteryCapacity = mPowerProfile.javaClass
                .getMethod("getAveragePower", String::class.java)
                .invoke(mPowerProfile, "battery.capacity") as Double

        } catch (e: Exception) {
            Timber.e(e, "Could not call method via reflection")
            return 0.0
        }

        return batteryCapacity
    }

    fun getBatteryChargelevel(): Float? {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        mBatteryStatus = mContext?.registerReceiver(null, ifilter);
        mBatteryStatus?.let {
            val level: Int = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Percentage from the raw level and its scale, e.g. level 45 with scale 100 gives
            // 45.0.
            return level / scale.toFloat() * 100
        }
        return null
    }

    fun getBatteryTemperature(): Float? {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        mBatteryStatus = mContext?.registerReceiver(null, ifilter);
        mBatteryStatus?.let {
            val temp: Int = it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra
            // reads as 0.0.
            return temp / 10.0f
        }
        return null
    }

    fun isAirplaneModeOn(): Boolean {
        return try {
            val airplaneMode: Int =
                Settings.Global.getInt(mContext?.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)

            airplaneMode != 0
        } catch (e: Exception) {
            false
        }
    }

    fun isBlueToothEnabled(): Boolean {
        // Gives the calling thread a Looper when it has none; once prepared, it stays attached to
        // that thread.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }

        val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        mBluetoothAdapter?.let {
            if (it.isEnabled) {
                return true
            }
        }

        return false
    }

    fun isGPSEnabled(): Boolean {
        return try {
            // With a null context the cast to a non-null LocationManager throws, and the catch
            // turns that into false.
            val manager = mContext?.getSystemService( Context.LOCATION_SERVICE ) as LocationManager
            manager.isProviderEnabled( LocationManager.GPS_PROVIDER )
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Are we charging (mobile)?
     */
    fun isMobileCharging(): Boolean {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        mBatteryStatus = mContext?.registerReceiver(null, ifilter);
        mBatteryStatus?.let {
            // Only USB, AC and wireless count as charging; 0 while on battery, -1 when the extra
            // is absent, and any other value give false.
            val chargePlug: Int = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            val usbCharge: Boolean = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
            val acCharge: Boolean = chargePlug == BatteryManager.BATTERY_PLUGGED_AC
            val wirelessCharge: Boolean = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS

            return usbCharge || acCharge || wirelessCharge
        }
        // Fallback
        return false;
    }

    fun isWiFiEnabled(): Boolean {
        // The safe cast yields null for a null context, so the method returns false.
        val mWifiManager = mContext?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        mWifiManager?.let {
            return it.isWifiEnabled
        }
        return false
    }
}
