/*
 * Receives system Wi-Fi Direct broadcasts and passes them to a WifiPeerHandler. That handler
 * supplies the manager and channel for peer and connection-info requests. Peer lists go to the
 * handler the App object returns, which may not be the constructor's one. On API levels above P, a
 * P2P-enabled broadcast also triggers a device info request, answered through DeviceNameListener.
 */
package de.melverel.myhandycheck.transfer.wifip2p

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Parcelable

import de.melverel.myhandycheck.App

import timber.log.Timber

class WiFiDirectBroadcastReceiver(var wifiPeerHandler: WifiPeerHandler): BroadcastReceiver() {


    lateinit var deviceNameListener: DeviceNameListener
    var TAG: String = WiFiDirectBroadcastReceiver::class.java.simpleName

    init {
        // The listener is created only above API P, so deviceNameListener stays uninitialised on
        // older devices; any use must repeat this same version check.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        deviceNameListener = DeviceNameListener()
    }

    inner class DeviceNameListener : WifiP2pManager.DeviceInfoListener{
        /**
         * A null device is ignored; otherwise this device's details are forwarded to the handler.
         */
        override fun onDeviceInfoAvailable(wifiP2pDevice: WifiP2pDevice?) {
            Timber.d("@@@@@@@@@@@ onDeviceInfoAvailable")
            wifiP2pDevice?.let {
                wifiPeerHandler.updateThisDevice(wifiP2pDevice)
            }
        }

    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION == action) {
            // A missing extra gives -1, which is not the enabled state and is logged as disabled.
            val state: Int = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
            if(state == WifiP2pManager.WIFI_P2P_STATE_ENABLED){
                Timber.d("@@@@@@@@@@@ wifi p2p enabled")
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    wifiPeerHandler.manager!!.requestDeviceInfo(wifiPeerHandler.channel, deviceNameListener)
            }
            else
                Timber.d("@@@@@@@@@@@ wifi p2p disabled")
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION == action) {

            val wifiP2pDeviceList:WifiP2pDeviceList? = intent.getParcelableExtra<WifiP2pDeviceList>(WifiP2pManager.EXTRA_P2P_DEVICE_LIST)

            // A non-empty list carried in the broadcast is used directly. Otherwise the peers are
            // requested explicitly, with the App's peer handler as the callback, and only if a
            // manager exists.
            if (wifiP2pDeviceList != null && !wifiP2pDeviceList.deviceList.isEmpty()){
                (context.applicationContext as App).getPeerHandler()!!.onPeersAvailable(wifiP2pDeviceList)
            } else{

                if( wifiPeerHandler.manager != null)
                    wifiPeerHandler.manager!!.requestPeers(wifiPeerHandler.channel, (context.applicationContext as App).getPeerHandler())


            }


        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION == action) {
            // With no manager, no connection-info request can be made, so the broadcast is
            // dropped.
            if(wifiPeerHandler.manager == null)
                return

            val networkInfo: NetworkInfo = intent.getParcelableExtra<Parcelable>(WifiP2pManager.EXTRA_NETWORK_INFO) as NetworkInfo

            // Only a connected state triggers a connection-info request; disconnect broadcasts
            // cause no call.
            if(networkInfo.isConnected){
                wifiPeerHandler.requestWifiP2PConnectionInfo()
            }

        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION == action) {
            val deviceInfo: WifiP2pDevice = intent.getParcelableExtra<Parcelable>(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE) as WifiP2pDevice
            wifiPeerHandler.updateThisDevice(deviceInfo)
        }
    }
}
