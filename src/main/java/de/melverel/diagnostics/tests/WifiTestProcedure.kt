/*
 * Checks that Wi-Fi connects. runTest passes at once if Wi-Fi is connected, fails if it is off,
 * and otherwise starts a countdown; it then registers a receiver for connectivity and Wi-Fi state
 * broadcasts. Each broadcast re-evaluates the same three cases until showCompleteUI sets
 * isFinished, after which broadcasts and testFailed calls are ignored. The failure screen's
 * continue button calls openWiFi, which tries to enable Wi-Fi before opening a settings screen.
 * cleanUp unregisters the receiver and resets isFinished so the test can run again.
 */
package de.melverel.diagnostics.tests

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.view.View
import de.melverel.diagnostics.ui.R
import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.diagnostics.utils.ext.tryIgnore

/**
 * Class for managing WiFi Test
 */
class WifiTestProcedure : BaseSilentTest() {
    private var isFinished = false

    /**
     * WiFi broadcastReceiver
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // prevent multiple broadcast message from causing issues
            if (isFinished) return
            prepareUI()
            // A connection is checked before the enabled state. If Wi-Fi is enabled but not
            // connected, the countdown restarts.
            when {
                // connected - yay!
                NetworkUtils.isWifiConnected(gui?.applicationContext) -> {
                    showCompleteUI(R.string.wifi_success, R.drawable.ic_wifi_success)
                }
                // wifi toggled off before test finished
                !NetworkUtils.isWifiEnabled(gui?.applicationContext) -> {
                    testFailed()
                }
                // wifi enabled but not connected, restart countdown
                else -> {
                    startTimer()
                }
            }
        }
    }

    /**
     * WiFi intentFilter initialization
     */
    private val intentFilter =
        IntentFilter().apply {
            // Connectivity changes catch a new connection, and Wi-Fi state changes catch the radio
            // being toggled.
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }

    private fun openWiFi() {
        val intent: Intent =
            when {
                // If Wi-Fi can be switched on directly, no settings screen is opened.
                NetworkUtils.setWifiEnabled(gui, true) -> return
                else -> {
                    // From Android 10 the Wi-Fi settings panel is used. Older versions use the
                    // wireless settings if an activity resolves them, and otherwise, or on any
                    // exception, the Wi-Fi settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent(Settings.Panel.ACTION_WIFI)
                    } else {
                        try {
                            Intent(Settings.ACTION_WIRELESS_SETTINGS).let {
                                if (gui?.packageManager?.queryIntentActivities(it, 0).isNullOrEmpty()) {
                                    Intent(Settings.ACTION_WIFI_SETTINGS)
                                } else {
                                    it
                                }
                            }
                        } catch (_: Exception) {
                            Intent(Settings.ACTION_WIFI_SETTINGS)
                        }
                    }
                }
            }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        gui?.startActivity(intent)
    }

    override fun abort() {
        // Unregisters the receiver before the base abort runs.
        cleanUp()
        super.abort()
    }

    override fun cleanUp() {
        super.cleanUp()
        // Unregistering a receiver that is not registered throws, so that failure is ignored.
        // Clearing isFinished lets a later run react to broadcasts again.
        tryIgnore { gui?.applicationContext?.unregisterReceiver(receiver) }
        isFinished = false
    }

    override val headerImageResource: Int
        get() = R.drawable.ic_wifi_search

    override val testNameResource: Int
        get() = R.string.hold_on_for_a_moment

    override fun getAnalyticsName(): String
        = "test_wifi"

    override fun prepareUI() {
        super.prepareUI()
        onFullScreenNeeded(true)
    }

    override fun runTest() {
        super.runTest()
        when {
            // Returning here skips registering the receiver and starting the runner.
            NetworkUtils.isWifiConnected(gui?.applicationContext) -> {
                // success, wow how'd you get here so fast?
                completeTest(true)
                return
            }
            !NetworkUtils.isWifiEnabled(gui?.applicationContext) -> {
                prepareUI()
                // WiFi is off, test fails
                testFailed()
            }
            else -> {
                // WiFi on but inactive
                prepareUI()
                startTimer()
            }
        }
        gui?.applicationContext?.registerReceiver(receiver, intentFilter)
        runner?.run()
    }

    override fun showCompleteUI(messageRes: Int, imageRes: Int) {
        // Unregisters and sets isFinished before the base call, so no later broadcast or
        // testFailed call replaces the success screen.
        tryIgnore { gui?.applicationContext?.unregisterReceiver(receiver) }
        isFinished = true
        super.showCompleteUI(messageRes, imageRes)
    }

    override fun testFailed() {
        // Does nothing once success has been shown.
        if (isFinished) return
        exitFullScreen()
        changeTitle(R.string.wifi_test_error)
        headerImage?.setImageResource(R.drawable.ic_wifi_error)
        skipButton.visibility = View.VISIBLE
        continueButton.visibility = View.VISIBLE
        skipButton.setOnClickListener { skipTest() }
        continueButton.setOnClickListener { openWiFi() }
        continueButton.setText(R.string.go_to_settings)
        continueButton.setTag(R.string.go_to_settings)
    }
}
