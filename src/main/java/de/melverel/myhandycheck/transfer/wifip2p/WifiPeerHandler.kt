/*
 * Wraps Android Wi-Fi Direct for one side of a transfer. startWifiP2pListening gets the manager,
 * opens a channel on the main looper, clears any earlier P2P state, registers a broadcast receiver
 * and can create a group. Peer lists are filtered to available devices and passed to the callbacks
 * as "name,address" strings. When connection info arrives, the handler unregisters the receiver,
 * stops discovery and reports the group owner's address. manager, channel, ctx, receiver and
 * discoveryStopped are shared across calls, and startWifiP2pListening must run first because
 * channel is lateinit and manager is used with !!.
 */
package de.melverel.myhandycheck.transfer.wifip2p

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import android.text.TextUtils
import de.melverel.myhandycheck.utils.tryIgnore
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class WifiPeerHandler(private val cb: WifiP2PCallbacks)
    : WifiP2pManager.ChannelListener
    , WifiP2pManager.ConnectionInfoListener
    , WifiP2pManager.PeerListListener
    , WifiP2pManager.GroupInfoListener{

    companion object {
        /**
         * Only the first handler constructed is stored here, because later instances do not
         * replace it, so get() returns that one or null.
         */
        private var instance: WifiPeerHandler? = null

        fun get(): WifiPeerHandler?{
            return instance
        }

        /**
         * Turns a WifiP2pDevice status constant into a label; any value not listed gives
         * "Unknown".
         */
        private fun getDeviceStatus(deviceStatus: Int): String {
            return when (deviceStatus) {
                WifiP2pDevice.AVAILABLE -> "Available"
                WifiP2pDevice.INVITED -> "Invited"
                WifiP2pDevice.CONNECTED -> "Connected"
                WifiP2pDevice.FAILED -> "Failed"
                WifiP2pDevice.UNAVAILABLE -> "Unavailable"
                else -> "Unknown"
            }
        }
    }

    var manager: WifiP2pManager? = null

    lateinit var thisDevice: WifiP2pDevice

    lateinit  var channel: WifiP2pManager.Channel
    lateinit var intentFilter: IntentFilter
    private var ctx: Context? = null
    var receiver: BroadcastReceiver? = null

    // cleanup sets this and startPeerDiscovery clears it; the BUSY retry timer reads it to decide
    // whether to try discovery again.
    private var discoveryStopped: Boolean = false

    init {
        if(instance == null) instance = this
    }

    interface  WifiP2PCallbacks{
        fun onConnectionInfo(ipAddress: String, bIsHost: Boolean)
        fun onDisconnect ()
        fun onSelfDeviceInfo (deviceName: String, deviceAddress: String)
        fun onDiscoverInfo (deviceNameAddresses: Array<String>)
    }

    // Each teardown call sits in its own tryIgnore, so one failure does not skip the rest. Reading
    // channel throws if it was never initialized.
    fun cleanup (ctx: Context){
        discoveryStopped = true

        val c = channel

        if(manager != null)
        {
            tryIgnore { manager!!.stopPeerDiscovery(c, null) }
            tryIgnore { manager!!.removeGroup(c, null) }
            tryIgnore { manager!!.cancelConnect(c, null) }
            tryIgnore { manager!!.clearServiceRequests(c, null) }
        }

        if (receiver != null) tryIgnore { ctx.unregisterReceiver(receiver)}
    }


    fun connectWifiP2PDevice(peerAddress: String) {
        val config = WifiP2pConfig()
        // An empty address only logs and never calls connect.
        if(!TextUtils.isEmpty(peerAddress)) {
            config.deviceAddress = peerAddress

            if(manager==null) return

            Timber.d("@@@@@@@@@ connecting trough wifi p2p")

            // onSuccess only means the request was accepted. The connection details arrive later
            // through onConnectionInfoAvailable.
            manager!!.connect(channel, config, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Timber.d("Connect OK")
                }

                override fun onFailure(reason: Int) {
                    Timber.d("Connect failed. %s", reason)
                }
            })
        }else Timber.d(peerAddress)
    }

    override fun onChannelDisconnected() {
        cb.onDisconnect()
    }


    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) {

        if(info == null) return

        // A missing owner address ends the call without any callback.
        val go = info.groupOwnerAddress ?: return

        // Unregistering here stops further P2P broadcasts from reaching this handler once a link
        // exists. A null ctx throws, which the catch swallows.
        val r = receiver
        if (r != null) {
            try {
                val c: Context = ctx ?: throw NullPointerException()
                c.unregisterReceiver(r)

            }catch (ignored: Exception){
            }
        }

        try
        {
            manager!!.stopPeerDiscovery(channel, null)
        }catch (ignored: Exception){
        }

        Timber.i("This device is group owner: " + info.isGroupOwner)

        // Only the owner asks for group info, and the answer is just logged as the SSID.
        if(info.isGroupOwner) {
            manager!!.requestGroupInfo(channel, this)
        }

        // Both sides receive the owner's address. The flag tells the caller whether this device is
        // the owner.
        cb.onConnectionInfo(go.hostAddress, info.isGroupOwner)
    }

    override fun onGroupInfoAvailable(group: WifiP2pGroup?) {
        if(group != null){
            Timber.i("Group info: SSID: " +group.networkName)
        }
    }

    // For example, three peers with one CONNECTED give two "name,address" entries. If no peer is
    // AVAILABLE, onDiscoverInfo is not called.
    override fun onPeersAvailable(wifiP2pDeviceList: WifiP2pDeviceList) {
        val lDeviceList = mutableListOf<WifiP2pDevice>()
        lDeviceList.addAll(wifiP2pDeviceList.deviceList)

        val entries = mutableListOf<String>()
        run {
            var i = 0
            val l = lDeviceList.size
            while (i < l) {
                val device = lDeviceList[i]
                if (device.status == WifiP2pDevice.AVAILABLE) {
                    entries.add(device.deviceName + "," + device.deviceAddress)

                    Timber.d("Peer Device: ${device.deviceName},${device.deviceAddress}")
                }
                i++
            }
        }

        if(entries.size != 0) {
            val xentries = entries.toTypedArray()

            cb.onDiscoverInfo (xentries)
        }
    }

    internal fun requestWifiP2PConnectionInfo()
    {
        manager!!.requestConnectionInfo(channel, this@WifiPeerHandler)
    }

    fun startPeerDiscovery() {

        discoveryStopped = false

        manager!!.discoverPeers(channel, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                Timber.i("Discovery Initiated")
            }

            override fun onFailure(reasonCode: Int) {
                Timber.d("Discovery Failed : $reasonCode")

                // Only BUSY is retried, and other failure codes are just logged. The one-shot
                // timer runs on its own thread after 5000 ms and cancels itself. If cleanup ran in
                // the meantime, it reports empty self-device info instead of retrying.
                if (reasonCode == WifiP2pManager.BUSY) {

                    // if busy, try in 5s
                    val retryTimer = Timer()
                    retryTimer.schedule(object : TimerTask() {
                        override fun run() {
                            retryTimer.cancel()

                            if(!discoveryStopped)
                                startPeerDiscovery()
                            else
                                cb.onSelfDeviceInfo("", "")

                        }
                    }, 5000)
                }
            }
        })
    }

    fun startWifiP2pListening(isGroupOwner: Boolean, ctx: Context) {
        this.ctx = ctx
        manager = ctx.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // The channel must exist before cleanup, since cleanup reads it.
        this.channel = manager!!.initialize(ctx, Looper.getMainLooper(), this)
        // Clears any group, connection or discovery from an earlier run, and unregisters the
        // previous receiver if there was one.
        cleanup (ctx)

        intentFilter = IntentFilter()
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
        receiver = WiFiDirectBroadcastReceiver(this)
        ctx.registerReceiver(receiver, intentFilter)

        if(isGroupOwner) {
            // A null listener means a failed group creation is not reported.
            manager!!.createGroup(channel, null)
        }
    }

    fun supportsWifiP2P(ctx: Context) : Boolean{

        return ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)
    }

    internal fun updateThisDevice(device :WifiP2pDevice) {
        // Stores this device and forwards its name and address, overwriting any earlier value.
        thisDevice = device
        cb.onSelfDeviceInfo (device.deviceName, device.deviceAddress)
    }
}
