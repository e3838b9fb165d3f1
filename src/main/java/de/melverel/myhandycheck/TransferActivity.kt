package de.melverel.myhandycheck

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView

import de.melverel.myhandycheck.transfer.Constants
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.transfer.wifip2p.LocationListener
import de.melverel.myhandycheck.transfer.wifip2p.WifiPeerHandler

import wtg.common.EngineExport
import wtg.common.EngineImport

/**
 * The screen of the data transfer. The transfer engine works through EngineImport while this
 * activity is in front (BaseActivity puts it into AppContextHolder): it owns the Wi-Fi Direct peer
 * handler whose results go on to the engine, sends the user to the location settings when the
 * engine asks, and resumes an SMS restore once this app has become the default SMS app.
 */
class TransferActivity : BaseActivity(), LocationListener, WifiPeerHandler.WifiP2PCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpTitle(R.string.transfer_title)

        // WTG_P_exit_app turns Wi-Fi off again only if it was off when the transfer started.
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (savedInstanceState == null) {
            getSharedPreferences(PreferenceUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("wifistate", wifiManager.isWifiEnabled).apply()
        }

        (application as App).setPeerHandler(WifiPeerHandler(this))
    }

    override fun enableLocation() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun onConnectionInfo(ipAddress: String, bIsHost: Boolean) {
        EngineExport.WTG_wd_on_connection_info(ipAddress, bIsHost)
        showStatus(getString(R.string.transfer_connected, ipAddress))
    }

    override fun onDisconnect() {
        EngineExport.WTG_wd_on_disconnect()
        showStatus(getString(R.string.transfer_disconnected))
    }

    override fun onSelfDeviceInfo(deviceName: String, deviceAddress: String) {
        EngineExport.WTG_wd_on_self_device_info(deviceName, deviceAddress)
    }

    override fun onDiscoverInfo(deviceNameAddresses: Array<String>) {
        EngineExport.WTG_wd_on_discover_info(deviceNameAddresses)
        showStatus(getString(R.string.transfer_peers, deviceNameAddresses.joinToString { it.substringBefore(",") }))
    }

    private fun showStatus(text: String) {
        runOnUiThread { findViewById<TextView>(R.id.transfer_status)?.text = text }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999: the user was asked to make this app the default SMS app, so the SMS restore goes on
        // with the stored file. 998 (the previous default app is back) needs nothing more.
        if (requestCode == Constants.REQ_CODE_SMS_RESTORE) {
            EngineImport.resumeSMSTask(PreferenceUtils.getPrefs(this, "filePath"))
        }
    }

    override val analyticsEventName: String
        get() = "transfer"
    override val contentViewResource: Int
        get() = R.layout.activity_transfer
}
