/*
 * Gathers the Android-side operations that the engine reaches through static calls: backing up and
 * restoring contacts, call logs and SMS with tracked AsyncTasks, finding media folders, exporting
 * an installed-apps list, Wi‑Fi Direct setup, settings storage, and intents for the store or the
 * package installer. All state lives in the companion object, so the path lists, task references,
 * file observer and GPS flag are shared by every caller in the process. Long-running work runs on
 * new Threads or AsyncTasks. Results go back through EngineExport calls, such as
 * WTG_xfer_on_export_data_status followed by WTG_xfer_on_export_data, or
 * WTG_xfer_on_detect_content_paths. Most methods reach Android through AppContextHolder.get(), and
 * several cast it or its application context to Activity, App or LocationListener, so the holder
 * must contain an object of that type when they run.
 */
package wtg.common

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Telephony
import android.util.Log

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MediaFileObserver
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.interact.InteractCallback
import de.melverel.myhandycheck.interact.InteractLoginCallback
import de.melverel.myhandycheck.transfer.backup.CallLogsBackup
import de.melverel.myhandycheck.transfer.backup.ContactsBackup
import de.melverel.myhandycheck.transfer.backup.SMSBackup
import de.melverel.myhandycheck.transfer.restore.RestoreCallLogs
import de.melverel.myhandycheck.transfer.restore.RestoreContacts
import de.melverel.myhandycheck.transfer.restore.RestoreSMS
import de.melverel.myhandycheck.transfer.utils.NetworkUtils
import de.melverel.myhandycheck.transfer.utils.OSUtils
import de.melverel.myhandycheck.transfer.wifip2p.LocationListener
import de.melverel.myhandycheck.transfer.wifip2p.WifiPeerHandler
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.diagnostics.utils.battery.BatteryUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import appcontext.AppContextHolder

class EngineImport {
    companion object {

        private const val TAG = "interact"

        var callback: InteractLoginCallback? = null

        /**
         * These lists hold the folders for each content type. startDetectingContentPaths fills
         * them on a background thread, and WTG_P_get_content_paths hands out array copies. Only
         * doc_paths is cleared at the start of each detection; the media lists keep earlier
         * entries and rely on contains() checks to avoid duplicates.
         */
        var doc_paths = ArrayList<String>()
        var image_paths = ArrayList<String>()
        var video_paths = ArrayList<String>()
        var audio_paths = ArrayList<String>()

        /**
         * The backup tasks are kept so that WTG_P_exit_app can cancel one that is still running.
         * Each call...BackupAsyncTask replaces its reference without cancelling the task held
         * before.
         */
        private var backupCallLogTask: CallLogsBackup? = null
        private var backupContactsTask: ContactsBackup? = null
        private var backupSMSTask: SMSBackup? = null

        /**
         * LinkedHashMap keeps the callbacks in insertion order, keyed by a Long.
         */
        var callbackList: MutableMap<Long, InteractCallback> = LinkedHashMap()

        var mediaFileObserver: MediaFileObserver? = null

        /**
         * The restore tasks stay null until WTG_P_import_data or resumeSMSTask starts one, and
         * WTG_P_cancel_import depends on them being set.
         */
        private var restoreCallLogTask: RestoreCallLogs? = null
        private var restoreContactsTask: RestoreContacts? = null
        private var restoreSMSTask: RestoreSMS? = null

        /**
         * This field is typed Void?, so it can only ever hold null. The live handler is always
         * fetched from App.getPeerHandler() instead.
         */
        var wifiPeerHandler: Void? = null

        /**
         * This flag is checked before each cursor row in detect_content_paths. Setting it to true
         * stops the scan early. The cursor is still closed, and startDetectingContentPaths still
         * reports success.
         */
        var cancel_content_detection = false

        /**
         * The body is empty, so the message details are accepted and dropped. The on_interact_*
         * methods below follow the same pattern and have no effect when called.
         */
        @JvmStatic
        fun on_interact_message(conversationId: Long, messageId: Long, senderId: Long, kind: Int, sentAt: Long,
                                state: Int, message: String, userId: Long) {
        }

        @JvmStatic
        fun on_interact_conversation_status_change(conversationId: Long, status: Short, userId: Long,
                                                   display_name: String, reason: Short) {
        }

        @JvmStatic
        fun on_interact_create_conversation_response(result: Short, requestId: Long, conversationId: Long, code: Int) {
        }

        @JvmStatic
        fun on_interact_login_failure(error: Short) {
        }

        @JvmStatic
        fun on_interact_login_success(an: String, userId: Long, deviceId: Long, session_key: String,
                                      kind: Int, expires: Long, token: String) {
        }

        @JvmStatic
        fun on_interact_send_diagnostics_results_fast_response(requestId: Long, submission_key: String) {
        }

        @JvmStatic
        fun on_interact_transport_error() {
        }

        /**
         * The restore task is chosen by type: 1 is contacts, 2 is call logs, and anything else is
         * SMS. The matching task must already have been started by WTG_P_import_data, or by
         * resumeSMSTask for SMS. Otherwise the !! throws a NullPointerException. cancel(true) lets
         * the AsyncTask interrupt its worker thread.
         */
        @JvmStatic
        fun WTG_P_cancel_import(nFileType: Long) {

            if (nFileType == 1L) {
                restoreContactsTask!!.cancel(true)
            } else if (nFileType == 2L) {
                restoreCallLogTask!!.cancel(true)
            } else {
                restoreSMSTask!!.cancel(true)
            }
        }

        /**
         * This returns an empty string for every input. WTG_P_enum_files and
         * WTG_P_get_accessible_file_path likewise return empty results.
         */
        @JvmStatic
        fun WTG_P_create_accessible_file(file_path: String): String {
            return ""
        }

        @JvmStatic
        fun WTG_P_delete_accessible_file(file_path: String) {
        }

        /**
         * Both storage permissions must be granted before scanning starts. If either is missing,
         * false is reported from a new thread, so the result arrives off the caller's thread, just
         * as it does on success.
         */
        @JvmStatic
        fun WTG_P_detect_content_paths() {

            val context: Context = AppContextHolder.get().applicationContext

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                startDetectingContentPaths()

            } else {
                Thread(Runnable {
                    // Permissions missing
                    EngineExport.WTG_xfer_on_detect_content_paths(false)
                }).start()
            }
        }

        @JvmStatic
        fun WTG_P_enum_files(nFileType: Long): Array<String?> {
            return arrayOfNulls<String>(0)
        }

        /**
         * Shutdown runs in a fixed order: stop the file observer, tear down Wi‑Fi Direct, switch
         * Wi‑Fi off, cancel a running backup, then finish the Activity. The last step casts
         * AppContextHolder.get() to Activity, so the holder must hold one or a ClassCastException
         * ends the call.
         */
        @JvmStatic
        fun WTG_P_exit_app() {

            // This needs to be run to release resources held by a possible file observer

            if (mediaFileObserver != null) {
                mediaFileObserver!!.stopWatching()
            }

            // The field is cleared so that a later startDetectingContentPaths skips stopWatching
            // and simply creates a new observer.
            mediaFileObserver = null

            // Clean up WiFi Direct connections on exit app

            try {
                // The cast to App and the cleanup sit inside the try. A different application
                // class or a cleanup failure is only logged, and the exit continues.
                val app: App = AppContextHolder.get().applicationContext as App
                val currentPeerHandler: WifiPeerHandler? = app.getPeerHandler()

                currentPeerHandler?.cleanup(AppContextHolder.get().applicationContext)

            } catch (e: Exception) {
                Log.e("Engine Import", "WTG_P_exit_app - cleanup exception: $e")
            }

            wifiPeerHandler = null

            // Disable WiFi (if it wasn't previously on)

            if (!PreferenceUtils.getBooleanPref(AppContextHolder.get(), "wifistate", false)) {
                // getBooleanPref defaults to false, so Wi‑Fi is switched off when the "wifistate"
                // preference was never written.
                NetworkUtils.disableWiFI(AppContextHolder.get().applicationContext)
            }

            // Cancel contacts, call log or SMS backup task

            Thread(Runnable {

                // The else-if chain cancels at most one task: the first running one in the order
                // call logs, SMS, contacts. Pending or finished tasks are left alone. This runs on
                // a new thread, so it may still be executing after finish() has been called.
                if (backupCallLogTask != null &&
                    backupCallLogTask!!.status == AsyncTask.Status.RUNNING) {

                    backupCallLogTask!!.cancel(true)

                } else if (backupSMSTask != null &&
                           backupSMSTask!!.status == AsyncTask.Status.RUNNING) {

                    backupSMSTask!!.cancel(true)

                } else if (backupContactsTask != null &&
                           backupContactsTask!!.status == AsyncTask.Status.RUNNING) {

                    backupContactsTask!!.cancel(true)
                }
            }).start()

            (AppContextHolder.get() as Activity).finish()
        }

        /**
         * Each branch answers with a pair of callbacks for the type: first
         * WTG_xfer_on_export_data_status, then WTG_xfer_on_export_data, with false and an empty
         * path on failure. Type 1 may instead hand off to a permission request or to the contacts
         * backup task. Type 11 always fails at once.
         */
        @JvmStatic
        fun WTG_P_export_data(nFileType: Long) {

            if (nFileType == 11L) {

                EngineExport.WTG_xfer_on_export_data_status(11L,
                                                            false, 0, 0)

                EngineExport.WTG_xfer_on_export_data(11L, "", 0, 0)

            } else if (OSUtils.checkOSVersionAndPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            AppContextHolder.get())) {

                // A true result from checkOSVersionAndPermissions is handled as the permission not
                // being held yet. Type 1 asks for WRITE_EXTERNAL_STORAGE, and every other type
                // reports failure.
                if (nFileType == 1L) {

                    // Get access to the external storage

                    OSUtils.askPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                           0L)

                } else {

                    // Failure is reported from a new thread. toShort() keeps only the low 16 bits,
                    // so small types pass unchanged, but 70000, for example, would be sent as
                    // 4464.
                    Thread(Runnable {

                        // Failed to get permissions

                        EngineExport.WTG_xfer_on_export_data_status(nFileType.toShort().toLong(), false, 0, 0)

                        EngineExport.WTG_xfer_on_export_data(nFileType.toShort().toLong(), "", 0, 0)

                    }).start()
                }

            } else {

                // Type 10 builds and writes the installed-apps list synchronously on the calling
                // thread.
                if (nFileType == 10L) {

                    // WRITE_EXTERNAL_STORAGE permission granted

                    val installedAppsList: File = getInstalledAppsList()

                    // getInstalledAppsList deletes the file after a write error, so exists()
                    // serves as the success flag. On success the engine receives the file path;
                    // otherwise it receives an empty string.
                    val written: Boolean = installedAppsList.exists()

                    EngineExport.WTG_xfer_on_export_data_status(10L, written, 0, 0)

                    EngineExport.WTG_xfer_on_export_data(10L, if (written) installedAppsList.toString() else "", 0, 0)

                } else if (nFileType == 1L) {

                    // Contacts require permissions for e. g. camera

                    if (OSUtils.checkOSVersionAndPermissions(Manifest.permission.READ_CONTACTS,
                                                             AppContextHolder.get()) ||
                        OSUtils.checkOSVersionAndPermissions(Manifest.permission.CAMERA,
                                                             AppContextHolder.get()) ||
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
                        OSUtils.checkOSVersionAndPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                                             AppContextHolder.get())) {

                        // Because && binds tighter than ||, the location check only counts on API
                        // levels above P. If any of the three checks returns true, READ_CONTACTS
                        // is requested and tagged with the type. If all three return false, the
                        // contacts backup starts right away.
                        OSUtils.askPermissions(Manifest.permission.READ_CONTACTS,
                                               nFileType)

                    } else {

                        // Start asynchronous task to create contacts backup file

                        callContactsBackupAsyncTask()
                    }

                } else if (nFileType == 2L) {

                    // Type 2 is always reported as failed here, and no call log backup is started.
                    EngineExport.WTG_xfer_on_export_data_status(2L, false,
                                                                0, 0)

                    EngineExport.WTG_xfer_on_export_data(2L, "", 0, 0)

                } else {

                    // All remaining types are reported under type 3, not under their own value.
                    // For example, a request for type 7 yields two callbacks that both carry 3.
                    EngineExport.WTG_xfer_on_export_data_status(3L, false, 0, 0)

                    EngineExport.WTG_xfer_on_export_data(3L, "", 0, 0)
                }
            }
        }

        @JvmStatic
        fun WTG_P_get_accessible_file_path(file_path: String, nFileType: Long): String {
            return ""
        }

        @JvmStatic
        fun WTG_P_get_bssid(): String {
            return NetworkUtils.getCurrentBSSID(AppContextHolder.get())
        }

        /**
         * The preference is stored as an Int and widened to Long here.
         */
        @JvmStatic
        fun WTG_P_get_cfg_int(name: String): Long {
            return de.melverel.myhandycheck.transfer.utils.PreferenceUtils.getIntFromPrefs(AppContextHolder.get().applicationContext, name).toLong()
        }

        @JvmStatic
        fun WTG_P_get_cfg_string(name: String): String {
            return de.melverel.myhandycheck.transfer.utils.PreferenceUtils.getPrefs(AppContextHolder.get().applicationContext, name)
        }

        /**
         * Type 8 returns the document folders; 4, 5 and 6 return the image, video and audio
         * folders; any other type returns an empty array. toTypedArray copies the list, so the
         * caller gets a snapshot that later detection does not change.
         */
        @JvmStatic
        fun WTG_P_get_content_paths(nFileType: Long): Array<String> {

            // This list is never filled, so it only supplies the empty result for unknown types.
            val paths: MutableCollection<String> = ArrayList()

            if (nFileType == 8L) {
                return doc_paths.toTypedArray()
            } else if (nFileType == 4L ||
                       nFileType == 5L ||
                       nFileType == 6L) {

                return if (nFileType == 4L) {
                    image_paths.toTypedArray()
                } else if (nFileType == 5L) {
                    video_paths.toTypedArray()
                } else {
                    audio_paths.toTypedArray()
                }
            }

            return paths.toTypedArray()
        }

        @JvmStatic
        fun WTG_P_get_ip_address(): String {
            return NetworkUtils.getIP(AppContextHolder.get())
        }

        @JvmStatic
        fun WTG_P_get_space_available(): Long {
            return OSUtils.getAvailableInternalMemoryBytes()
        }

        @JvmStatic
        fun WTG_P_get_ssid(): String {
            // Quote characters are removed, so an SSID reported as "Home" with surrounding quotes
            // becomes Home.
            return NetworkUtils.getCurrentSSID(AppContextHolder.get()).replace("\"", "")
        }

        @JvmStatic
        fun WTG_P_get_user_docs_path(): String {
            return OSUtils.getDirectoryPath(Environment.DIRECTORY_DOCUMENTS)
        }

        @JvmStatic
        fun WTG_P_get_wenewa_app() {

            // This opens a store details page through a market: URI. If no Activity handles that
            // scheme, the ActivityNotFoundException is logged and nothing else happens.
            val uri: Uri = Uri.parse("market://details?id=de.melverel.wenewa&referrer=utm_source%3Dmyhandycheck")

            val intent = Intent(Intent.ACTION_VIEW, uri)

            try {
                AppContextHolder.get().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("EngineImport", "WTG_P_get_wenewa_app - $e")
            }
        }

        /**
         * The restore task is chosen by type: 1 is contacts, 2 is call logs, and anything else is
         * SMS. Each call replaces the stored task reference without cancelling an earlier one, so
         * WTG_P_cancel_import only reaches the latest task of each kind.
         */
        @JvmStatic
        fun WTG_P_import_data(nFileType: Long, sFilePath: String) {

            when (nFileType) {
                1L -> {

                    restoreContactsTask =
                            RestoreContacts(sFilePath, AppContextHolder.get().applicationContext)

                    restoreContactsTask!!.execute()
                }
                2L -> {

                    restoreCallLogTask =
                            RestoreCallLogs(sFilePath, AppContextHolder.get().applicationContext)

                    restoreCallLogTask!!.execute()
                }
                else -> {

                    // For SMS, the file path and the current default SMS package are saved in
                    // preferences before the task starts. RestoreSMS is told whether this app
                    // already is the default package. getDefaultSmsPackage can return null, and
                    // null never equals the package name, so the flag is then false.
                    val defaultSmsPackage: String? = Telephony.Sms.getDefaultSmsPackage(AppContextHolder.get())

                    de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeToPrefs(AppContextHolder.get().applicationContext, "filePath", sFilePath)

                    de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeToPrefs(AppContextHolder.get().applicationContext, "defaultsms", defaultSmsPackage)

                    restoreSMSTask = RestoreSMS(sFilePath, defaultSmsPackage == AppContextHolder.get().packageName,
                                                AppContextHolder.get().applicationContext)

                    restoreSMSTask!!.execute()
                }
            }
        }

        /**
         * The work runs on a new thread, and every exception is logged and dropped, so the caller
         * gets no result. Below API 24 a file: URI is used. From API 24 on, the APK is shared
         * through the FileProvider whose authority is the package name plus ".provider", and read
         * permission is granted to the receiving app.
         */
        @JvmStatic
        fun WTG_P_install_app(app_path: String) {

            Thread(Runnable {

                try {

                    val file = File(app_path)

                    val intent = Intent(Intent.ACTION_VIEW)

                    if (Build.VERSION.SDK_INT < 24) {

                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")

                    } else {

                        if (Build.VERSION.SDK_INT >= 26) {

                            // On API 26 and later, if this app may not request installs, the
                            // unknown-sources settings page for this package opens. The method
                            // then returns without launching the installer, so the caller must
                            // invoke it again once the user allows installs.
                            if (!AppContextHolder.get().applicationContext.packageManager.canRequestPackageInstalls()) {

                                AppContextHolder.get().startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                                                            Uri.parse("package:${AppContextHolder.get().packageName}")))

                                return@Runnable
                            }
                        }

                        val apkURI: Uri = FileProvider.getUriForFile(AppContextHolder.get(),
                                                                     AppContextHolder.get().applicationContext.packageName + ".provider",
                                                                     file)

                        intent.setDataAndType(apkURI, "application/vnd.android.package-archive")

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    AppContextHolder.get().startActivity(intent)

                } catch (e: Exception) {
                    Log.e("APK", "Exception: $e")
                }

            }).start()
        }

        @JvmStatic
        fun WTG_P_interact_get_api_endpoint(): String {
            // The endpoint comes from a string resource, so changing it means changing resources
            // rather than preferences.
            return AppContextHolder.get().applicationContext.resources.getString(R.string.intractableServerURL)
        }

        @JvmStatic
        fun WTG_P_interact_get_device_id(): Long {
            // This returns 0 on every call. The login token, user id and login state below are
            // constant too: an empty string, 0 and false.
            return 0
        }

        @JvmStatic
        fun WTG_P_interact_get_login_token(): String {
            return ""
        }

        @JvmStatic
        fun WTG_P_interact_get_user_id(): Long {
            return 0
        }

        @JvmStatic
        fun WTG_P_interact_is_logged_in(): Boolean {
            return false
        }

        @JvmStatic
        fun WTG_P_interact_permit_peer(deviceId: Long, peerId: Long) {
        }

        @JvmStatic
        fun WTG_P_prevent_sleep(is_keep_on: Boolean) {
            OSUtils.preventSleep(is_keep_on)
        }

        @JvmStatic
        fun WTG_P_save_file_to_media(file_path: String, nFileType: Long) {
        }

        @JvmStatic
        fun WTG_P_scan_qr_code() {
        }

        /**
         * The as? cast gives null when the application context is not App, and the ?. chain then
         * skips logging. Logging is also skipped when analytics is null.
         */
        @JvmStatic
        fun WTG_P_send_app_usage(event_type: String, details: String) {

            (AppContextHolder.get().applicationContext as? App)?.analytics?.logEvent(event_type, details)
        }

        @JvmStatic
        fun WTG_P_show_transfer_app_in_store() {

            // This follows the same pattern as WTG_P_get_wenewa_app with a different market: URI:
            // a missing handler is only logged.
            val uri: Uri = Uri.parse("market://details?id=de.melverel.xtransfer")
            val intent = Intent(Intent.ACTION_VIEW, uri)

            try {
                AppContextHolder.get().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("EngineImport", "WTG_P_show_app_in_store - $e")
            }
        }

        /**
         * toInt() keeps the low 32 bits. For example, 4294967297 is stored and read back as 1.
         */
        @JvmStatic
        fun WTG_P_store_cfg_int(name: String, nValue: Long) {
            de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeIntToPrefs(AppContextHolder.get().applicationContext, name, nValue.toInt())
        }

        @JvmStatic
        fun WTG_P_store_cfg_string(name: String, value: String) {
            de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeToPrefs(AppContextHolder.get().applicationContext, name, value)
        }

        @JvmStatic
        fun WTG_P_sync_media(path: String) {
            OSUtils.syncMedia(File(path))
        }

        @JvmStatic
        fun WTG_P_wd_connect(mac: String) {

            // The cast to App is outside any try, so a different application class throws
            // ClassCastException. A null peer handler makes the call a no-op.
            val wifiPeerHandler: WifiPeerHandler? = (AppContextHolder.get().applicationContext as App).getPeerHandler()

            wifiPeerHandler?.connectWifiP2PDevice(mac)
        }

        @JvmStatic
        fun WTG_P_wd_disconnect() {

            // This runs the same Wi‑Fi Direct cleanup as WTG_P_exit_app but leaves the Wi‑Fi state
            // and the file observer untouched. Failures are only logged.
            try {
                val app: App = AppContextHolder.get().applicationContext as App
                val currentPeerHandler: WifiPeerHandler? = app.getPeerHandler()

                currentPeerHandler?.cleanup(AppContextHolder.get().applicationContext)

            } catch (e: Exception) {
                Log.e("Engine Import", "WTG_P_wd_disconnect - cleanup exception: $e")
            }
        }

        /**
         * This flag is process-wide, so the GPS warning and location prompt happen at most once
         * per process, however often WTG_P_wd_init runs.
         */
        private var gpsWarningShown = false

        var listener: LocationListener? = null

        @JvmStatic
        fun WTG_P_wd_init(createGroup: Boolean) {

            // On API levels above P with GPS off, the engine is told false, and the holder object,
            // which must implement LocationListener, is asked to enable location. Setup below
            // continues whatever the GPS state.
            if (!gpsWarningShown && Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
                !BatteryUtils.isGPSEnabled(AppContextHolder.get())) {

                EngineExport.WTG_wd_on_gps_status(false)

                gpsWarningShown = true

                // Start activity to give user option to enable the needed G.P.S. setting

                listener = AppContextHolder.get() as LocationListener

                listener!!.enableLocation()
            }

            // On a new thread, listening starts before peer discovery. The handler must be
            // non-null, because otherwise the !! throws and the thread ends.
            Thread(Runnable {

                val wifiPeerHandler: WifiPeerHandler? = (AppContextHolder.get().applicationContext as App).getPeerHandler()

                wifiPeerHandler!!.startWifiP2pListening(createGroup, AppContextHolder.get().applicationContext)

                // Enable wifi p2p discovery - look for devices

                wifiPeerHandler.startPeerDiscovery()

            }).start()
        }

        @JvmStatic
        fun WTG_P_wd_is_available(): Boolean {

            // NOTE: don't allow to use WiFi Direct if hotspot is on

            if (NetworkUtils.isTetheringOn(AppContextHolder.get())) {
                // Tethering blocks Wi‑Fi Direct here. Without a peer handler the result is also
                // false; otherwise the handler decides whether Wi‑Fi P2P is supported.
                return false
            }

            val wifiPeerHandler: WifiPeerHandler? = (AppContextHolder.get().applicationContext as App).getPeerHandler()

            return wifiPeerHandler?.supportsWifiP2P(AppContextHolder.get().applicationContext) ?: false
        }

        /**
         * Each backup launcher stores its task before execute() so that WTG_P_exit_app can find
         * and cancel it. The tasks are built with AppContextHolder.get() itself, not its
         * application context.
         */
        fun callCallLogsBackupAsyncTask() {
            backupCallLogTask = CallLogsBackup(AppContextHolder.get())
            backupCallLogTask!!.execute()
        }

        fun callContactsBackupAsyncTask() {
            backupContactsTask = ContactsBackup(AppContextHolder.get())
            backupContactsTask!!.execute()
        }

        fun callSMSBackupAsyncTask() {
            backupSMSTask = SMSBackup(AppContextHolder.get())
            backupSMSTask!!.execute()
        }

        /**
         * This queries the MediaStore for type 4 (images), 5 (video) or 6 (audio) and records the
         * parent folder of each file in the matching list. For example, a row
         * /storage/emulated/0/DCIM/Camera/a.jpg adds /storage/emulated/0/DCIM/Camera to
         * image_paths once, however many files that folder holds.
         */
        @JvmStatic
        fun detect_content_paths(nFileType: Long) {

            // Collect the parent directories of the media files listed in the MediaStore

            val places: Uri = if (nFileType == 4L) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if (nFileType == 5L) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }

            // The projection has a single column, and the when below fills in the DATA column name
            // for the type.
            val dataColumn: Array<String> = Array<String>(1) {""}

            when {
                nFileType == 4L -> {
                    dataColumn[0] = MediaStore.Images.Media.DATA
                }
                nFileType >= 5L -> {
                    dataColumn[0] = if (nFileType == 5L) {
                        MediaStore.Video.Media.DATA
                    } else {
                        MediaStore.Audio.PlaylistsColumns.DATA
                    }
                }
                else -> {
                    dataColumn[0] = MediaStore.Images.ImageColumns.DATA
                }
            }

            // query may return null. In that case nothing is added, no error is raised, and the
            // lists keep their earlier entries.
            val cursor = AppContextHolder.get().applicationContext
                         .contentResolver
                         .query(places, dataColumn, null, null, null)

            if (cursor != null) {

                while (!cancel_content_detection && cursor.moveToNext()) {

                    val value: String? = cursor.getString(cursor.getColumnIndex(dataColumn[0]))

                    if (value != null) {

                        val p = value.lastIndexOf('/')

                        // A value without any slash has no parent folder, so the row is skipped.
                        if (p == -1) {
                            continue
                        }

                        val path: String = value.substring(0, p)

                        when (nFileType) {
                            // contains() scans the whole list each time, which keeps each folder
                            // once at a cost that grows with the number of folders.
                            4L -> if (!image_paths.contains(path)) {
                                image_paths.add(path)
                            }
                            5L -> if (!video_paths.contains(path)) {
                                video_paths.add(path)
                            }
                            else -> if (!audio_paths.contains(path)) {
                                audio_paths.add(path)
                            }
                        }
                    }
                }

                // The cursor is closed once the loop ends, whether every row was read or
                // cancel_content_detection stopped the loop.
                cursor.close()
            }
        }

        /**
         * This builds a JSON array with one object per non-system package, holding its label under
         * "name", its package name under "package" and its APK source path under "path". The array
         * is written to the apps.json file created by OSUtils.createBackupFile. A package whose
         * JSON entry fails is logged and left out.
         */
        fun getInstalledAppsList(): File {

            val results = JSONArray()

            val packageManager: PackageManager = AppContextHolder.get().packageManager

            val packages: List<PackageInfo> = packageManager.getInstalledPackages(0)

            for (packageInfo in packages) {

                val result = JSONObject()

                // Don't output system apps

                if (isSystemPackage(packageInfo)) {
                    continue
                }

                // applicationInfo is used without a null check, so every installed package is
                // expected to carry one.
                val name: String = packageInfo.applicationInfo.loadLabel(packageManager).toString()

                val packageName: String = packageInfo.applicationInfo.packageName
                packageInfo.applicationInfo.loadIcon(packageManager)
                val path: String = packageInfo.applicationInfo.sourceDir

                try {
                    result.put("name", name)
                    result.put("package", packageName)
                    result.put("path", path)
                    results.put(result)
                } catch (e: JSONException) {

                    Log.e("APPS LIST", "failed to make json obj$e")
                }
            }

            // Copy results in a file

            val starterData: File = File(OSUtils.createBackupFile("apps.json", AppContextHolder.get()))
            val fos: FileOutputStream

            try {
                fos = FileOutputStream(starterData)

                // use closes the stream even when write throws. toByteArray() encodes the JSON
                // text as UTF-8.
                fos.use { it.write(results.toString().toByteArray()) }

            } catch (e: IOException) {
                Log.e("APPS LIST", "file handling exception$e")
                starterData.delete()
            }

            return starterData
        }

        /**
         * This tests the FLAG_SYSTEM bit. The infix and binds tighter than !=, so the masked flags
         * are compared with 0.
         */
        fun isSystemPackage(pInfo: PackageInfo): Boolean {
            return pInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
        }

        /**
         * This starts a new SMS restore with the default-app flag set to true, unlike
         * WTG_P_import_data, which computes it. The reference is stored so that
         * WTG_P_cancel_import can stop the task.
         */
        fun resumeSMSTask(sFilePath: String) {

            restoreSMSTask =
                    RestoreSMS(sFilePath, true, AppContextHolder.get().applicationContext)

            restoreSMSTask!!.execute()
        }

        /**
         * On a new thread, the previous observer is stopped so only one watches, and doc_paths is
         * reset to Documents and Downloads. Images, video and audio are then scanned in that
         * order. All collected folders are registered with the new observer, watching starts, and
         * true is reported. True is sent even if cancel_content_detection cut the scans short.
         */
        fun startDetectingContentPaths() {

            Thread(Runnable {

                if (mediaFileObserver != null) {
                    mediaFileObserver!!.stopWatching()
                }

                mediaFileObserver = MediaFileObserver()

                // Start detection of paths containing files of given type

                doc_paths.clear()

                // Set (default) paths for user documents and downloads

                doc_paths.add(OSUtils.getDirectoryPath(Environment.DIRECTORY_DOCUMENTS))

                doc_paths.add(OSUtils.getDirectoryPath(Environment.DIRECTORY_DOWNLOADS))

                detect_content_paths(4L)
                detect_content_paths(5L)
                detect_content_paths(6L)

                if (mediaFileObserver != null) {

                    // Live detection of paths containing recently saved files of given type

                    mediaFileObserver!!.addPaths(doc_paths)
                    mediaFileObserver!!.addPaths(image_paths)
                    mediaFileObserver!!.addPaths(video_paths)
                    mediaFileObserver!!.addPaths(audio_paths)
                    mediaFileObserver!!.startWatching()
                }

                EngineExport.WTG_xfer_on_detect_content_paths(true)

            }).start()
        }

        @JvmStatic
        fun WTG_P_browse_folder(path: String) {
        }

        /**
         * Each constant carries a Short code in ERROR, numbered 0 to 5 in declaration order, so OK
         * maps to 0 and NO_SUITABLE_LANGUAGE to 5.
         */
        enum class CAS(val ERROR: Short) {
            OK(0),
            UNKNOWN_ERROR(1),
            INVALID_PASSWORD(2),
            INVALID_ACC_NAME(3),
            ACC_NAME_EXISTS(4),
            NO_SUITABLE_LANGUAGE(5);
        }
    }
}
