/*
 * Runs a repeated battery discharge test. It lists three prerequisites, and when they hold, it
 * puts the device under full screen brightness plus CPU and GPU load while a battery receiver
 * records each change in charge level. The prerequisite checks are run by checkConditions, both
 * from the start button and from the system broadcasts in intentFilter, and their state is kept in
 * conditionList. Each group of level changes is summarized into a TestResultEntity stored under
 * testId. While the connection is up, observeDb fetches a server test id and fills in test rows
 * that still lack one. abort undoes the brightness change, stops the load and unregisters both
 * receivers.
 */
package de.melverel.myhandycheck.mvvm.ui.battery

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import de.melverel.batterydischarge.BatteryDrainingActivity
import de.melverel.batterydischarge.BatteryDrainingActivity.ConditionCheckEnum.BATTERY_LEVEL_CHECK
import de.melverel.batterydischarge.BatteryDrainingActivity.ConditionCheckEnum.CHARGER_CHECK
import de.melverel.batterydischarge.BatteryDrainingActivity.ConditionCheckEnum.WRITE_SYSTEM_PERMISSION_CHECK
import de.melverel.batterydischarge.load.LoadRunner
import de.melverel.batterydischarge.utils.BatteryUtils
import de.melverel.batterydischarge.utils.ScreenUtils
import de.melverel.batterydischarge.viewadapters.InstructionsStatusAdapter
import de.melverel.batterydischarge.viewadapters.InstructionsStatusAdapter.InstructionsStatus
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.RepeatedBatteryModel
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.request.BatteryLevelComment
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.battery.BatteryLevel
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.utils.ConnectionUtil
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.utils.logExecutionTime
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.utils.startAnimatingIfNotLowRam

import logging.core.ErrorLogger

import java.util.Date

import javax.inject.Inject
import javax.inject.Named

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync

class RepeatedBatteryActivity : AppCompatActivity() {
    /**
     * The same value feeds the label text and the level check, so a level of 39 fails and 40
     * passes.
     */
    private val START_MINIMUM_BATTERY = 40 //battery should be charged >= this

    /**
     * Sets how many level changes the test waits for. checkConditions recomputes it as 5 times the
     * depletion percentage, so the default "20" gives 100.
     */
    private var BATTERY_LEVEL_TIMES = 20
    /**
     * The inject call must come before the connectivity observer, because that observer reads the
     * lateinit appDatabase.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repeated_battery)
        (application as App).component.inject(this)
        initViews()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Each true emission marks waiting results and starts the database observers again. A
        // false emission detaches those observers until the connection returns.
        ConnectionUtil.getInstance(applicationContext).observe(
            this,
            {
                if (it) {
                    doAsync {
                        // Runs off the main thread, because the database call blocks.
                        appDatabase.testResultDao().updateAllWaiting()
                    }
                    observeDb()
                } else {
                    removeObservingDb()
                }
            }
        )
    }

    /**
     * The request code sent along with the location settings screen in turnOffGPS.
     */
    private val OPEN_LOCATION_REQUEST = 1903

    /**
     * Positions here match conditionList and the recycler rows, so the order sets which check each
     * label describes.
     */
    private val instructionsStatus = arrayListOf(
        "Charger disconnected",
        "Battery charged over $START_MINIMUM_BATTERY %",
        "Can write system settings"
    )

    /**
     * indices of the prerequisites the user can be guided to fix
     */
    private val canGuideList = intArrayOf(2, 3)
    private var headerText: TextView? = null
    private var recycler: RecyclerView? = null
    /**
     * Built on first access with every check set to false. Here true means the prerequisite is
     * unmet. checkConditions addresses entries by the ordinals of the imported check enum.
     */
    private val conditionList by lazy { ArrayList<BatteryDrainingActivity.ConditionCheck>(instructionsStatus.size).apply { instructionsStatus.forEach { add(BatteryDrainingActivity.ConditionCheck(false, it)) } } }

    /**
     * A broadcast for any of these actions makes broadcastReceiver re-evaluate the prerequisites.
     */
    private val intentFilter = IntentFilter().apply {
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        addAction("android.intent.action.SIM_STATE_CHANGED")
        addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(Intent.ACTION_BATTERY_CHANGED)
    }

    /**
     * While a test runs, the level check is turned off, so the draining battery does not abort it.
     * Plugging in a charger still does.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkConditions(!testRunning)
            updateInstructions()
        }
    }

    /**
     * None of these flags is reassigned in this class. Only switchCharger is read, so the charger
     * and level checks stay active.
     */
    private var switchCharger = true
    private var switchAirplane = true
    private var switchGPS = true
    private var switchBluetooth = true
    private var switchWifi = true
    private var switchAutoBrightness = true
    private var switchBrightness = true

    /**
     * checkConditions overwrites these on every call. Only chargingStatus feeds a condition.
     */
    private var chargingStatus = false
    private var airplane = false
    private var wifi = false
    private var bluetooth = false
    private var gps = false
    private var autoBrightness = false
    private var tryManualBrightness = false
    private var testRunning = false

    /**
     * Returns true only when name is in the string set stored under
     * "battery_mandatory_prerequisites". A missing set counts as empty.
     */
    private fun getBooleanPref(name: String): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val mandatoryConditions = prefs.getStringSet("battery_mandatory_prerequisites", mutableSetOf())
        return mandatoryConditions?.contains(name) ?: false
    }

    /**
     * Returns true only when no entry in conditionList is true. On the first unmet entry it shows
     * the get-ready header, aborts a running test with a toast, and returns false.
     */
    private fun checkConditions(testNotRunning: Boolean = true): Boolean {
        chargingStatus = batteryUtils.isMobileCharging()
        airplane = batteryUtils.isAirplaneModeOn()
        wifi = batteryUtils.isWiFiEnabled()
        bluetooth = batteryUtils.isBlueToothEnabled()
        gps = batteryUtils.isGPSEnabled()
        autoBrightness = ScreenUtils.isBrightnessAuto(applicationContext)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Example: a preference of "15" gives 75 level changes. A value that is not a number makes
        // toInt throw.
        this.BATTERY_LEVEL_TIMES = 5 * (prefs.getString("battery_depletion_percentage", "20")?.toInt() ?: 20)
        // The !! operator throws NullPointerException if the level cannot be read.
        val chargeLevel = batteryUtils.getBatteryChargelevel()!!
        val batteryTemperature = batteryUtils.getBatteryTemperature()!!

        // A connected charger marks this check unmet.
        if (switchCharger) {
            conditionList[CHARGER_CHECK.ordinal].condition = chargingStatus
        } else {
            conditionList[CHARGER_CHECK.ordinal].condition = false
        }

        // Skipped when the test is running or when its key is in the mandatory set. Otherwise a
        // level of 35 is flagged, because 35 < 40.
        if (switchCharger && testNotRunning && !getBooleanPref("battery_prerequisites_charge")) {
            conditionList[BATTERY_LEVEL_CHECK.ordinal].condition = chargeLevel < START_MINIMUM_BATTERY
        } else {
            conditionList[BATTERY_LEVEL_CHECK.ordinal].condition = false
        }

        // Met either when the app can write system settings or when its key is in the mandatory
        // set.
        if (ScreenUtils.canWriteToSettings(applicationContext) || getBooleanPref("battery_prerequisites_write_system")) {
            conditionList[WRITE_SYSTEM_PERMISSION_CHECK.ordinal].condition = false
        } else {
            conditionList[WRITE_SYSTEM_PERMISSION_CHECK.ordinal].condition = true
        }

        // Refreshes the rows before the loop below can return early, so the list shows every
        // check's current state.
        updateInstructions()

        // Only the first true entry matters, because the loop returns on it.
        conditionList.forEach {

            if (it.condition) {
                headerText?.setText(R.string.get_ready_to_start)
                headerText?.tag = R.string.get_ready_to_start
                if (testRunning) {
                    testRunning = false
                    // abort also stops the load and restores the brightness. Unregistering a
                    // receiver that is not registered throws IllegalArgumentException, so its
                    // calls are wrapped.
                    abort()
                    Toast.makeText(this, "Test interrupted", Toast.LENGTH_LONG).show()
                }
                return false
            }
        }

        headerText?.setText(R.string.ready)
        headerText?.tag = R.string.ready

        return true
    }

    /**
     * Binds the views, fills the checklist, and starts listening for condition broadcasts. The
     * start button only launches the test when checkConditions returns true.
     */
    private fun initViews() {
        val startButton = findViewById<AppButton>(R.id.start)
        headerText = findViewById<TextView>(R.id.precondition_header)

        recycler = findViewById<RecyclerView>(R.id.precondition_recycler)

        statusTxt = findViewById<TextView>(R.id.status_text)

        val list = arrayListOf<InstructionsStatus>()
        instructionsStatus.forEach { list.add(InstructionsStatus(it, false)) }
        // Each row's click reports its position to clickButtonFor.
        recycler?.adapter = InstructionsStatusAdapter(list) { position ->
            clickButtonFor(position)
        }

        updateInstructions()

        startButton.setOnClickListener {
            if (checkConditions()) {
                startTest()
            }
        }

        // Registered once per creation; abort is the only place that unregisters it.
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * The "debug" qualifier selects which AppDatabase binding is injected. Reading this before
     * inject runs throws UninitializedPropertyAccessException.
     */
    @Inject
    @field:Named("debug")
    lateinit var appDatabase: AppDatabase

    private fun openAirplaneSettings() {
        val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun turnOffWifi() {
        // Falls back to the Wi-Fi settings screen whenever the helper reports that it could not
        // turn Wi-Fi off itself.
        if (!de.melverel.diagnostics.utils.battery.BatteryUtils.disableWiFi(this)) {
            // take to Settings!
            val settingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(settingsIntent)
        }
    }

    private fun turnOffBluetooth() {
        de.melverel.diagnostics.utils.battery.BatteryUtils.disableBluetooth()
    }

    /**
     * Location cannot be switched off in code here, so the user is sent to the settings screen
     * with a toast.
     */
    private fun turnOffGPS() {
        Toast.makeText(this, R.string.prereq_turn_off_location, Toast.LENGTH_LONG).show()
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(intent, OPEN_LOCATION_REQUEST)
    }

    /**
     * Without write permission, it sets tryManualBrightness and asks for the permission. Otherwise
     * it switches to manual brightness and rechecks at once.
     */
    private fun turnOffAutoBrightness() {
        if (!ScreenUtils.canWriteToSettings(applicationContext)) {
            // ask for permission
            tryManualBrightness = true
            askPermissionForWriteSettings()
        } else {
            ScreenUtils.setBrightnessManual(applicationContext)
            // be sure we are turned off
            checkConditions()
        }
    }

    /**
     * Position 2 is the write-settings row in instructionsStatus. Other positions do nothing.
     */
    private fun clickButtonFor(position: Int) {
        // guide the user to fix the prerequisite at this position
        when (position) {
            2 -> turnOffAutoBrightness()
            3 -> askPermissionForWriteSettings()
        }
    }

    /**
     * Rebuilds the adapter's list in place and shows each status as met when its condition is
     * false. It returns early if the recycler or its adapter is not set yet.
     */
    private fun updateInstructions() {
        val adapter = recycler?.adapter ?: return
        when (adapter) {
            is InstructionsStatusAdapter -> {
                val feedback = adapter.getList()
                feedback.clear()
                instructionsStatus.forEachIndexed { index, string ->
                    feedback.add(InstructionsStatus(string, !conditionList[index].condition, index in canGuideList))
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun askPermissionForWriteSettings() {
        // Before API 23, no runtime grant is needed for this, so nothing opens. The package URI
        // opens this app's own entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ScreenUtils.canWriteToSettings(applicationContext)) {
            val allowWriteIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            allowWriteIntent.data = Uri.parse("package:" + packageName)
            allowWriteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(allowWriteIntent)
        }
    }
    /**
     * Created once by observeDb and reused on every reconnect.
     */
    var currentTests: LiveData<TestEntity>? = null
    /**
     * Called from the connectivity observer each time the connection comes up. Every call inserts
     * a new TestEntity and attaches observers again.
     */
    fun observeDb() {
        ErrorLogger.log("======= OBSERVE DB ===========")

        doAsync {
            val token = PreferenceUtils.getPrefs(applicationContext, "token")
            // The stored token is a hex string. It is turned into bytes and then Base64 before
            // being sent. The execute call blocks, so it runs inside doAsync.
            val response = ApiManager.getIntractableService().getTestId(Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)).execute()

            // A missing response body stores -1 as the server id. The value returned by insert
            // becomes testId, which tags every result saved during the test.
            testId = appDatabase.testDao().insert(TestEntity(0L, response.body()?.id?.toLong() ?: -1, Date().time))
        }

        // The LiveData objects survive removeObservingDb, so a reconnect reuses them.
        if (waitingTests == null) {
            waitingTests = appDatabase.testResultDao().getWaitingTest()
        }
        if (currentTests == null) {
            currentTests = appDatabase.testDao().getCurrentTestLive()
        }

        // Compares ids so that a re-emission of the same row is not processed twice. A new row is
        // saved back with status 2 on a background thread.
        waitingTests?.observe(this, { testResultEntity ->
            if (testResultEntity?._id != resultEntity?._id) {
                resultEntity = testResultEntity
                testResultEntity?.let {
                    doAsync {
                        it.status = 2
                        appDatabase.testResultDao().insert(it)
                        appDatabase.testDao().getCurrentTest()
                    }
                }
            }
        })

        // A negative idaId means the server id is still missing, for example -1 after a failed
        // fetch. A new id is requested, and the row is only updated when the reply is positive.
        currentTests?.observe(this, { tests ->
            if (tests != null && tests.idaId < 0) {
                val token = PreferenceUtils.getPrefs(applicationContext, "token")
                val encodeToString = Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)
                doAsync {
                    val response = ApiManager.getIntractableService().getTestId(encodeToString).execute().body()
                    val idaId = response?.id?.toLong() ?: -1
                    if (idaId > 0) {
                        tests.idaId = idaId
                        // The transaction keeps the test row and its results' test id from being
                        // written apart.
                        appDatabase.runInTransaction {
                            appDatabase.testDao().insert(tests)
                            appDatabase.testResultDao().updateTestId(tests._id)
                        }
                    }
                }
            }
        })
    }
    var waitingTests: LiveData<TestResultEntity>? = null
    var resultEntity: TestResultEntity? = null
    /**
     * Only removes the observers. The fields keep their LiveData so observeDb can attach again.
     */
    fun removeObservingDb() {
        waitingTests?.removeObservers(this)
        currentTests?.removeObservers(this)
    }
    /**
     * Stays at -1 until the insert in observeDb finishes, so results saved before that carry -1.
     */
    private var testId: Long = -1

    /**
     * Swaps the running view for the result list, then calls abort so the load and the brightness
     * stop once results are shown.
     */
    private fun showResults(list: List<RepeatedBatteryModel>) {
        findViewById<RecyclerView>(R.id.result_recycler).adapter = RepeatedBatteryAdapter()
        (findViewById<RecyclerView>(R.id.result_recycler).adapter as RepeatedBatteryAdapter).submitList(list)
        findViewById<LinearLayout>(R.id.run_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.result_container).visibility = View.VISIBLE
        // turn off stress
        abort()
    }

    private fun startTest() {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once. mBatInfoReceiver uses that first delivery as its baseline.
        registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        testRunning = true

        findViewById<LinearLayout>(R.id.start_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.run_container).visibility = View.VISIBLE
        val batteryAnimation = findViewById<ImageView>(R.id.battery_animation)
        batteryAnimation.setImageResource(R.drawable.ic_battery_animated)
        batteryAnimation.startAnimatingIfNotLowRam()
        run()
    }

    private var statusTxt: TextView? = null

    private val batteryUtils: BatteryUtils by lazy { BatteryUtils(this) }

    private var loadRunner: LoadRunner? = null
    private var brightnessBeforeTest = -1

    /**
     * logExecutionTime passes back the block's value, which is how loadRunner gets set.
     */
    fun run() {
        // run the test
        loadRunner = logExecutionTime("#startTest -> setup") {
            setup()
        }

        logExecutionTime("#startTest -> startBrightnessStress") {
            // 255 is the top of the system brightness range, which drives screen load for the
            // test. abort restores the level read here.
            if (brightnessBeforeTest < 0) brightnessBeforeTest = ScreenUtils.getBrightness(this)
            ScreenUtils.setBrightness(this, 255)
        }

        logExecutionTime("#startTest -> startCPUStress") {
            loadRunner?.startCpuStress()
        }

        logExecutionTime("#startTest -> startGPUStress") {
            loadRunner?.startGpuStress()
        }
    }

    /**
     * "0" selects JAVA_AND_RS. "1", a missing preference and any other value select
     * BATTERY_WASTER.
     */
    private fun setup(): LoadRunner {

        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val computationType = defaultPrefs.getString("battery_computation_type", "1")

        val type =
            when (computationType) {
                "1" -> LoadRunner.ComputationType.BATTERY_WASTER
                "0" -> LoadRunner.ComputationType.JAVA_AND_RS
                else -> LoadRunner.ComputationType.BATTERY_WASTER
            }

        ErrorLogger.log("Selected computation type ($type) from preference ($computationType)")
        return LoadRunner(this, type)
    }

    /**
     * Ensures that leaving the screen ends the load, restores brightness and unregisters the
     * receivers.
     */
    override fun onDestroy() {
        super.onDestroy()
        abort()
    }
    /**
     * Can be called more than once. The brightness is only restored while a saved level exists,
     * and the unregister calls are wrapped.
     */
    fun abort() {
        // turn off brightness stress; nothing changes if no stress ran
        if (brightnessBeforeTest >= 0) {
            // Resetting to -1 lets the next run save a fresh level and makes a second abort skip
            // this step.
            ScreenUtils.setBrightness(applicationContext, brightnessBeforeTest)
            brightnessBeforeTest = -1
        }

        loadRunner?.stopCpuStress()
        loadRunner?.stopGpuStress()

        tryIgnore { unregisterReceiver(mBatInfoReceiver) }

        // stop listening for condition changes
        tryIgnore { unregisterReceiver(broadcastReceiver) }
    }
    /**
     * Counts level changes during the test and turns each group of them into a saved result. The
     * object lives as long as the activity, so its fields carry over between registrations.
     */
    private val mBatInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private var batteryLatestLevel = 0
        private var batteryStartingLevel = 0
        // Counts level changes since the baseline and is compared with BATTERY_LEVEL_TIMES.
        private var totalCount = 0
        private var isFirstTime = true
        // Holds only the current group, because it is cleared after each group is saved.
        val levelList = ArrayList<BatteryLevel>()
        // Mean milliseconds between level changes. It stays -1 until two changes are known.
        private var timeDiff = -1L
        // Time of the last baseline or last change, which is used to measure the next interval.
        private var latestTimeStamp = -1L
        // One model per saved group, and it is passed to showResults.
        val list = ArrayList<RepeatedBatteryModel>()

        override fun onReceive(arg0: Context, intent: Intent) {
            try {
                val batteryLevelNow = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius. Integer division turns 325
                // into 32, and the missing default -1 into 0.
                val batteryTemperatureNow = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)

                if (isFirstTime) {
                    // The first broadcast only sets the baseline. Registering for the sticky
                    // ACTION_BATTERY_CHANGED delivers the current state at once. Only a later
                    // broadcast with another level counts as a change.
                    batteryStartingLevel = batteryLevelNow - 1
                    batteryLatestLevel = batteryLevelNow
                    isFirstTime = false
                    latestTimeStamp = Date().time
                    thread {
                        // Clears stored levels from earlier runs on a separate thread.
                        appDatabase.batteryLevelDao().deleteAll()
                    }
                } else {
                    // A broadcast with the same level, such as one for a temperature change, is
                    // ignored here.
                    if (batteryLatestLevel != batteryLevelNow) {
                        // The first argument is the time since the previous change, in
                        // milliseconds. Later code reads it back as timestamp.
                        val batteryLevel = BatteryLevel(Date().time - latestTimeStamp, batteryLevelNow.toFloat(), batteryTemperatureNow.toFloat(), 0L, 0, 0)
                        levelList.add(batteryLevel)

                        thread {
                            appDatabase.batteryLevelDao().insertAll(batteryLevel)
                        }

                        totalCount++
                        batteryLatestLevel = batteryLevelNow
                        latestTimeStamp = Date().time
                    }
                }
                // Example: intervals of 60000 and 66000 ms give 126000 / 2 = 63000.
                if (levelList.size > 1) {
                    timeDiff = levelList.sumBy { it.timestamp.toInt() }.toLong() / levelList.size
                }
                if (timeDiff > 0) {
                    // The result is in minutes. With 63000 ms, 100 planned changes and 2 done,
                    // 63000 × 98 / 1000 / 60 = 102 after integer division, shown as 103.
                    val remainingTotalDischargeTimeInSeconds = timeDiff * (BATTERY_LEVEL_TIMES - totalCount) / 1000 / 60

                    statusTxt?.text = "Battery Level: $batteryLevelNow, Battery Temperature: $batteryTemperatureNow" + "\n" + "${remainingTotalDischargeTimeInSeconds + 1} minutes left"
                } else {
                    statusTxt?.text = "Battery Level: $batteryLevelNow, Battery Temperature: $batteryTemperatureNow"
                }

                // With 100 planned changes, a group closes every 20 changes, and the 100th change
                // closes the last group.
                if (levelList.size > 0 && levelList.size % (BATTERY_LEVEL_TIMES / 5) == 0) {
                    // The last chunk shows the results once its model is in the list.
                    val lastChunk = totalCount == BATTERY_LEVEL_TIMES
                    // save the collected levels as a test result
                    doAsync {
                        // Built from the group before it is cleared. It holds the summed
                        // intervals, the change count and one request entry per level. Missing
                        // values become -1.
                        val comment = BatteryLevelComment(
                            levelList.map { it.timestamp }.sum(),
                            levelList.size.toLong(),
                            0L,
                            0L,
                            levelList.map {
                                de.melverel.myhandycheck.net.request.BatteryLevel(
                                    it.timestamp,
                                    it.batteryTemperature?.toLong() ?: -1,
                                    it.batteryLevel?.toLong() ?: -1,
                                    0,
                                    0,
                                    0
                                )
                            }
                        )

                        // Stored under testId, with the depletion time shown in whole seconds and
                        // the JSON of the comment.
                        appDatabase.testResultDao().insert(TestResultEntity(0L, testId, 190, 4, "${comment.depletionTime / 1000} seconds", Gson().toJson(comment), 5, Gson().toJson(comment)))

                        // The summed temperature is divided by comment.depletionRange. The model
                        // also takes the depletion time and range.
                        list.add(RepeatedBatteryModel(levelList.sumByDouble { it.batteryTemperature?.toDouble() ?: 0.0 } / comment.depletionRange, comment.depletionTime.toInt(), comment.depletionRange.toInt()))

                        // Empties the group after the comment and model are built, so the next
                        // group starts from zero.
                        levelList.clear()
                        if (lastChunk) runOnUiThread { showResults(list) }
                    }
                }
                else if (totalCount == BATTERY_LEVEL_TIMES) {
                    // Shows results when the final change does not land on a group boundary.
                    showResults(list)
                }
            } catch (e: Exception) {
                // A failure is logged and not rethrown, so later broadcasts still reach this
                // receiver.
                ErrorLogger.error(e, "Battery Info Error")
            }
        }
    }
}
