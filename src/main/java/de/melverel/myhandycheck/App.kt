/*
 * Runs the app-wide networking and sync setup from the Application object. onCreate injects
 * dependencies, then a background coroutine registers the device once if no user is stored.
 * doInteractLogin or reObserve attaches connectionObserver; when online, it observes the stored
 * user, and a non-null user triggers observeDb. observeDb attaches observers to several Room
 * LiveData queues, and each observer sends pending rows through Retrofit. HashMaps keyed by the
 * Call object keep the same row from being sent twice while a call is in flight, and going offline
 * detaches every queue observer again.
 */
package de.melverel.myhandycheck

import timber.log.Timber
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.preference.PreferenceManager
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.getkeepsafe.relinker.ReLinker
import de.melverel.analytics.AnalyticsManager
import de.melverel.diagnostics.utils.os.MemoryUtils
import de.melverel.myhandycheck.interact.Interact
import de.melverel.myhandycheck.mvvm.di.component.ApplicationComponent
import de.melverel.myhandycheck.mvvm.di.component.DaggerApplicationComponent
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule
import de.melverel.myhandycheck.mvvm.util.PreconditionHelper
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.net.request.TestResultModel
import de.melverel.myhandycheck.net.request.TestResultRequest
import de.melverel.myhandycheck.net.response.InsertResultResponse
import de.melverel.myhandycheck.net.response.InteractResponse
import de.melverel.myhandycheck.net.response.TestIdResponse
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.FCMTokenEntity
import de.melverel.myhandycheck.room.entity.FeedbackEntity
import de.melverel.myhandycheck.room.entity.ImageEntity
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.room.entity.ReferralEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.transfer.utils.OSUtils
import de.melverel.myhandycheck.transfer.wifip2p.WifiPeerHandler
import de.melverel.myhandycheck.utils.ConnectionUtil
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.utils.toHex
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.views.drawer.DebugDrawer
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The annotated lifecycle methods receive process-wide events only after onCreate registers this
 * object with ProcessLifecycleOwner; getCameraXConfig supplies the Camera2 defaults to CameraX.
 */
open class App : Application(), LifecycleObserver, CameraXConfig.Provider {
    companion object {
        private const val TRAFFIC_STATS_TAG_APP = 0x3E8

        const val APP_DATABASE_NAME = "app-database"
        const val APP_DEBUG_DATABASE_NAME = "app-debug-database"

        private const val TRAFFIC_STATS_TAG_SENTRY = 0x3EB

        @JvmStatic
        operator fun get(context: Context?): App? {
            // Returns null when the context is null or when its application context is not an App.
            return context?.applicationContext as? App?
        }
    }

    @Inject
    lateinit var analytics: AnalyticsManager

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var connectionUtil: ConnectionUtil

    /**
     * Starts false, so the first online emission counts as a change and is logged, while a first
     * offline emission is not.
     */
    private var connectionStatus: Boolean = false

    var currentTestObserverInOperation = false

    private var currentTests: LiveData<TestEntity>? = null

    private var feedback: LiveData<FeedbackEntity>? = null

    var imageEntitiy: ImageEntity? = null

    private var imageList: LiveData<ImageEntity>? = null

    var inOperation = false

    /**
     * Set true by userObserver once a stored user is seen and never reset here; tryToLoginInteract
     * uses it to pick between re-observing and a full login.
     */
    private var interactLoginStatus: Boolean = false

    private var peerHandler: WifiPeerHandler? = null

    private var referral: LiveData<ReferralEntity>? = null

    var resultEntity: TestResultEntity? = null

    private var retry = 0

    private var tokenList: LiveData<FCMTokenEntity>? = null

    private var user: LiveData<InteractUserEntity>? = null

    private var waitingTestJob: Job? = null

    private var waitingTests: LiveData<TestResultEntity>? = null

    /**
     * Built on first access, which is the inject call in onCreate, and reused for the process
     * lifetime.
     */
    val component: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder().applicationModule(ApplicationModule(this)).build()
    }

    private val loggerReLinker = ReLinker.Logger { message ->
        Timber.d(message)
    }

    internal val mFilter: IntentFilter = IntentFilter()

    /**
     * Null emissions are ignored. Each non-null emission re-runs observeDb, which detaches and
     * then reattaches every queue observer, so each observer stays attached only once.
     */
    private val userObserver = Observer<InteractUserEntity> { user ->
        Timber.d("login observer called")
        if (user != null) {
            interactLoginStatus = true
            observeDb()
        }
    }

    /**
     * Interact.isDeviceOnline is updated on every emission, but analytics is logged only when the
     * value differs from connectionStatus. Every online emission calls doLogin again, and every
     * offline emission tears down the database observers.
     */
    private val connectionObserver = Observer<Boolean> { connected ->
        Interact.isDeviceOnline = connected
        if (connectionStatus != connected) {
            analytics.logEvent("connectivity_change", if (connected) "device_online" else "device_offline")
            connectionStatus = connected
        }
        if (connected) {
            Timber.d("connectionObserver triggers login")
            doLogin()
        } else {
            removeObservingDb()
            Timber.d("connectionObserver triggers unint")
            runOnUiThread { get(this)?.currentTestObserverInOperation = false }
        }
    }

    val api: IntractableService = ApiManager.getIntractableService()

    val feedbackHashMap = HashMap<Call<InsertResultResponse>, Long>()

    internal val feedbackCallback: Callback<InsertResultResponse> = FeedbackCallback(this)

    private val feedbackObserver = FeedbackObserver(this)

    private val referralCallback = ReferralCallback(this)

    /**
     * Every referral waiting (status 0) is sent; ReferralCallback marks it sent (status 2).
     */
    private val referralObserver: Observer<ReferralEntity?> = Observer { referralEntity ->
        referralEntity?.let { ref ->
            val token = Base64.encodeToString(
                PreferenceUtils.getPrefs(
                    applicationContext,
                    "token"
                ).hexStringToByteArray(), Base64.DEFAULT
            )
            // The token is rebuilt from preferences on each emission. Unlike the test-result and
            // test-id observers, no map tracks pending referral calls.
            api.updateReferrer(token, ref.url).enqueue(referralCallback)
        }
    }

    val hashMap = HashMap<Call<InsertResultResponse>, Long>()

    private val insertTestResultCallback = InsertTestResultCallback(this)

    private val waitingTestObserver: Observer<TestResultEntity?> = Observer { testResult ->
        testResult?.let {
            Timber.d("Test Result Send start for ${it.idaId}")
            // hashMap maps each in-flight insert call to the _id of its row. A row is sent only
            // while no pending call holds that id. Both callbacks drop the entry, so a failed send
            // can go out again on the next emission of the same row; a sent row leaves the queue.
            if (!hashMap.values.contains(it._id)) {
                val ida_Call: Call<*>?
                // IDA 190 reports its result in the comment field
                val result = if (testResult.idaId == 190) testResult.comment else testResult.result

                // The request carries the row's test id and group id along with the chosen result
                // and the IDA error codes mapped by Interact.
                ida_Call = api.insertTestResultAsync(
                    getToken(),
                    TestResultRequest(
                        it.testId,
                        TestResultModel(
                            it.idaId,
                            Interact.errorCodesForIDA(it.errorCode),
                            result,
                            it.resultJson,
                            it.testGroupId
                        )
                    )
                )

                if (!hashMap.values.contains(it._id)) {
                    // The Call object itself is the key, so the callback can find the row id from
                    // the call it is handed.
                    hashMap[ida_Call as Call<InsertResultResponse>] = it._id
                    ida_Call.enqueue(insertTestResultCallback)
                } else {
                    Timber.d("Result already send for ${it.idaId}")
                }
            } else {
                Timber.d("Result already send for ${it.idaId}")
            }
        }
    }

    var testHashMap = HashMap<Call<TestIdResponse>, Long>()

    private val currentTestCallback = CurrentTestCallback(this)

    private val currentTestObserver: Observer<TestEntity?> = Observer { testEntity ->
        testEntity?.let {
            // A negative idaId marks a test that still needs a test id. testHashMap keeps one
            // getTestId call per row _id. The callback stores the test id, or frees the row on failure.
            if (it.idaId < 0 && !testHashMap.values.contains(it._id)) {
                // The stored hex token is decoded to bytes and Base64-encoded with DEFAULT flags,
                // which adds line breaks and a trailing newline to the output.
                val token = Base64.encodeToString(
                    PreferenceUtils.getPrefs(
                        applicationContext,
                        "token"
                    ).hexStringToByteArray(), Base64.DEFAULT
                )
                // The service is fetched from ApiManager at this point instead of through the api
                // field.
                val call = ApiManager.getIntractableService().getTestId(token)
                if (!testHashMap.values.contains(it._id)) {
                    testHashMap[call] = it._id
                    call.enqueue(currentTestCallback)
                }
            }
        }
    }

    private val tokenObserver = TokenObserver(this)

    private val imageObserver = ImageObserver(this)

    /**
     * Any intent this receiver gets starts the bug-report chooser through submitReport.
     */
    internal val logsFileEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            submitReport()
        }
    }

    /**
     * Loads the account id, device id and token from preferences into Interact. The !! throws if
     * no token pref is stored. Removing the connection observer before adding it back makes
     * LiveData deliver the current connection value again, so the online or offline branch runs
     * right away.
     */
    fun doInteractLogin() {
        Interact.accountID =
            de.melverel.myhandycheck.transfer.utils.PreferenceUtils.getLongFromPrefs(this, "account_id")
        Interact.deviceID =
            de.melverel.myhandycheck.transfer.utils.PreferenceUtils.getLongFromPrefs(this, "device_id")
        Interact.loginToken = de.melverel.myhandycheck.transfer.utils.PreferenceUtils.getPrefs(this, "token")
        Interact.loginTokenBase64 =
            Base64.encodeToString(Interact.loginToken!!.hexStringToByteArray(), Base64.DEFAULT)

        connectionUtil.removeObserver(connectionObserver)
        connectionUtil.observeForever(connectionObserver)
    }

    /**
     * The user query is created once and cached. Re-adding userObserver redelivers the current
     * user, so observeDb runs again whenever a user already exists.
     */
    fun doLogin(): Unit {
        if (user == null) {
            user = appDatabase.interactUserDao().getInteractUser()
        }
        user?.removeObserver(userObserver)
        user?.observeForever(userObserver)
    }

    /**
     * Runs on a background thread. If the stored count differs from the helper's list, the table
     * is cleared and refilled. For example, 5 stored rows against 6 defined ones become the 6
     * defined rows. Otherwise the stored rows keep their ids and only their titles are refreshed
     * from the helper before being written back.
     */
    internal fun fillPreconditions() {
        doAsync {
            val cont = appDatabase.preconditionDao().getCountSync()
            val list = PreconditionHelper.getPreconditionEntityList()

            if (cont != list.size) {
                appDatabase.preconditionDao().clear()
                appDatabase.preconditionDao().insertPreconditionList(list)
            } else {
                val list = appDatabase.preconditionDao().getPreconditionsSync()
                for (entity in list) {
                    entity.title = PreconditionHelper.getEntityTitleFromId(entity.id)
                }
                appDatabase.preconditionDao().insertPreconditionList(list)
            }

        }
    }

    /**
     * `logcat -d` dumps the current log buffer and exits, so the read loop ends at end of stream.
     * The reader is closed and the process destroyed even if reading fails. On IOException the
     * builder is returned with whatever was read, or empty if exec itself failed.
     */
    private fun readLogs(): StringBuilder {
        val builder = StringBuilder()
        try {
            val process = Runtime.getRuntime().exec("logcat -d")
            val bufferedReader = BufferedReader(
                InputStreamReader(process.inputStream)
            )
            var line: String?
            try {
                while (bufferedReader.readLine().also { line = it } != null) {
                    builder.append("$line\n")
                }
            } finally {
                bufferedReader.close()
                process.destroy()
            }
        } catch (e: IOException) {
            Timber.e(e)
        }
        return builder
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed right after the base context is attached, before other
        // classes are loaded.
        MultiDex.install(this)
    }

    /**
     * Does nothing when a user row already exists. The registration sends the device name, model,
     * brand, system language, display name, IMEI, an empty field and an OS label.
     */
    suspend fun autoregister() {
        val interactUser = appDatabase.interactUserDao().getInteractUserSuspend()
        if (interactUser == null) {
            try {
                // Emulators register as a Google Pixel 3
                val model = if (MemoryUtils.buildModelContainsEmulatorHints(Build.MODEL)) {
                    "Pixel 3"
                } else {
                    Build.MODEL
                }
                val brand = if (MemoryUtils.buildModelContainsEmulatorHints(Build.MODEL)) {
                    "google"
                } else {
                    Build.BRAND
                }
                val service: IntractableService = ApiManager.getIntractableService()
                val loginResponse = service.autoRegisterSuspend(
                    OSUtils.getDeviceName(this),
                    model,
                    brand,
                    Locale.getDefault().language,
                    OSUtils.getDeviceDisplayName(this),
                    OSUtils.getIMEI(this),
                    "",
                    "Android ${Build.VERSION.RELEASE}"
                )
                // Any result other than "ok" falls back to observing the stored user on the UI
                // thread, and no user row is written.
                if (loginResponse.result != "ok") {
                    runOnUiThread { doLogin() }
                } else {
                    appDatabase
                        .interactUserDao()
                        .insertSuspend(InteractUserEntity(loginResponse, true))
                    // On success the user row is stored first, then Interact and preferences are
                    // filled. If accountId or did is null, the !! throws after the row and token
                    // are already saved, and the generic catch shows the failure toast.
                    Interact.accountID = loginResponse.accountId
                    Interact.deviceID = loginResponse.did
                    Interact.loginToken = loginResponse.token
                    de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeToPrefs(this, "token", loginResponse.token)
                    de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeLongToPrefs(this, "account_id", loginResponse.accountId!!)
                    de.melverel.myhandycheck.transfer.utils.PreferenceUtils.writeLongToPrefs(this, "device_id", loginResponse.did!!)
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                    sharedPreferences.edit().putBoolean("login_finished", true).apply()
                }
            } catch (he: HttpException) {
                Timber.e(he)
            } catch (e: Exception) {
                Timber.e(e)
                runOnUiThread {
                    Toast.makeText(this@App, "Registration failed", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    /**
     * Works only while no device-info row exists. The task is built with the App and invoked with
     * the doAsync receiver.
     */
    fun getDeviceInfo() {
        doAsync {
            if (appDatabase.deviceInfoDao().getDeviceInfoSync() == null) {
                // The stored entity holds the model's name and images; until the server's model
                // info arrives (GetDeviceInfoTask, asked here), the local row carries the build's model name.
                val info = DeviceInfoEntity(0, Build.MODEL, null, null, null, null, null)
                appDatabase.deviceInfoDao().insert(info)
                GetDeviceInfoTask(this@App)(this)
            }
        }
    }

    fun getPeerHandler(): WifiPeerHandler? = peerHandler

    /**
     * Joins the session id, a literal dollar sign and the hex form of the session key; session id
     * 12 gives "12$" followed by the hex digits.
     */
    fun getSessionKey() = "${Interact.sessionID}$${Interact.sessionKey.toHex()}"

    /**
     * Same encoding as the observers use: hex preference string to bytes to Base64 with DEFAULT
     * flags, including the trailing newline.
     */
    fun getToken(): String {
        return Base64.encodeToString(
            PreferenceUtils.getPrefs(
                this,
                "token"
            ).hexStringToByteArray(), Base64.DEFAULT
        )

    }

    /**
     * Both steps run in order on the IO dispatcher. If initApp throws, autoregister is not
     * reached.
     */
    fun init() {
        GlobalScope.launch(Dispatchers.IO) {
            // initApp ends with fillPreconditions, which only starts its own background task, so
            // autoregister does not wait for it.
            initApp()
            autoregister()
        }
    }

    /**
     * ReLinker messages are routed to Timber at debug level.
     */
    fun loadLibrary(libraryName: String) {
        ReLinker.log(loggerReLinker).loadLibrary(this, libraryName)
    }

    /**
     * Removal and attachment both go through runOnUiThread from the same thread, so the old
     * observers are detached before the new ones are attached. The LiveData queries are created on
     * the first call and reused after that.
     */
    internal fun observeDb() {
        removeObservingDb()
        if (waitingTests == null) {
            waitingTests = appDatabase.testResultDao().getWaitingTest()
        }
        if (currentTests == null) {
            currentTests = appDatabase.testDao().getWaitingToCreateReport()
        }
        if (imageList == null) {
            imageList = appDatabase.imageDao().getImageList()
        }
        if (tokenList == null) {
            tokenList = appDatabase.fcmTokenDao().getWaitingToken()
        }
        if (referral == null) {
            referral = appDatabase.referralDao().getReferral()
        }
        if (feedback == null) {
            feedback = appDatabase.feedbackDao().getFeedback()

        }
        // getDeviceInfo checks for the row again inside its own background task, so a row inserted
        // in between is not duplicated by this path.
        doAsync {
            if (appDatabase.deviceInfoDao().getDeviceInfoSync() == null) {
                getDeviceInfo()
            }
        }

        // Attach results stored while offline to the latest test
        GlobalScope.launch {
            // Each offline result gets the latest test id, or -1 when no test exists. All of them
            // are then written back in one insert.
            val entities = appDatabase.testResultDao().getOfflineResultsSuspend()
            Timber.d(entities.toString())
            for (result in entities ?: emptyList()) {
                val id = appDatabase.testDao().getLatestIdSuspend() ?: -1
                Timber.d("id is $id")
                result.testId = id
            }
            appDatabase.testResultDao().insertAllSuspend(entities)
        }

        // Attaching observers from the main thread makes each one receive the current value of its
        // query right away, which starts sending any rows already waiting.
        runOnUiThread {
            waitingTests?.observeForever(waitingTestObserver)
            currentTests?.observeForever(currentTestObserver)
            imageList?.observeForever(imageObserver)
            tokenList?.observeForever(tokenObserver)
            referral?.observeForever(referralObserver)
            feedback?.observeForever(feedbackObserver)
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP, with a short delay, after the last activity stops, so
     * this marks the whole app going to the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        analytics.logEvent("app_background", "app_background")
    }

    /**
     * The lifecycle observer is registered before super.onCreate. inject must run before init,
     * because init's coroutine and the observers use the lateinit database and analytics fields.
     */
    override fun onCreate() {
        // Watch for app-wide lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        super.onCreate()

        component.inject(this)

        init()
    }

    /**
     * ON_START from ProcessLifecycleOwner fires when the first activity starts, marking the app
     * coming to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        analytics.logEvent("app_foreground", "app_foreground")
    }

    /**
     * Re-adding the observer redelivers the current connection state, which drives either doLogin
     * or the teardown, without reloading ids from preferences.
     */
    fun reObserve() {
        runOnUiThread {
            connectionUtil.removeObserver(connectionObserver)
            connectionUtil.observeForever(connectionObserver)
        }
    }

    /**
     * userObserver is also detached here, so after a disconnect the chain resumes only when
     * doLogin attaches it again. The in-progress state is reset on the same UI-thread pass.
     */
    protected fun removeObservingDb() {
        runOnUiThread {
            waitingTests?.removeObserver(waitingTestObserver)
            currentTests?.removeObserver(currentTestObserver)
            imageList?.removeObserver(imageObserver)
            tokenList?.removeObserver(tokenObserver)
            referral?.removeObserver(referralObserver)
            feedback?.removeObserver(feedbackObserver)
            this@App.user?.removeObserver(userObserver)

            waitingTestJob?.cancel()
            resultEntity = null
            inOperation = false
        }
    }

    fun setPeerHandler(ph: WifiPeerHandler) {
        peerHandler = ph
    }

    /**
     * Builds an ACTION_SEND intent with the debug recipients, a subject made from the app name,
     * and a body that frames the logcat dump between separator lines.
     */
    fun submitReport() {

        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            DebugDrawer.BUG_REPORT_EMAILS
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.nontranslate_app_name) + " bug report")
        intent.type = "text/html"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val content = StringBuilder()
        content.append(
            "========================================================================================"
        ).appendLine()
            .appendLine()
        // readLogs blocks until logcat finishes and runs on the calling thread.
        val readLogs = readLogs()
        content.append(readLogs.toString().trim()).appendLine()
            .appendLine()
        content.append(
            "========================================================================================"
        ).appendLine()

        intent.putExtra(Intent.EXTRA_TEXT, content.toString())

        // The chooser is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        val intent6 = Intent.createChooser(intent, getString(R.string.drawer_send_bug_report))
        intent6.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            applicationContext.startActivity(intent6)
        } catch (ex: Exception) {
            Timber.e(ex)
            Toast.makeText(
                applicationContext,
                "Could not send report: " + ex.cause,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Before any user has been seen, only the connection observer is reattached, and the Interact
     * ids stay as they are. After that, doInteractLogin reloads the ids and token from preferences
     * first.
     */
    fun tryToLoginInteract() {
        if (!interactLoginStatus) {
            reObserve()
        } else {
            doInteractLogin()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }
}
