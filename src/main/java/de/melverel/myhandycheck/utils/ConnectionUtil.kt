/*
 * A process-wide singleton LiveData of Boolean that tells observers whether the device can reach
 * the internet. The init block decides once, by API level, whether a NetworkCallback or a
 * CONNECTIVITY_ACTION receiver exists, and onActive and onInactive register and unregister that
 * same object. Every result goes through post, which caches it in latestState. A newly active
 * observer first gets the cached value and then a fresh check from updateConnection.
 */
package de.melverel.myhandycheck.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import timber.log.Timber

/**
 * Check if device is currently connected  into intenet and inform the observer about this state.
 */
class ConnectionUtil private constructor(val context: Context) : LiveData<Boolean>() {

    /**
     * This holds the last value passed to post and stays null until the first post.
     */
    private var latestState: Boolean? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var networkReceiver: NetworkReceiver? = null


    private fun updateConnection() {
        // If there is no manager, no value is posted.
        val manager = connectivityManager ?: return
        val activeNetwork: NetworkInfo? = manager.activeNetworkInfo
        // A network that is still connecting already counts as online here.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting) {
            Timber.d("================ Online ================")
            post(true)
        } else {
            post(false)
            Timber.d("================ Offline ================")
        }
    }


    override fun onActive() {
        super.onActive()

        // Replays the cached state so observers see a value before the asynchronous callbacks
        // report.
        if (latestState != null)
            postValue(latestState as Boolean)
        updateConnection()

        when {
            // 7.0 (NOUGAT)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                // From API 24 on, only the system's default network is followed.
                connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
            }

            // 5.0 (LOLLIPOP)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                // On API 21–23, the request matches any network that has either cellular or Wi-Fi
                // transport, so several networks can be followed at once.
                val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build()
                connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
            }

            // less
            else -> {
                context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
    }

    override fun onInactive() {
        super.onInactive()

        // On API 21 and later, the single callback is unregistered, whichever registration method
        // onActive used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            connectivityManager?.unregisterNetworkCallback(networkCallback!!)
        else
            context.unregisterReceiver(networkReceiver)
    }


    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        when {
            // 5.0 (LOLLIPOP)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                // The callback gets this instance so that it reports through post and updates the
                // cache.
                networkCallback = NetworkCallback(this)
            }

            // less
            else -> {
                networkReceiver = NetworkReceiver()
            }
        }
    }


    /**
     * Works on API >= 21 (Android 5.0 - LOLLIPOP)
     */
    inner class NetworkCallback(private val connectionUtil: ConnectionUtil) : ConnectivityManager.NetworkCallback() {

        /**
         * This runs on the callback thread and polls up to RETYRIES times, sleeping RETRY_DELAY ms
         * before each check, for at most about 4 s. Each result is posted, and polling stops at
         * the first true. For example, if the network validates on the second check, the callback
         * posts false after about 1 s and true after about 2 s. Below API 23 only the INTERNET
         * capability is checked, because VALIDATED first exists in API 23.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onAvailable(network: Network) {
            network?.apply {
                Timber.d("=========== Device connectivity status : onAvaible ===========")
                for (i in 1..RETYRIES) {
                    Thread.sleep(RETRY_DELAY.toLong())
                    val networkCapabilities = connectivityManager?.getNetworkCapabilities(this)
                    val hasInternet = if (Build.VERSION.SDK_INT < 23) {
                        networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                    } else {
                        (networkCapabilities != null)
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    }
                    Timber.d("=========== Device connectivity status : $hasInternet ===========")
                    connectionUtil.post(hasInternet)
                    if (hasInternet) break
                }
            }
        }

        /**
         * On API 24 and later, the short-circuit makes stillOnline false, so losing the default
         * network always posts false. Below 24, the other networks are scanned. For example, if
         * Wi-Fi is lost on API 22 while cellular still has INTERNET, true is posted.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onLost(network: Network) {
            // Before API 24 every matching network is followed, so another one may still be online.
            val stillOnline = Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                    connectivityManager?.allNetworks?.any { other ->
                        val caps = if (other != network) connectivityManager?.getNetworkCapabilities(other) else null
                        // A null caps value, forced for the lost network itself, excludes that
                        // network from the scan.
                        caps != null
                                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                && (Build.VERSION.SDK_INT < 23
                                || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    } == true
            connectionUtil.post(stillOnline)
            Timber.d("=========== Device connectivity status : $stillOnline ===========")
        }
    }

    /**
     * Works on API < 21 (Android < 5.0 - LOLLIPOP)
     */
    inner class NetworkReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                updateConnection()
            }
        }
    }


    companion object {

        private const val RETYRIES = 4
        private const val RETRY_DELAY = 1000


        /**
         * With double-checked locking on a volatile field, at most one instance is created even
         * when several threads call this at the same time.
         */
        @Volatile
        private var INSTANCE: ConnectionUtil? = null

        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                // Only the application context is kept, so the long-lived singleton does not hold
                // on to an Activity.
                INSTANCE ?: ConnectionUtil(context.applicationContext).also { INSTANCE = it }
            }
    }


    /**
     * postValue can be called from any thread. If several values are posted before the main thread
     * runs, observers see only the last one, while latestState always holds the newest.
     */
    fun post(state: Boolean) {
        latestState = state
        postValue(state)
    }
}
