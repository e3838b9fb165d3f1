/*
 * Serves as the base screen for the app's diagnostic activities. It builds the toolbar, navigation
 * drawer, fullscreen mode, loading overlay and permission flow, and stores test results and their
 * camera images in the Room database. onCreate sets things up in a fixed order: component
 * injection first, then layout inflation, then wiring of the toolbar and drawer, then
 * LiveData-driven drawer item visibility. A result goes from insertResult on a background thread
 * to insertResultBlocking, which writes a TestResultEntity row and then ImageEntity rows through
 * addImages. analyzeImage later polls those image rows until they reach status 2 and only then
 * calls the API. Permission answers come back through onActivityResult for request code 1453, and
 * through onRequestPermissionsResult for codes that report to EngineExport or start EngineImport
 * tasks.
 */
package de.melverel.myhandycheck

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import de.melverel.analytics.interfaces.AnalyticsBridge
import de.melverel.analytics.interfaces.ScreenInterface
import de.melverel.diagnostics.core.BaseDiagnosticsActivity
import de.melverel.diagnostics.core.Camera
import de.melverel.diagnostics.engine.Test
import de.melverel.diagnostics.pojo.Analysis
import de.melverel.myhandycheck.interact.Interact
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.net.response.InteractResponse
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.ImageEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.transfer.backup.ContactsBackup
import de.melverel.myhandycheck.transfer.utils.OSUtils
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.utils.toHex
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.views.drawer.DebugDrawer
import de.melverel.myhandycheck.views.drawer.Drawer
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import logging.core.ErrorLogger
import appcontext.AppContextHolder
import wtg.common.EngineExport
import wtg.common.EngineImport
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses pick their layout by overriding contentViewResource or layoutResToLoad. Both default
 * to Integer.MIN_VALUE, which onCreate reads as "not set".
 */
abstract class BaseActivity(val shouldObserve: Boolean = true):
    BaseDiagnosticsActivity(), AnalyticsBridge {

    /**
     * Created on first access and bound to the main looper, so anything posted to it runs on the
     * UI thread whichever thread posts it.
     */
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * checkMenuItems and every result or image insert read this, so it must be set before they
     * run; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appDatabase: AppDatabase

    /**
     * Assigned only in onCreate when the layout contains drawer_layout and null otherwise, so
     * every use goes through a safe call.
     */
    var drawerToggle: ActionBarDrawerToggle? = null
        private set

    /**
     * lateinit with no default: reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nextStepEntryCode: String

    /**
     * Looked up in onCreate by R.id.loading_view and hidden there. When the layout has no such
     * view it stays null, and showLoading and closeLoading then do nothing.
     */
    private var loadingView: View? = null

    var transferFragment: Fragment? = null

    /**
     * -1 means no flags captured yet. onCreate stores the decor view's system UI flags,
     * enterFullscreen captures them only while the value is still -1, and exitFullscreen writes
     * them back.
     */
    private var defaultUIOptions = -1

    /**
     * Passed to inflate with attachToRoot false, so the inflated layout's params are resolved
     * against this parent without attaching to it. Null by default.
     */
    protected open val layoutResParentForInflating: ViewGroup? = null

    /**
     * Moves diag_hw_layout from its current parent into the scroll view's container at child index
     * 2 and makes the scroll view visible. The removal has to come first because a view that still
     * has a parent cannot be added to another one. If the container holds fewer than two children,
     * inserting at index 2 throws.
     */
    open fun moveDiagLayoutToScrollView() {
        val scrollView = findViewById<ScrollView?>(R.id.main_content_scrollview)
        val container = findViewById<LinearLayout?>(R.id.main_content_scrollview_container)
        val diagLayout = findViewById<View?>(R.id.diag_hw_layout)
        val parent = diagLayout?.parent as? ViewGroup
        scrollView?.visibility = View.VISIBLE
        parent?.removeView(diagLayout)
        container?.addView(diagLayout, 2)
    }

    /**
     * Reverse of moveDiagLayoutToScrollView: hides the scroll view and appends diag_hw_layout to
     * the end of the LinearLayout found under the numeric id.
     */
    open fun moveDiagLayoutToLayoutRoot() {
        val scrollView = findViewById<ScrollView?>(R.id.main_content_scrollview)
        val layoutRoot = findViewById<LinearLayout?>(2131362929)
        val diagLayout = findViewById<View?>(R.id.diag_hw_layout)
        val parent = diagLayout?.parent as? ViewGroup
        scrollView?.visibility = View.GONE
        parent?.removeView(diagLayout)
        layoutRoot?.addView(diagLayout)
    }

    /**
     * Does nothing when the current layout has no main_content_scrollview.
     */
    fun scrollToTop() {
        findViewById<ScrollView?>(R.id.main_content_scrollview)?.scrollTo(0, 0)
    }

    /**
     * Runs OpenContractAction on an Anko background thread and hands it the async context (this
     * inside doAsync) as the invocation argument.
     */
    fun openContractActivity() {
        doAsync {
            OpenContractAction(this@BaseActivity)(this)
        }
    }

    /**
     * Built as the session ID's text, a literal "$", then the session key bytes as hex. For
     * session ID 42 the string starts "42$", followed by the key's hex.
     */
    val sessionKey: String
        get() {
            return Interact.sessionID.toString() + "$" + Interact.sessionKey.toHex()
        }

    /**
     * Reads the stored "token" preference as a hex string, converts it to bytes and Base64-encodes
     * them. Base64.DEFAULT appends a trailing newline to the encoded text.
     */
    val token: String
        get() = Base64.encodeToString(PreferenceUtils.getPrefs(this.application, "token").hexStringToByteArray(), Base64.DEFAULT)

    /**
     * Obtained once when the activity instance is constructed. analyzeImage uses this instance,
     * while updateIMEI fetches its own.
     */
    val api: IntractableService = ApiManager.getIntractableService()

    /**
     * Deletes the capture files on a GlobalScope coroutine, which is not tied to this activity's
     * lifecycle and keeps running after it finishes. The names match the ones addImages records:
     * two back, seven front and three flashlight files, plus the accessory files that exist. Each
     * delete sits in its own tryIgnore, so one file's outcome does not stop the loop.
     */
    fun cleanImages() {
        GlobalScope.launch {
            val files = ArrayList<File>()
            files.add(File(filesDir, "camera_back%s.jpg".format(1)))
            files.add(File(filesDir, "camera_back%s.jpg".format(2)))
            for (i in 1..7) {
                files.add(File(filesDir, "camera_front%s.jpg".format(i)))
            }
            files.add(File(filesDir, "camera_flashlight%s.jpg".format(1)))
            files.add(File(filesDir, "camera_flashlight%s.jpg".format(2)))
            files.add(File(filesDir, "camera_flashlight%s.jpg".format(3)))
            for (i in 1..2) {
                val file = File(filesDir, "accessories_%s.jpg".format(i))
                if (file.exists()) {
                    files.add(file)
                }
            }
            for (file in files) {
                tryIgnore { file.delete() }
            }
        }
    }

    /**
     * Only hides the overlay; showLoading fills it in and shows it again.
     */
    fun closeLoading() {
        this.loadingView?.visibility = View.GONE
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK dismisses the dialog and also
     * finishes this activity.
     */
    fun createInternetDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
        builder.setTitle(R.string.connection_error_title)
        builder.setMessage(R.string.connection_error_detail)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.OK) { dialogInterface, _ ->
            dialogInterface.dismiss()
            this.finish()
        }

        return builder.create()
    }

    /**
     * Builds a dialog with the same title, message, non-cancelable setting and OK behaviour as
     * createInternetDialog, including finishing the activity.
     */
    fun createInternetFinishDialog(): AlertDialog {
        val builder =
                AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
        builder.setTitle(R.string.connection_error_title)
        builder.setMessage(R.string.connection_error_detail)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.OK) { dialogInterface, _ ->
            dialogInterface.dismiss()
            this.finish()
        }
        return builder.create()
    }

    /**
     * With hideDrawerLayout, applies sticky immersive, layout-fullscreen and fullscreen flags and
     * hides the view with the numeric id. hideNavigationBar also hides the navigation bar and, on
     * API 23 or later, adds the light status bar flag. The action bar is hidden in every case,
     * even when hideDrawerLayout is false.
     */
    fun enterFullscreen(hideDrawerLayout: Boolean = true, hideNavigationBar: Boolean = true) {
        if (hideDrawerLayout) {
            var options: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            if (hideNavigationBar) {
                options = options or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            if (hideNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                options = options or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // Keeps the first captured value, so a repeated call cannot store fullscreen flags as
            // the default that exitFullscreen restores.
            if (this.defaultUIOptions == -1) {
                this.defaultUIOptions = this.window.decorView.systemUiVisibility
            }
            this.window?.decorView?.systemUiVisibility = options
            findViewById<View?>(2131362984)?.visibility = View.GONE
        }
        this.supportActionBar?.hide()
    }

    /**
     * Undoes enterFullscreen: shows the view with the numeric id again, writes back the captured
     * system UI flags and shows the action bar.
     */
    fun exitFullscreen() {
        findViewById<View?>(2131362984)?.visibility = View.VISIBLE
        this.window?.decorView?.systemUiVisibility = defaultUIOptions
        this.supportActionBar?.show()
    }

    /**
     * Activity.startActivity(intent) delegates to this two-argument overload, so every start from
     * a subclass gets the fade transition.
     */
    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * The fade is applied after super.finish(), so closing the activity uses the same animation as
     * opening one.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Runs GetDeviceInfoAction on a background thread with the async context as its argument.
     */
    fun getDeviceInfo() {
        doAsync {
            GetDeviceInfoAction(this@BaseActivity)(this)
        }
    }

    /**
     * Runs HideKeyboardAction off the UI thread, passing it the doAsync context.
     */
    fun hideKeyboard() {
        doAsync {
            HideKeyboardAction(this@BaseActivity)(this)
        }
    }

    /**
     * Passes the activity and the target field to showKeyboardTask on a background thread.
     */
    fun showKeyboard(editText: EditText) {
        doAsync {
            showKeyboardTask(this@BaseActivity, editText)
        }
    }

    fun hideToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
    }

    fun showToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
    }

    /**
     * Uses callerID -2, which is not the retest code 1903, so the duplicate check in
     * insertResultBlocking applies.
     */
    fun insertResult(test: Test) {
        insertResult(test, null, -2)
    }

    override fun isExtraDebugging(): Boolean {
        return BuildConfig.EXTRA_DEBUGGING
    }

    /**
     * Overriding with a real layout makes onCreate inflate it into activity_base's content_frame
     * through loadLayoutResIntoBase.
     */
    protected open val layoutResToLoad: Int
        get() = Integer.MIN_VALUE

    /**
     * Overriding makes onCreate call setContentView with this layout directly. If layoutResToLoad
     * is set as well, loadLayoutResIntoBase runs afterwards and replaces this content with
     * activity_base.
     */
    protected open val contentViewResource: Int
        get() = Integer.MIN_VALUE

    /**
     * Sets activity_base as the content, installs its toolbar as the support action bar with a
     * back action, and adds the inflated layoutRes to content_frame. onCreate later calls
     * toggleMenuEnabled, which replaces the toolbar's navigation listener set here.
     */
    protected fun loadLayoutResIntoBase(layoutRes: Int, parentForInflating: ViewGroup? = null) {
        setContentView(R.layout.activity_base)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val layout = findViewById<FrameLayout>(R.id.content_frame)
        layout.visibility = View.VISIBLE
        LayoutInflater.from(this).inflate(layoutRes, parentForInflating, false).also {
            layout.addView(it)
        }
    }

    /**
     * The kaputt item's visibility is cached in default preferences as 1 or 0, with -1 meaning not
     * cached. Only while nothing is cached is Remote Config fetched, with a zero fetch interval
     * under extra debugging and one day otherwise. The start, current-test and results items
     * follow LiveData counts observed with this activity as lifecycle owner, so they update while
     * the activity lives.
     */
    private fun checkMenuItems() {
        val toolbar = findViewById<NavigationView>(R.id.navigation_view)
        val menu = toolbar.menu

        val startCheckItem = menu.findItem(R.id.drawer_nav_start_check)
        val currentTestItem = menu.findItem(R.id.drawer_nav_current_test)
        val resultsItem = menu.findItem(R.id.drawer_nav_test_results)
        menu.findItem(R.id.drawer_nav_sell_phone)
        val kaputtDeItem = menu.findItem(R.id.drawer_nav_kaputt)

        val kdePrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val kaputtDeEnabled = kdePrefs.getInt("kaputt_enabled", -1)

        if (kaputtDeEnabled == -1) {
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds =
                    if (BuildConfig.EXTRA_DEBUGGING) {
                        //Instant for testing
                        0L
                    } else {
                        //One day for release
                        24 * 60 * 60L
                    }
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_default)
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this) {
                    // Runs on both success and failure. On failure the value comes from the
                    // previously activated config or from remote_config_default, and it is not
                    // cached.
                    val showItem = remoteConfig["kaputt_de"].asBoolean()
                    kaputtDeItem.isVisible = showItem
                    if (it.isSuccessful) {
                        // Only a successful fetch is cached, so failures leave -1 and the next
                        // call fetches again. Once a value is cached, this method does not fetch
                        // again.
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putInt("kaputt_enabled", if (showItem) 1 else 0).apply()
                    }
                }
        } else {
            kaputtDeItem.isVisible = kaputtDeEnabled == 1
        }

        val currentCount = this.appDatabase.testDao().getCurrentTestCount()
        val finishedCount = this.appDatabase.testDao().getFinishedTestCount()

        currentCount.observe(
            this,
            Observer {
                // Start check and current test are mutually exclusive. For a count of 1, current
                // test shows and start check hides; for 0 it is the other way round.
                val show = it != 0
                currentTestItem.isVisible = show
                startCheckItem.isVisible = !show
            })
        finishedCount.observe(
            this,
            Observer {
                // The results item is enabled and visible only when at least one finished test
                // exists.
                val show = it != 0
                resultsItem.isEnabled = show
                resultsItem.isVisible = show
            })
    }

    /**
     * Lets the user open the drawer again after lockDrawers; does nothing without drawer_layout.
     */
    fun unlockDrawers() {
        findViewById<DrawerLayout?>(R.id.drawer_layout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Keeps every drawer closed and blocks swipe opening until unlockDrawers is called.
     */
    fun lockDrawers() {
        findViewById<DrawerLayout?>(R.id.drawer_layout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * 1453 is the request code both askPermissions overloads use for PermissionActivity. Result
     * code 0 equals Activity.RESULT_CANCELED and finishes this activity; any other result sends
     * the IMEI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1453) {
            if (resultCode == 0) {
                finish()
            } else {
                updateIMEI()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Skips the call when the IMEI is blank. Otherwise it sends the token, the device name and the
     * IMEI asynchronously through Retrofit, and ignores both the response and any failure.
     */
    private fun updateIMEI() {

        val imei = OSUtils.getIMEI(this.application)

        if (!imei.isBlank()) {
            val apiManager = ApiManager.getIntractableService()

            val model = OSUtils.getDeviceName(this.application)

            apiManager.updateIMEI(this.token, model, imei).enqueue(object : Callback<InteractResponse> {
                override fun onResponse(call: Call<InteractResponse>, response: Response<InteractResponse>) {
                    //Do nothing
                }
                override fun onFailure(call: Call<InteractResponse>, t: Throwable) {
                    //Update failed
                }
            })
        }
    }

    /**
     * Starts PermissionActivity only when checkIsPermissionNeeded(type) is true and then returns
     * true. The caller then waits for onActivityResult with code 1453.
     */
    fun askPermissions(type: Int): Boolean {
        if (checkIsPermissionNeeded(type)) {
            val intent = Intent(this, PermissionActivity::class.java)
            intent.putExtra("permission_type", type)
            startActivityForResult(intent, 1453)

            App.get(this)?.analytics?.logEvent("screen_view", "app_permissions", this)

            return true
        }
        return false
    }

    /**
     * Passes only the permissions not yet granted. For [CAMERA, RECORD_AUDIO] with the camera
     * already granted, the extra holds just RECORD_AUDIO. A null or fully granted list returns
     * false and starts nothing.
     */
    fun askPermissions(type: ArrayList<String>?): Boolean {
        val needees: ArrayList<String> = ArrayList()
        type?.let {
            for(permission in type) {
                if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                    needees.add(permission)
                }
            }
        }
        if (needees.isEmpty()) return false
        val intent = Intent(this, PermissionActivity::class.java)
        intent.putExtra("extra_permissions", needees)
        startActivityForResult(intent, 1453)

        App.get(this)?.analytics?.logEvent("screen_view", "app_permissions", this)

        return true
    }

    /**
     * Below API 23 permissions are granted at install, so this returns false. Types 0 to 3 each
     * check one permission; any other value, including the default -1, returns true if any of the
     * four is denied.
     */
    fun checkIsPermissionNeeded(type: Int = -1): Boolean {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }

        return when(type) {
            0 -> isDenied(Manifest.permission.READ_PHONE_STATE)
            1 -> isDenied(Manifest.permission.RECORD_AUDIO)
            2 -> isDenied(Manifest.permission.CAMERA)
            3 -> isDenied(Manifest.permission.ACCESS_FINE_LOCATION)
            else -> isDenied(Manifest.permission.READ_PHONE_STATE) || isDenied(Manifest.permission.RECORD_AUDIO) || isDenied(Manifest.permission.ACCESS_FINE_LOCATION) || isDenied(Manifest.permission.CAMERA)
        }
    }

    /**
     * Any state other than PERMISSION_GRANTED counts as denied.
     */
    private fun isDenied(permission: String): Boolean {
        return (
                ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * When no fragment back stack entry remains after super's handling, finish is called, so the
     * fade transition in finish applies.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (supportFragmentManager.backStackEntryCount <= 0) {
            finish()
        }
    }

    /**
     * Throws if the layout has no toolbar; a missing txt_toolbar_title is tolerated.
     */
    fun setUpTitle(title: String) {

        val toolbarId = findViewById<Toolbar>(R.id.toolbar)
        val menuTitle = toolbarId.findViewById<TextView>(R.id.txt_toolbar_title)
        menuTitle?.text = title
    }

    /**
     * Also stores the resource id in the title view's tag. Throws if the layout has no toolbar.
     */
    fun setUpTitle(resId: Int) {

        val toolbarId = findViewById<Toolbar>(R.id.toolbar)
        val menuTitle = toolbarId.findViewById<TextView>(R.id.txt_toolbar_title)
        menuTitle?.setText(resId)
        menuTitle?.tag = resId
    }

    /**
     * Replaces whatever navigation listener toggleMenuEnabled or loadLayoutResIntoBase installed.
     * Throws if there is no toolbar.
     */
    fun setNavigationOnClickListener(click: () -> Unit) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { click.invoke() }
    }

    /**
     * Throws if the layout has no toolbar.
     */
    fun setToolbarIcon(iconId: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(iconId)
    }

    /**
     * True when the current layout contains content_frame, as activity_base does.
     */
    fun canUseFragments(): Boolean {
        val frameLayout = findViewById<FrameLayout>(R.id.content_frame)
        return frameLayout != null
    }

    /**
     * Switches the navigation icon and listener, then turns off home-as-up. The default empty
     * title clears the toolbar title.
     */
    fun setUpBaseUI(enable: Boolean, title:String = "") {
        toggleMenuEnabled(enable)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setUpTitle(title)
    }

    /**
     * Same as the string overload, but the title comes from a resource and its id is kept in the
     * title view's tag.
     */
    fun setUpBaseUI(enable: Boolean, titleId: Int) {
        toggleMenuEnabled(enable)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setUpTitle(titleId)
    }

    /**
     * Sets up drawer, navigation, or backbutton
     *
     * @param menuEnabled show drawer
     */
    @SuppressLint("PrivateResource")
    private fun toggleMenuEnabled(menuEnabled: Boolean) {
        // The toggle's own indicator is switched off so the icon set here stays visible. Enabled
        // shows the menu icon, opens the start drawer, wires the drawer items and keeps the dev
        // drawer only under extra debugging. Disabled shows the back arrow, which calls
        // onBackPressed.
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        drawerToggle?.isDrawerIndicatorEnabled = false
        if (menuEnabled) {
            toolbar?.setNavigationIcon(R.drawable.ic_menu_black_24dp)
        } else {
            toolbar?.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        }

        if (menuEnabled) {
            toolbar?.setNavigationOnClickListener {
                val drawerLayout = findViewById<DrawerLayout?>(R.id.drawer_layout)
                drawerLayout?.openDrawer(Gravity.START)
            }
            // show navigation drawer items
            val drawer = findViewById<Drawer?>(R.id.custom_drawer)
            // Only start check and kaputt trigger an action here, but every item click closes the
            // drawers.
            drawer?.setupDrawerItems { item ->
                when {
                    item.itemId == R.id.drawer_nav_start_check -> openContractActivity()
                    item.itemId == R.id.drawer_nav_kaputt -> openKaputtDe()
                }
                val drawerLayout = findViewById<DrawerLayout?>(R.id.drawer_layout)
                drawerLayout?.closeDrawers()
            }

            // show dev mode drawer items for debugging
            val devDrawer = findViewById<DebugDrawer?>(R.id.dev_drawer)
            // Release builds remove the debug drawer from drawer_layout, so openDebugDrawer has
            // nothing to open there.
            if (BuildConfig.EXTRA_DEBUGGING) {
                devDrawer?.setupDrawerItems()
            } else {
                findViewById<View?>(R.id.drawer_layout)?.let {
                    (it as? ViewGroup?)?.removeView(devDrawer)
                }
            }
        } else {
            // go back navigation item
            toolbar?.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Runs in lifecycleScope, so the action is cancelled if the activity is destroyed first.
     */
    private fun openKaputtDe() {
        lifecycleScope.launch {
            KaputtDeAction(this@BaseActivity)()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The home item opens the start drawer and returns true straight from the function; other
     * items go to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                val drawerLayout = findViewById<DrawerLayout?>(R.id.drawer_layout)
                drawerLayout?.openDrawer(Gravity.START)
                return true
            }
            else -> super.onOptionsItemSelected(item) // If we got here, the user's action was not recognized.
// Invoke the superclass to handle it.
        }
    }

    /**
     * Opens the drawer on the right edge. The non-null lookup throws when there is no
     * drawer_layout.
     */
    fun openDebugDrawer() {
        val drawerLayout =
            findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.openDrawer(Gravity.RIGHT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).component.inject(this)

        // Captures the flags before any enterFullscreen call, so exitFullscreen can restore them.
        defaultUIOptions = this.window.decorView.systemUiVisibility

        // A failure while logging the screen view does not stop onCreate.
        tryIgnore {
            val screenInterface = ScreenInterface(this)
            App.get(this)?.analytics?.logEvent(screenInterface)
        }

        // Runs before layoutResToLoad, so if both are set the activity_base layout replaces this
        // one.
        if (this.contentViewResource != Integer.MIN_VALUE) {
            this.setContentView(this.contentViewResource)
        }

        if (this.layoutResToLoad != Integer.MIN_VALUE) {
            this.loadLayoutResIntoBase(this.layoutResToLoad, this.layoutResParentForInflating)
        }

        // setup the drawer
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)

        // Installs whichever toolbar the final layout has as the support action bar, even if
        // loadLayoutResIntoBase already did.
        toolbar?.let {
            setSupportActionBar(it)
        }


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Clears the default action bar title; setUpTitle writes into txt_toolbar_title instead.
        supportActionBar?.title = ""

        val drawerLayout = findViewById<DrawerLayout?>(R.id.drawer_layout)
        if (drawerLayout != null) {
            // sync the state of the drawer
            this.drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
            drawerLayout.addDrawerListener(this.drawerToggle!!)

            // track interactions with drawer
            drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {
                    /* nothing to do */
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    /* nothing to do */
                }

                override fun onDrawerClosed(drawerView: View) {
                    /* nothing to do */
                }

                // Logs a menu screen view each time any drawer finishes opening.
                override fun onDrawerOpened(drawerView: View) {
                    (application as App).analytics.logEvent("screen_view_", "menu")
                }
            })

            // Runs before syncState so the menu icon and listener are in place when the toggle
            // syncs.
            toggleMenuEnabled(true)
            // show the hamburger menu interactions
            this.drawerToggle?.syncState()
            // Needs both drawer_layout and the injected appDatabase, which is why it runs only in
            // this branch and after injection.
            this.checkMenuItems()
        } else {
            this.toggleMenuEnabled(false)
        }

        // The overlay starts hidden until showLoading is called.
        this.loadingView = findViewById<View?>(R.id.loading_view)
        this.loadingView?.let {
            it.visibility = View.GONE
        }
        // Keeps the screen on while any activity based on this class is showing.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Fills the overlay's title and description and shows it. Does nothing without a loading view,
     * and throws if the overlay lacks either text view.
     */
    fun showLoading(titleId: Int, descriptionId: Int = R.string.please_wait_a_moment) {
        this.loadingView?.let {
            it.findViewById<AppTextView>(R.id.title).setText(titleId)
            it.findViewById<AppTextView>(R.id.description).setText(descriptionId)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Resolves the string and delegates, so the previous toast is also cancelled.
     */
    fun showToast(messageResId: Int, longDuration: Boolean = false) {
        showToast(getString(messageResId), longDuration)
    }

    /**
     * Cancels the previous toast first, so at most one toast from this activity is on screen.
     */
    fun showToast(message: String, longDuration: Boolean = false) {
        _toast?.cancel() //Cancel previous
        _toast = Toast.makeText(this, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            .apply {
                show()
            }
    }
    /**
     * Builds ImageEntity rows for one camera type, each pointing at a file under filesDir plus a
     * context label. The "fallback_" prefix goes only on back-full and the selfie labels;
     * back-macro never gets it. For example, a fallback selfie with i = 3 yields camera_front3.jpg
     * labelled "fallback_front-white". Other types add nothing.
     */
    private fun addImages(type: Camera.Type, testResultId: Long, fallback: Boolean = false) {
        val images = ArrayList<ImageEntity>()
        val fb = if (fallback) "fallback_" else ""
        when(type) {
            Camera.Type.MAIN -> {
                images.add(ImageEntity(
                    testResultId,
                    File(filesDir, "camera_back%s.jpg".format(1)).absolutePath,
                    fb + "back-full"
                ))
                images.add(ImageEntity(
                    testResultId,
                    File(filesDir, "camera_back%s.jpg".format(2)).absolutePath,
                    "back-macro"
                ))
            }
            Camera.Type.SELFIE -> {
                for (i in 1..7) {
                    val fbi = if (fallback) "fallback_" else ""
                    val context = when(i) {
                        1 -> "front-logo"
                        2 -> "front-color"
                        3 -> "front-white"
                        4 -> "front-black"
                        5 -> "front-red"
                        6 -> "front-green"
                        7 -> "front-blue"
                        else -> "camera image"
                    }

                    images.add(ImageEntity(
                        testResultId,
                        File(filesDir, "camera_front%s.jpg".format(i)).absolutePath,
                        fbi+context
                    ))
                }
            }
            // Files 1 and 3 are both labelled "flash-off" and file 2 "flash-on".
            Camera.Type.FLASHLIGHT -> {
                images.add(ImageEntity(
                    testResultId,
                    File(filesDir, "camera_flashlight%s.jpg".format(1)).absolutePath,
                    "flash-off"
                ))
                images.add(ImageEntity(
                    testResultId,
                    File(filesDir, "camera_flashlight%s.jpg".format(2)).absolutePath,
                    "flash-on"
                ))
                images.add(ImageEntity(
                    testResultId,
                    File(filesDir, "camera_flashlight%s.jpg".format(3)).absolutePath,
                    "flash-off"
                ))
            }
            // Only accessory files that exist get a row, labelled "optional-1" or "optional-2".
            Camera.Type.ACCESSORIES -> {
                for (i in 1..2) {
                    if (File(filesDir, "accessories_%s.jpg".format(i)).exists()) {
                        images.add(ImageEntity(
                            testResultId,
                            File(filesDir, "accessories_%s.jpg".format(i)).absolutePath,
                            "optional-$i"
                        ))
                    }
                }
            }
            else -> {}
        }
        // All rows for this call are written in one transaction, so a failure leaves none of them
        // stored.
        this.appDatabase.runInTransaction {
            for (image in images) {
                appDatabase.imageDao().insert(image)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Records this as the current activity on every resume. onRequestPermissionsResult reads
        // its permission context from AppContextHolder.getContext().
        AppContextHolder.setActivity(this)
    }

    /**
     * Polls the image row for this context every 50 ms, with no limit, until it exists and has
     * status 2. delay is cancellable, so cancelling the coroutine ends the wait. The API gets the
     * token, the file id (empty if null) and the context text before the first hyphen:
     * "front-logo" sends "front", and "fallback_front-logo" sends "fallback_front". A null
     * response or any exception gives an Analysis with all fields null.
     */
    override suspend fun analyzeImage(context: String): Analysis {
        var image = appDatabase.imageDao().getImageByContext(context)
        // Wait until the image has reached status 2 before requesting its analysis
        while (image == null || image.status != 2) {
            delay(50)
            image = appDatabase.imageDao().getImageByContext(context)
        }
        return try {
            api.analyzeImage(token, image.fileId ?: "", context.split("-")[0])?.analysis ?: Analysis(null, null, null)
        } catch (e: Exception) {
            Analysis(null, null, null)
        }
    }

    /**
     * Does nothing when no result row exists for the test's idaId. Otherwise it adds an image row
     * linked to that result by local id and by testResultId, with the context as its label.
     */
    override suspend fun insertImage(test: Test, context: String) {
        var ida = context
        val testResult = appDatabase.testResultDao().getTestResultByTestId(test.idaId)
        if (null != testResult) {
            val image = ImageEntity(
                testResult._id,
                getFilePathFromContext(context),
                ida
            )
            image.idaTestId = testResult.testResultId
            appDatabase.imageDao().insertSuspend(image)
        }
    }

    /**
     * Maps the seven front and two back labels to their files, so "back-macro" gives
     * filesDir/camera_back2.jpg. Flashlight, accessory, fallback-prefixed and unknown labels
     * return an empty path.
     */
    private fun getFilePathFromContext(context: String): String {
        var idaFile = ""
        when (context) {
            "front-logo" -> {
                idaFile = "camera_front%s.jpg".format(1)
            }
            "front-color" -> {
                idaFile = "camera_front%s.jpg".format(2)
            }
            "front-white" -> {
                idaFile = "camera_front%s.jpg".format(3)
            }
            "front-black" -> {
                idaFile = "camera_front%s.jpg".format(4)
            }
            "front-red" -> {
                idaFile = "camera_front%s.jpg".format(5)
            }
            "front-green" -> {
                idaFile = "camera_front%s.jpg".format(6)
            }
            "front-blue" -> {
                idaFile = "camera_front%s.jpg".format(7)
            }
            "back-macro" -> {
                idaFile = "camera_back%s.jpg".format(2)
            }
            "back-full" -> {
                idaFile = "camera_back%s.jpg".format(1)
            }
        }
        if (idaFile.isEmpty()) return ""
        return File(filesDir, idaFile).absolutePath
    }

    /**
     * Runs on a background thread (insertResult, or the test run when it stores a result), so every
     * DAO call here is synchronous.
     * Steps run in this order: the extra 222 result, the duplicate check, the fallback rewrite,
     * the 196 follow-up, the insert, the retest update, then the images.
     */
    internal fun insertResultBlocking(result: Test, comment: String? = null, code: Int = -2) {

        // Both lookups fall back to -1 when no current test exists.
        var fakeTestId = appDatabase.testDao().getCurrentTestId() ?: -1L
        val fakeTestLocalId = appDatabase.testDao().getCurrentTestLocalId() ?: -1L

        ErrorLogger.log("Test report id $fakeTestId and Test report local id $fakeTestLocalId")

        ErrorLogger.log("Test result id ${result.idaId}")

        // A case-sensitive substring check on the comment. The flag only affects the image labels
        // for results 203 and 204.
        val isFallbackResult = result.comment.contains("Fallback")

        ErrorLogger.log("SUCCESS ${result}.idaId")

        // An evaluation of 4 for these tests without their fallback marker also inserts result 222
        if (result.resultEvaluation == 4) {
            if ((result.idaId == 192 && result.extraComment != "Vibration Fallback")||
                (result.idaId == 194  && result.extraComment != "Speaker Fallback") ||
                (result.idaId == 193 && result.extraComment != "Speaker Fallback") ||
                (result.idaId == 195 && result.extraComment != "Speaker Fallback")    ) {
                // insertResult runs on another thread, so this 222 row is written independently
                // and may land before or after the current result. It goes through the same
                // duplicate check.
                insertResult(Test(222, true))
            }
        }

        val resultsCount = this.appDatabase.testResultDao().getTestCountWithIdaId(result.idaId)

        // A result whose idaId already has a row is dropped, so neither its row nor its images are
        // stored. There are two exceptions: the current test id is 190, or the code is the retest
        // code 1903. For example, a second 203 with code -2 returns here, after any 222 insert
        // above has already been dispatched.
        if (fakeTestId != 190L && resultsCount > 0 && code != 1903) {
            ErrorLogger.log("Count for ida id '${result.idaId}' is -> $resultsCount, returning")
            return
        }
        //Check status of fallback and update all fallbacks!
        if(result.idaId == 194) {
            // With fallback enabled, every waiting fallback row takes this result's readable text,
            // error code and comment, and its status becomes 0. Otherwise only the status is reset
            // to 0. The changed rows go back through insertAll.
            if(result.isFallBackEnabled()){
                val bugs = appDatabase.testResultDao().getWaitingFallbackTests()
                appDatabase.testResultDao().insertAll(bugs.map {
                    it.result = result.getReadableResult(this)
                    it.errorCode = result.nResultEvaluation
                    it.comment = result.comment
                    it.status = 0
                    it
                })
            } else {
                val bugs = appDatabase.testResultDao().getWaitingFallbackTests()
                appDatabase.testResultDao().insertAll(bugs.map {
                    it.status = 0
                    it
                })
            }
        }

        if (result.idaId == 196) {
            // Result 196 adds a failing 222 only while no 222 row exists yet.
            if (appDatabase.testResultDao().getTestCountWithIdaId(222) < 1) {
                insertResult(Test(222, false))
            }
        }

        val id: Long

        // A retest entity for this idaId attaches the row to the retest's report id; otherwise it
        // goes to the current test id, or -1. resultJson prefers the explicit comment, then the
        // result's JSON, then an empty string.
        val retest = this.appDatabase.retestDao().getRetestEntity(result.idaId)
        id = appDatabase.testResultDao().insert(
            TestResultEntity(
                testId = if (null != retest) retest.testReportId else (appDatabase.testDao().getCurrentTestId() ?: -1L),
                idaId = result.idaId,
                errorCode = result.nResultEvaluation,
                result = result.getReadableResult(this),
                comment = result.comment,
                testGroupId = result.testGroup.idaId,
                resultJson = comment ?: result.resultJson?.toJsonString() ?: "",
                status = when {
                    // The when stops at the first match, so a client-only test gets status 2 even
                    // if it would match the 193 case. Result 248 with evaluation 1 also gets 2, a
                    // failing 193 gets -1, and everything else 0.
                    DrawerActivityExtension.clientOnlyTests.contains(result.idaId) -> 2
                    result.idaId == 248 && result.resultEvaluation == 1 -> 2
                    result.isResultNotOk && result.idaId == 193 -> -1
                    else -> 0
                },
                testLocalId = fakeTestLocalId
            )
        )

        // Only after the retest row is inserted is its retest entity's status updated.
        if(code == 1903) {
            this.appDatabase.retestDao().updateStatus(result.idaId)
        }
        //If its a fallback, make sure to mark it correctly in the waiting-images context
        when (result.idaId) {
            // Only results 203, 204, 225 and 248 get image rows. Each links to the new row's id,
            // and only the back and selfie images carry the fallback flag.
            203 -> addImages(Camera.Type.MAIN, id, isFallbackResult)
            204 -> {
                addImages(Camera.Type.SELFIE, id, isFallbackResult)
            }
            225 -> addImages(Camera.Type.FLASHLIGHT, id)
            248 -> addImages(Camera.Type.ACCESSORIES, id)
        }
    }

    /**
     * Moves the whole blocking insert sequence onto an Anko background thread, so the DAO calls
     * never run on the UI thread.
     */
    override fun insertResult(test: Test, comment: String?, callerID: Int) {
        doAsync {
            insertResultBlocking(test, comment, callerID)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request codes map to data kinds: 0 storage, then contacts; 1 contacts; 2 call log; 3
        // SMS; 10 installed apps; 22 a restore's permission. Any other code means content-path
        // detection. Each denial reports status false with empty data for that kind.
        if (requestCode == 0) {
            // Permission state is read through AppContextHolder's context rather than this
            // activity.
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {


                // When OSUtils.checkOSVersionAndPermissions returns true, the contacts permission
                // is requested with code 1, and its answer comes back into the code-1 branch
                // below. Otherwise ContactsBackup runs at once.
                if(OSUtils.checkOSVersionAndPermissions(Manifest.permission.READ_CONTACTS, this.applicationContext)) {

                    OSUtils.askPermissions(Manifest.permission.READ_CONTACTS, 1L)
                } else {

                    ContactsBackup(this.applicationContext).execute()
                }
            } else {

                // Denied storage is reported for kind 1 with status false and empty data, exactly
                // like a contacts denial.
                EngineExport.WTG_xfer_on_export_data_status(
                    1L, false,
                    0.toShort(), 0.toShort()
                )
                EngineExport.WTG_xfer_on_export_data(
                    1L, "",
                    0.toShort(), 0
                )
            }
            // Required: the branches below form one chain whose final else handles every unmatched
            // code. Without this return, code 0 would also start content-path detection.
            return
        }
        if (requestCode.toLong() == 1L) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {


                // The contacts backup starts only when READ_CONTACTS is granted.
                EngineImport.callContactsBackupAsyncTask()
            }
            else {


                EngineExport.WTG_xfer_on_export_data_status(
                    1L, false,
                    0.toShort(), 0.toShort()
                )
                EngineExport.WTG_xfer_on_export_data(
                    1L, "",
                    0.toShort(), 0
                )
            }
        }
        else if (requestCode.toLong() == 2L) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.READ_CALL_LOG) ==
                PackageManager.PERMISSION_GRANTED) {


                // Call logs are backed up only when READ_CALL_LOG is granted; a denial reports
                // kind 2 as failed.
                EngineImport.callCallLogsBackupAsyncTask()
            }
            else {


                EngineExport.WTG_xfer_on_export_data_status(
                    2, false,
                    0.toShort(), 0.toShort()
                )
                EngineExport.WTG_xfer_on_export_data(
                    2, "",
                    0.toShort(), 0
                )
            }
        }
        else if (requestCode.toLong() == 3L) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.READ_SMS) ==
                PackageManager.PERMISSION_GRANTED) {


                // SMS messages are backed up only when READ_SMS is granted; a denial reports kind
                // 3 as failed.
                EngineImport.callSMSBackupAsyncTask()
            }
            else {


                EngineExport.WTG_xfer_on_export_data_status(
                    3, false,
                    0.toShort(), 0.toShort()
                )
                EngineExport.WTG_xfer_on_export_data(
                    3, "",
                    0.toShort(), 0
                )
            }
        }
        else if (requestCode.toLong() == 10L) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {

                // The status follows whether the returned list exists, and its text is sent as
                // data only in that case.
                val appList = EngineImport.getInstalledAppsList()
                val written = appList.exists()
                EngineExport.WTG_xfer_on_export_data_status(
                    10, written,
                    0.toShort(), 0.toShort()
                )
                EngineExport.WTG_xfer_on_export_data(
                    10, if (written) appList.toString() else "",
                    0.toShort(), 0.toShort()
                )
            }
            else {


                EngineExport.WTG_xfer_on_export_data_status(
                    10, false,
                    0.toShort(), 0.toShort()
                )
                EngineExport.WTG_xfer_on_export_data(
                    10, "",
                    0.toShort(), 0
                )
            }
        }
        else if (requestCode == 22) {
            // OSUtils.checkPermission waits for this answer
            OSUtils.permissionAnswered()
        }
        else {


            // Any code not matched above starts content-path detection, or reports false for it
            // when storage is denied.
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {


                EngineImport.startDetectingContentPaths()
            }
            else {


                EngineExport.WTG_xfer_on_detect_content_paths(false)
            }
        }
    }

    companion object {
        const val ENABLE_OVERFLOW_MENU = false
        const val REQ_CODE_INIT_PERMISSIONS = 99

        var showPermissions = false

        /**
         * Returns the activity when it is a BaseActivity and null for null or any other activity
         * type.
         */
        fun get(activity: Activity?): BaseActivity? {
            if (activity is BaseActivity) {
                return activity as BaseActivity?
            }
            return null
        }
    }

    /**
     * Holds the last toast shown so showToast can cancel it before showing the next one.
     */
    private var _toast: Toast? = null

}
