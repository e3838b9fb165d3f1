/*
 * Provides a debug navigation menu that stays hidden unless a build flag allows it. When allowed,
 * it triggers developer actions: sample API calls whose results are logged and toasted through one
 * shared Retrofit callback, wiping the local database and app files, copying app files to external
 * storage, opening developer or repeated-battery screens, and submitting a report. Each
 * constructor inflates the layout and hides the view, and setupDrawerItems must then be called to
 * show it and attach the menu listener. Menu items it does not recognise go to
 * extensionNavigationItemSelectedListener before analytics are logged and the drawer closes.
 */
package de.melverel.myhandycheck.views.drawer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.ui.battery.RepeatedBatteryActivity
import de.melverel.myhandycheck.mvvm.ui.developersettings.DeveloperSettingsActivity
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.utils.MoreUtils
import de.melverel.myhandycheck.utils.getActivity
import de.melverel.myhandycheck.utils.tryIgnore

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlin.concurrent.thread

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

import timber.log.Timber

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DebugDrawer : BaseDrawer {

    companion object {
        internal val BUG_REPORT_EMAILS = arrayOf(
            "bugreport.one@company.example",
            "bugreport.two@company.example")

        /**
         * Folder name under the external storage root; copyFilesToSdcardBlocking deletes and
         * recreates it on every run, so only the latest copies remain there.
         */
        private const val DIR_EXTERNAL_FILES = "InsuranceDebug"
    }

    /**
     * Shared by both API calls; it turns every outcome into a log entry plus a long toast, so
     * results can be read on the device without a debugger.
     */
    private val callbackGeneric = object: Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Timber.e(t, "Request failed -> ${call.request()}")
            Toast.makeText(context, "Failed to request, see log for details", Toast.LENGTH_LONG).show()
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val code = response.code()
            // Each body can be read only once, so its text is kept in locals; for a non-2xx
            // response body() is null and errorBody() carries the payload, e.g. a 404 shows body
            // 'null' and successful -> false.
            val body = response.body()?.string()
            val errorBody = response.errorBody()?.string()
            val statusMsg = response.message()
            val isSuccessful = response.isSuccessful

            val responseMsg = "Got response with code '$code', body '$body', errorBody '$errorBody', " +
                    "and http status message '$statusMsg', successful -> $isSuccessful"

            Timber.d(responseMsg)
            Toast.makeText(context, responseMsg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * All three constructors run init, so the layout exists and the view starts hidden whichever
     * inflation path creates it.
     */
    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attr: AttributeSet?): super(context, attr) {
        init(context)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int): super(context, attr, defStyleAttr) {
        init(context)
    }

    /**
     * Builds a nested contract payload from fixed sample values, adds the bundled image as Base64
     * under device.diagnosticsReportResource.images, and posts it; the outcome is reported only
     * through callbackGeneric.
     */
    private fun callApiContract() {
        val base64Sample = getCatAsBase64()
        Timber.d("Created base64 -> $base64Sample")

        val diagnosticsJsArray = JSONArray()
        val imageJsObject = JSONObject()
        imageJsObject.put("data", base64Sample)
        imageJsObject.put("type", "image/jpeg")
        diagnosticsJsArray.put(imageJsObject)

        val diagnosticsReportResource = JSONObject()
        diagnosticsReportResource.put("images", diagnosticsJsArray)

        val deviceInfo = JSONObject()
        deviceInfo.put("dateOfPurchase", "2018-09-01")
        deviceInfo.put("diagnosticsReportResource", diagnosticsReportResource)
        deviceInfo.put("manufacturer", "OnePlus")
        deviceInfo.put("model", "ONEPLUS A3003")
        deviceInfo.put("price", "499.99")
        deviceInfo.put("serialnumber", "000000000000000")

        val paymentInfo = JSONObject()
        paymentInfo.put("accountHolder", "Max Mustermann")
        paymentInfo.put("iban", "DE00000000000000000000")
        paymentInfo.put("paymentMethod", "debit")

        val productConfig = JSONObject()
        productConfig.put("paymentSchedule", "MONTHLY")
        productConfig.put("theftProtection", "true")

        val contractJsObject = JSONObject()
        contractJsObject.put("birthday", "1990-01-01")
        contractJsObject.put("city", "Musterstadt")
        contractJsObject.put("contractShippingMethod", "email")
        contractJsObject.put("country", "DE")
        contractJsObject.put("device", deviceInfo)
        contractJsObject.put("email", "max.mustermann@mail.example")
        contractJsObject.put("firstName", "Max")
        contractJsObject.put("lastName", "Mustermann")
        contractJsObject.put("houseNumber", "1")
        contractJsObject.put("payment", paymentInfo)
        contractJsObject.put("phoneNumber", "+430000000000")
        contractJsObject.put("productConfiguration", productConfig)
        contractJsObject.put("salutation", "Herr")
        contractJsObject.put("street", "Musterstraße")
        contractJsObject.put("title", "Dr.")
        contractJsObject.put("zip", "00000")

        // actually send
        Timber.d("Build json -> ${contractJsObject.toString(4)}")

        // The log shows JSON indented by four spaces, while the request carries the compact
        // toString() form with an application/json media type.
        val mediaType = "application/json".toMediaType()
        val requestBody = contractJsObject.toString().toRequestBody(
                mediaType)
        // enqueue runs the request asynchronously, so this method returns before any response
        // arrives.
        ApiManager.getIntractableService().sendContract(requestBody).enqueue(callbackGeneric)
    }

    /**
     * Requests the version endpoint with no body and reports the result through the same callback.
     */
    private fun callApiVersion() {
        ApiManager.getIntractableService().getVersion().enqueue(callbackGeneric)
    }

    /**
     * Starts a new plain thread on every call, so the file I/O stays off the UI thread that the
     * menu listener runs on.
     */
    private fun copyFilesToSdcard(activity: Activity) {
        thread {
            // NOTE: copy files on non-UI-thread
            copyFilesToSdcardBlocking(activity)
        }
    }

    /**
     * Copies only top-level regular files from the app's internal files directory into
     * DIR_EXTERNAL_FILES; subdirectories and their contents are skipped.
     */
    private fun copyFilesToSdcardBlocking(activity: Activity) {
        val files = activity.filesDir.listFiles()
        // Returning here when there are no entries leaves any earlier external copy untouched.
        if (files.isEmpty()) {
            Timber.d("Not copying any files, because there are no files to copy")
            return
        }

        // The existing folder is wiped first, so files that were removed from internal storage
        // also disappear from the copy.
        val externalFilesDir = File(Environment.getExternalStorageDirectory(), DIR_EXTERNAL_FILES)
        if (externalFilesDir.exists()) {
            externalFilesDir.deleteRecursively()
        }

        // The mkdir result is only logged; the exists() check below decides whether copying goes
        // ahead.
        val couldCreateExternalFilesDir = externalFilesDir.mkdir()
        Timber.d("couldCreateExternalFilesDir: $couldCreateExternalFilesDir")
        if (externalFilesDir.exists()) {
            val scanFiles = mutableListOf<String>()

            files
                .filterNot { it.isDirectory }
                .forEach {
                val fileName = it.name
                val source = it
                val target = File(externalFilesDir, fileName)
                    target.createNewFile()

                Timber.d("Copying '${source.absolutePath}' to '${target.absolutePath}'")

                // transferTo copies from position 0 for the whole source size, and the finally
                // block closes both channels even when copying throws.
                val inChannel = FileInputStream(source).channel
                val outChannel = FileOutputStream(target).channel
                try {
                    inChannel.transferTo(0, inChannel.size(), outChannel)
                } catch (e: Exception) {
                    // A failed copy is only logged; the loop goes on, and the target path is still
                    // queued for scanning.
                    Timber.e(e, "Could not copy file")
                } finally {
                    inChannel.close()
                    outChannel.close()
                }

                scanFiles.add(target.absolutePath)
            }

            // Scanning lets the media store index the copied files so that other apps can see
            // them.
            val scanFileArray = scanFiles.toTypedArray()
            tryIgnore {
                MediaScannerConnection.scanFile(activity, scanFileArray, null, null)
            }

            // The confirmation toast is posted to the UI thread because this code runs on the
            // worker thread.
            activity.runOnUiThread {
                Toast.makeText(activity,
                        "Copied files to sdcard",
                        Toast.LENGTH_SHORT).show()
            }

        } else {
            Timber.d("Not copying files because external directory could not be created")
        }
    }

    /**
     * Reads the bundled debug_cat.jpg asset and returns its Base64 text for the sample contract;
     * AssetManager.open throws if the asset is missing.
     */
    private fun getCatAsBase64(): String {
        val catJpg = context.assets.open("debug_cat.jpg")
        return MoreUtils.inputStreamToBase64(catJpg)
    }

    /**
     * Inflates the debug layout into this view and starts it hidden; only setupDrawerItems makes
     * it visible.
     */
    private fun init(
        context: Context
    ) {
        FrameLayout.inflate(context, R.layout.drawer_debug, this)
        visibility = View.GONE
    }

    private fun openDeveloperSettings(activity: Activity) {
        activity.startActivity(Intent(activity, DeveloperSettingsActivity::class.java))
    }

    /**
     * Call after construction: with EXTRA_DEBUGGING off the view stays gone and no listener is
     * attached; otherwise it becomes visible and the nested navigation_view from the inflated
     * layout gets the item listener.
     */
    fun setupDrawerItems() {
        if (!BuildConfig.EXTRA_DEBUGGING) {
            visibility = View.GONE
            Timber.d("Debug drawer removed!")
            return
        }

        visibility = View.VISIBLE

        findViewById<NavigationView>(R.id.navigation_view)
            .setNavigationItemSelectedListener(object: NavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                    Timber.d("DRAWER - pressed on $menuItem - ${menuItem.itemId}")
                    println("@@@@@@@@@@@@@@@@@@ DRAWER - pressed on $menuItem - ${menuItem.itemId}")

                    // The !! makes any tap throw if the drawer is not hosted in an Activity; the
                    // activity is needed to start screens and to find the drawer layout.
                    val activity = this@DebugDrawer.getActivity()!!

                    // Each branch yields the analytics name: empty for most items, and a fixed
                    // string for the bug report and copy actions.
                    val itemName = when (menuItem.itemId) {
                        R.id.drawer_debug_api_contract -> {
                            callApiContract()
                            ""
                        }
                        R.id.drawer_debug_api_version -> {
                            callApiVersion()
                            ""
                        }
                        // Database and file removal run off the UI thread; if there is no App
                        // instance, the database step is skipped but the files are still deleted.
                        R.id.drawer_debug_action_clear_db -> {
                            // async
                            val app = App.get(context)
                            val appDatabase = app?.appDatabase

                            this@DebugDrawer.doAsync {

                                // One transaction clears all five tables together, so an exception
                                // rolls the whole wipe back instead of leaving some tables
                                // cleared.
                                appDatabase?.runInTransaction {
                                    appDatabase.batteryLevelDao().deleteAll()
                                    appDatabase.deviceConditionDao().deleteAll()
                                    appDatabase.testDao().clean()
                                    appDatabase.testResultDao().clean()
                                    appDatabase.imageDao().clean()
                                }

                                // remove files
                                val filesDirectory = context.filesDir
                                // Only direct entries of filesDir are deleted; File.delete fails
                                // on non-empty directories, so their contents remain.
                                filesDirectory.listFiles()?.forEach { it.delete() }

                                // Inside this block, this is the Context receiver, which serves as
                                // the toast's context.
                                context.runOnUiThread {
                                    Toast.makeText(this, "Local DB cleared", Toast.LENGTH_LONG).show()
                                }
                            }

                            ""
                        }
                        R.id.drawer_debug_nav_repeated_battery -> {
                            activity.startActivity(Intent(activity, RepeatedBatteryActivity::class.java))
                            ""
                        }
                        R.id.drawer_debug_action_preferences -> {
                            openDeveloperSettings(activity)
                            ""
                        }
                        R.id.drawer_debug_action_send_bugreport -> {
                            println("@@@@@@@@@@@@@@@@@@@@@@@@@ send report")
                            (context.applicationContext as App).submitReport()
                            "drawer_debug_action_send_bugreport"
                        }
                        R.id.drawer_debug_action_copy_files_to_sdcard -> {
                            copyFilesToSdcard(activity)
                            "drawer_debug_action_copy_files_to_sdcard"
                        }
                        R.id.drawer_debug_action_skip -> {
                            // do nothing
                            ""
                        }
                        else -> {
                            // Unknown ids go to the extension listener; if it handles the item,
                            // returning here skips the analytics event and leaves the drawer open.
                            if (extensionNavigationItemSelectedListener?.onNavigationItemSelected(menuItem) == true) {
                                return true
                            } else {
                                ""
                            }
                        }
                    }

                    // Every item that reaches this point logs user_tap_drawer with its item_name,
                    // including skip and items the extension declined.
                    val bundle = Bundle()
                    bundle.putString("item_name", itemName)
                    val app = App.get(context)
                    app?.analytics?.logEvent("user_tap_drawer", bundle)

                    // drawer_layout may be absent from the activity, in which case nothing is
                    // closed.
                    val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
                    drawer?.closeDrawers()

                    // Returning true marks the item as handled, so the menu shows it as selected.
                    return true
                }
            })
    }

}
