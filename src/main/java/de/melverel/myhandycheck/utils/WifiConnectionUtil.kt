/*
 * Exposes wifi connectivity as LiveData by listening for the wifi state-change broadcast. The
 * receiver is registered only while the LiveData has active observers, and unregistered in
 * onInactive, so the two calls pair up.
 */
package de.melverel.myhandycheck.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.LiveData

/**
 * Observes changes in wifi connection state
 */
class WifiConnectionUtil(val context: Context) : LiveData<Boolean>() {

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without extras post nothing. A missing or disconnected NetworkInfo posts
            // false.
            if (intent.extras != null) {
                val extras = intent.extras
                val networkInfo = extras?.get(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo?
                val isConnected = networkInfo != null && networkInfo.isConnected
                // postValue hands the value to the main thread, so observers see it there.
                postValue(isConnected)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        val intentFilterNetwork = IntentFilter("android.net.wifi.STATE_CHANGE")
        context.registerReceiver(networkReceiver, intentFilterNetwork)
    }

    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(networkReceiver)
    }

}
