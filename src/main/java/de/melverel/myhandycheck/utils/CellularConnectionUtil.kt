/*
 * Reports whether the device has cellular service as a LiveData of Boolean. While at least one
 * observer is active, it subscribes a PhoneStateListener to service-state changes. Out of service,
 * emergency only and radio off post false, and any other state posts true. Listening stops again
 * when the last observer goes away.
 */
package de.melverel.myhandycheck.utils

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import de.melverel.diagnostics.utils.network.SIMUtils

/**
 * Check if the device has cellular service and inform the observer about this state.
 */
class CellularConnectionUtil(val context: Context) : LiveData<Boolean>() {

    val listener = object : PhoneStateListener() {
        override fun onServiceStateChanged(serviceState: ServiceState) {
            when (serviceState.state) {
                ServiceState.STATE_EMERGENCY_ONLY, ServiceState.STATE_OUT_OF_SERVICE -> postValue(false)
                ServiceState.STATE_POWER_OFF -> postValue(false)
                else -> postValue(true)
            }
            super.onServiceStateChanged(serviceState)
        }
    }

    /**
     * This is assigned in onActive, and onInactive relies on it being set; LiveData only calls
     * onInactive after an onActive.
     */
    lateinit var tm: TelephonyManager

    override fun onActive() {
        super.onActive()

        // Without a SIM, false is posted at once, but the listener below is still registered and
        // may overwrite it.
        if (!SIMUtils.isSimPresent(context)) {
            postValue(false)
        }

        tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE)
    }

    override fun onInactive() {
        super.onInactive()
        tm.listen(listener, PhoneStateListener.LISTEN_NONE)
    }
}
