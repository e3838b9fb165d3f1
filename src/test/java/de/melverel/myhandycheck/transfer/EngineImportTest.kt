/*
 * Runs TransferActivity inside the app's own App, with Backend started once for the class, and
 * makes EngineImport's WTG_P_ calls as the engine does. Each answer is checked in
 * EngineExport.calls, together with its effect on the platform: the activities started, the
 * permissions requested and the rows written. The tests cover Wi-Fi Direct discovery and
 * connection, finding media folders, exporting the installed apps, restoring call logs after a
 * denied permission, and restoring SMS, which needs a switch of the default SMS app and a switch
 * back. Some answers come from other threads, so idleUntil and the permission loop poll the main
 * looper until the expected call shows up.
 */
package de.melverel.myhandycheck.transfer

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.widget.TextView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.TransferActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import de.melverel.myhandycheck.mvvm.ui.Backend
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowTelephony
import wtg.common.EngineExport
import wtg.common.EngineImport
import java.io.File
import kotlin.concurrent.thread
import java.net.InetAddress

/** The transfer screen and the engine's platform calls (EngineImport) as the engine makes them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EngineImportTest {
    companion object {
        /**
         * Backend is started before the first test and stopped after the last, so every test
         * shares it.
         */
        @BeforeClass @JvmStatic fun start() = Backend.start()
        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private lateinit var activity: TransferActivity

    @Before
    fun setUp() {
        // With no application set in @Config, the manifest's App is used; the cast to App below
        // relies on this.
        activity = Robolectric.buildActivity(TransferActivity::class.java).setup().get()
        // Clears the static call log, so each test sees only its own engine answers.
        EngineExport.calls.clear()
    }

    /**
     * Polls every 20 ms for up to 5 s, idling the main looper each round so posted work can run.
     * On timeout it returns quietly, and the assertion that follows fails.
     */
    private fun idleUntil(call: String) {
        val deadline = System.currentTimeMillis() + 5000
        while (EngineExport.calls.none { it.startsWith(call) } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun wifiDirectResultsReachTheEngineThroughTheTransferScreen() {
        // The !! fails the test if App has no peer handler.
        val handler = (activity.application as App).getPeerHandler()!!
        // With GPS off, init reports "false" to the engine and opens the location settings screen.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        EngineImport.WTG_P_wd_init(false)
        assertTrue(EngineExport.calls.contains("WTG_wd_on_gps_status false"))
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // The broadcasts below are only handled once the handler's receiver exists. This loop
        // waits for it without a deadline.
        while (handler.receiver == null) Thread.sleep(20)
        val peer = WifiP2pDevice().apply { deviceName = "Pixel"; deviceAddress = "aa:bb:cc:dd:ee:ff"; status = WifiP2pDevice.AVAILABLE }
        val peers = WifiP2pDeviceList(arrayListOf(peer))
        // A peers-changed broadcast carrying one available device.
        activity.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, peers))
        shadowOf(Looper.getMainLooper()).idle()
        // The engine gets each peer as "name,address".
        assertTrue(EngineExport.calls.contains("WTG_wd_on_discover_info Pixel,aa:bb:cc:dd:ee:ff"))

        EngineImport.WTG_P_wd_connect("aa:bb:cc:dd:ee:ff")
        // This device joins as a client, with the group owner at 192.168.49.1.
        val info = WifiP2pInfo().apply { groupFormed = true; isGroupOwner = false; groupOwnerAddress = InetAddress.getByName("192.168.49.1") }
        // The shadow manager hands out this info when the connection info is requested.
        shadowOf(handler.manager!!).setConnectionInfo(handler.channel, info)
        val connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // A connected network in the connection-changed broadcast makes the handler read that
        // info.
        activity.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, connected))
        shadowOf(Looper.getMainLooper()).idle()
        // The answer reads "<owner address> <whether this device owns the group>".
        assertTrue(EngineExport.calls.contains("WTG_wd_on_connection_info 192.168.49.1 false"))
        // The screen's status text shows the same address.
        assertEquals("Connected (192.168.49.1)", activity.findViewById<TextView>(R.id.transfer_status).text.toString())
    }

    @Test
    fun mediaFoldersAreDetectedOnlyWithStoragePermission() {
        EngineImport.WTG_P_detect_content_paths()
        idleUntil("WTG_xfer_on_detect_content_paths")
        // Without storage permission, exactly one answer is sent: false.
        assertEquals(listOf("WTG_xfer_on_detect_content_paths false"), EngineExport.calls)

        val camera = File(activity.cacheDir, "DCIM/Camera").apply { mkdirs() }
        // The MediaStore is faked so an image can be listed in the camera folder.
        FakeProvider.register(MediaStore.AUTHORITY)
        // The image row's DATA path lies inside the camera folder, and the test expects that
        // folder to be reported as a content path.
        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DATA, "$camera/a.jpg") })
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        EngineImport.WTG_P_detect_content_paths()
        idleUntil("WTG_xfer_on_detect_content_paths true")
        // Type 4 must list the camera folder and type 8 a folder ending in Download.
        assertTrue(EngineImport.WTG_P_get_content_paths(4).contains(camera.path))
        assertTrue(EngineImport.WTG_P_get_content_paths(8).any { it.endsWith("Download") })
        // Stops the file observer the detection left running, so it does not outlive the test.
        EngineImport.mediaFileObserver?.stopWatching()
    }

    @Test
    fun installedAppsAreExportedWithoutSystemApps() {
        fun pkg(name: String, flags: Int) = PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; this.flags = flags; sourceDir = "/data/app/$name.apk" }
        }
        shadowOf(activity.packageManager).installPackage(pkg("com.example.notes", 0))
        // Flagged as a system app, so the export must leave it out.
        shadowOf(activity.packageManager).installPackage(pkg("com.android.settings", ApplicationInfo.FLAG_SYSTEM))
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        EngineImport.WTG_P_export_data(10)
        // Type 10 succeeds, and both counts are 0.
        assertTrue(EngineExport.calls.contains("WTG_xfer_on_export_data_status 10 true 0 0"))
        // The last recorded call names the exported file as its third token; the file holds a JSON
        // array of objects with "package" and "path".
        val apps = JSONArray(File(EngineExport.calls.last().split(" ")[2]).readText())
        val paths = (0 until apps.length()).associate { apps.getJSONObject(it).run { getString("package") to getString("path") } }
        assertEquals("/data/app/com.example.notes.apk", paths["com.example.notes"])
        assertTrue(paths.toString(), "com.android.settings" !in paths)
    }
    @Test
    fun callLogRestoreGoesOnWhenThePermissionIsDenied() {
        val file = File(activity.cacheDir, "calllogs.xml").apply {
            writeText("<backupcalllogsinfo><backupcalllogs><number>0301234</number><type>1</type><date>1000</date><duration>60</duration></backupcalllogs></backupcalllogsinfo>")
        }
        // The engine calls from its own thread, which waits for the user's answer to each request.
        val engine = thread { EngineImport.WTG_P_import_data(2, file.path) }
        // For each permission in turn, waits up to 5 s for the request and then denies it, as a
        // user would.
        for (permission in listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)) {
            val deadline = System.currentTimeMillis() + 5000
            while (shadowOf(activity).lastRequestedPermission?.requestedPermissions?.contains(permission) != true && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val ask = shadowOf(activity).lastRequestedPermission!!
            // The denial is delivered through the activity, as the system would deliver the user's
            // answer.
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        engine.join(5000)
        // The engine thread must have ended within 5 s, so a denied permission does not leave it
        // waiting.
        assertFalse(engine.isAlive)
    }

    @Test
    fun smsRestoreWaitsForTheDefaultSmsAppAndGoesBackAfterwards() {
        val provider = FakeProvider.register("sms", "mms-sms")
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_SMS)
        // Another app is the default SMS app, so the restore has to ask for the switch first.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")
        val file = File(activity.cacheDir, "sms.xml").apply {
            // "Hallo+du" is expected back as "Hallo du", so a "+" in the file is read as a space.
            writeText("<backupsmsinfo><backupsms><number>0151</number><read>1</read><date>1000</date><body>Hallo+du</body>" +
                "<status>-1</status><type>1</type><thread_id>1</thread_id></backupsms></backupsmsinfo>")
        }

        EngineImport.WTG_P_import_data(3, file.path)
        val ask = shadowOf(activity).nextStartedActivityForResult
        // The import first asks, with REQ_CODE_SMS_RESTORE, to become the default SMS app, and
        // writes nothing until that is answered.
        assertEquals(Constants.REQ_CODE_SMS_RESTORE, ask.requestCode)
        assertTrue(provider.rows("").isEmpty())

        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.packageName)
        // The user's approval arrives as RESULT_OK, with the app now the default.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null)
        idleUntil("WTG_xfer_on_import_data_status 3 true")
        // Runs the main-thread work that follows the import's status line.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Hallo du", provider.rows("").single().getAsString("body"))
        val back = shadowOf(activity).nextStartedActivityForResult
        // Afterwards the app asks to switch back, naming the earlier default package in the
        // "defaultSmsApplication" extra.
        assertEquals(Constants.REQ_CODE_CHANGE_DEFAULT_MESSAGE_APP, back.requestCode)
        assertEquals("com.example.sms", back.intent.getStringExtra("defaultSmsApplication"))
    }
}
