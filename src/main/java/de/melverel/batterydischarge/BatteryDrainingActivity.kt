/*
 * Runs a battery-drain test screen. Before a start, it checks device conditions (charger, airplane
 * mode, radios, auto-brightness, battery level, write-settings permission) against the user's
 * preferences and shows each one as an instruction row. Once every enabled check passes, it raises
 * screen brightness and starts CPU and GPU load through a LoadRunner. A BatteryTracker thread then
 * polls once per second: it re-checks conditions, stores changed level and temperature readings in
 * the app database, and interrupts the test when a check fails or the battery runs low. The
 * volatile test state links the UI thread and the tracker; checkConditions and updateInstructions
 * share the activity lock over the condition fields.
 */
package de.melverel.batterydischarge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import de.melverel.batterydischarge.load.LoadRunner
import de.melverel.batterydischarge.utils.BatteryUtils
import de.melverel.batterydischarge.utils.DataUtil
import de.melverel.batterydischarge.utils.ScreenUtils
import de.melverel.batterydischarge.viewadapters.InformationAdapter
import de.melverel.batterydischarge.viewadapters.InstructionsStatusAdapter
import de.melverel.gpuburner.GpuBurner
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.room.battery.BatteryLevel
import de.melverel.myhandycheck.utils.logExecutionTime
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.views.SteppedProgressView

import java.util.Calendar
import java.util.Locale

class BatteryDrainingActivity : AppCompatActivity() {
    /**
     * Battery percentage at or below which the tracker interrupts a running test, e.g. a reading
     * of 20 stops it and 21 does not.
     */
    private val STOP_MINIMUM_BATTERY = 20
    /**
     * Start threshold shown in the row text; the level check fails when batteryLevel < 30, but
     * only while the charger preference is on and micDependantCheck is true.
     */
    private val START_MINIMUM_BATTERY = 30
    /**
     * Row labels for the information list; updateInformations writes temperature at index 0 and
     * level at index 1, so this order must match.
     */
    private val informations = arrayListOf(
            "Temperature",
            "Battery level"
    )
    /**
     * Row texts; a row's index is its key in conditionRows and canGuideList, and conditionList
     * gets one entry per row, so adding or moving rows means updating those too.
     */
    private val instructionsStatus = arrayListOf(
            "Airplane Mode on",
            "Charger disconnected",
            "Battery charged over $START_MINIMUM_BATTERY %",
            "Auto-Brightness off",
            "WiFi off",
            "Location services off",
            "Bluetooth off",
            "Can write system settings"

    )
    /**
     * Row indices whose status item is marked guidable; clickButtonFor acts on these same indices.
     */
    private val canGuideList = intArrayOf(0, 3, 4, 5, 6) // rows where we can guide the user
    /**
     * Replaced in onResume from the "battery_computation_type" preference, so startTest always
     * sees the current choice.
     */
    private var listPrefComputation = LoadRunner.ComputationType.BATTERY_WASTER
    /**
     * Delay in milliseconds between tracker polls, and also before the first poll.
     */
    internal val SLEEP_INTERVAL = 1000L
    /**
     * Preference switches loaded in onResume; when a switch is false, checkConditions forces its
     * check to pass.
     */
    private var switchAirplane = false
    private var switchGPS = false
    private var switchBluetooth = false
    private var switchWifi = false
    private var switchAutoBrightness = false
    private var switchCharger = false
    private var switchBrightness = false
    /**
     * Indefinite "conditions not met" snackbar from the last failed start; it is dismissed on
     * pause, on resume and at the next start.
     */
    private var snackBar: Snackbar? = null
    /**
     * Replaced on every startTest; while it is null, the stress start and stop calls do nothing.
     */
    private var loadRunner: LoadRunner? = null
    private var batteryTrackerThread: Thread? = null
    /**
     * Written on the UI thread and read by the tracker loop on its own thread; the loop ends at
     * its next check once this leaves Running.
     */
    @Volatile
    private var test: Test = Test.Stopped
    /**
     * -1 means no level is saved; a negative value gates the save, so a second start keeps the
     * pre-stress level rather than 255.
     */
    private var brightnessBeforeStress = -1


    /**
     * Reads device state into the shared fields, then marks each conditionList entry true when its
     * requirement is violated. It returns true only when no entry is true. Synchronized because
     * both the UI thread and the tracker call it. With the charger switch on, a level of 25 fails
     * the level row at start (micDependantCheck true), but the tracker passes false and ignores
     * it.
     */
    @Synchronized
    private fun checkConditions(includeAllConditions: Boolean, micDependantCheck: Boolean) = run {
        chargingStatus = batteryUtils.isMobileCharging()

        airplane = batteryUtils.isAirplaneModeOn()
        wifi = batteryUtils.isWiFiEnabled()
        bluetooth = batteryUtils.isBlueToothEnabled()
        gps = batteryUtils.isGPSEnabled()


        autoBrightness = ScreenUtils.isBrightnessAuto(applicationContext)
        screenBrightness = ScreenUtils.getBrightness(applicationContext)

        // The !! asserts throw if BatteryUtils returns null for level or temperature.
        batteryLevel = batteryUtils.getBatteryChargelevel()!!
        batteryTemperature = batteryUtils.getBatteryTemperature()!!


        // The charger row asks for the charger to be disconnected, so it fails while
        // chargingStatus is true.
        if (switchCharger) {
            conditionList[ConditionCheckEnum.CHARGER_CHECK.ordinal].condition = chargingStatus
        } else {
            conditionList[ConditionCheckEnum.CHARGER_CHECK.ordinal].condition = false
        }
        if (switchAutoBrightness) {
            conditionList[ConditionCheckEnum.AUTO_BRIGHTNESS_CHECK.ordinal].condition = autoBrightness
        } else {
            conditionList[ConditionCheckEnum.AUTO_BRIGHTNESS_CHECK.ordinal].condition = false
        }

        // Example: charger switch on, micDependantCheck true, level 29 gives 29 < 30, a failure;
        // level 30 passes.
        if (switchCharger && micDependantCheck) {
            conditionList[ConditionCheckEnum.BATTERY_LEVEL_CHECK.ordinal].condition = batteryLevel < START_MINIMUM_BATTERY
        } else {
            conditionList[ConditionCheckEnum.BATTERY_LEVEL_CHECK.ordinal].condition = false

        }
        // The write-settings check does not depend on any preference switch.
        conditionList[ConditionCheckEnum.WRITE_SYSTEM_PERMISSION_CHECK.ordinal].condition = !ScreenUtils.canWriteToSettings(this)
        // Airplane mode fails while it is off; WiFi, location and Bluetooth fail while they are
        // on, each only if its switch is enabled.
        conditionList[ConditionCheckEnum.AIRPLANE_CHECK.ordinal].condition = switchAirplane && !airplane
        conditionList[ConditionCheckEnum.WIFI_CHECK.ordinal].condition = switchWifi && wifi
        conditionList[ConditionCheckEnum.LOCATION_CHECK.ordinal].condition = switchGPS && gps
        conditionList[ConditionCheckEnum.BLUETOOTH_CHECK.ordinal].condition = switchBluetooth && bluetooth
        // Every entry is set above, one per enum ordinal.
        conditionList.all { !it.condition }
    }

    /**
     * Called by the instructions adapter with a row index. Indices 0, 4, 5 and 6 open settings or
     * switch a radio off, index 3 only shows a toast, and any other index does nothing.
     */
    private fun clickButtonFor(index: Int) {
        when (index) {
            0 ->  openAirplaneSettings()
            4 ->  turnOffWifi();
            5 ->  turnOffGPS()
            6 ->  turnOffBluetooth()
            3 -> {
                Toast.makeText(this, "Not implemented yet", Toast.LENGTH_LONG).show()
            }
        }
        Unit
    }

    /**
     * Request code that links the location settings screen opened by turnOffGPS to
     * onActivityResult.
     */
    private val OPEN_LOCATION_REQUEST = 1903

    /**
     * Re-runs the start-time checks (level check on) after the user returns from location
     * settings, so the row reflects the new state.
     */
    private fun controlLocationChange() {
        val includeAllConditions = false
        val micDependantCheck = true
        checkConditions(includeAllConditions, micDependantCheck)

        updateInstructions()
    }

    /**
     * Only the location request refreshes the rows; the share and details screens started with
     * code 0 fall through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OPEN_LOCATION_REQUEST) {
            controlLocationChange()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Lazy, because applicationContext is only usable once the activity is attached.
     */
    private val batteryUtils: BatteryUtils by lazy { BatteryUtils(applicationContext) }
    /**
     * Looked up on every access and cast; valid only after onCreate has set the adapter.
     */
    private val instructionsAdapter: InstructionsStatusAdapter
        get() = this.findViewById<RecyclerView>(R.id.instructions_rv).adapter as InstructionsStatusAdapter
    /**
     * A fresh Calendar on each access, so every stored reading gets the current time.
     */
    private val calendarInstance: Calendar
        get() = Calendar.getInstance(Locale.getDefault())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_draining)
        // Keeps the display on while this activity is in the foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        title = "Battery Check"

        findViewById<LinearLayout>(R.id.lin_check_device_progress).visibility = View.VISIBLE
        findViewById<SteppedProgressView>(R.id.stepped_progress_view_insurance).setStepCompleted(1)

        findViewById<RecyclerView>(R.id.instructions_rv).layoutManager = LinearLayoutManager(this)
        // Every row starts as not met until the first check posted from onResume.
        findViewById<RecyclerView>(R.id.instructions_rv).adapter = InstructionsStatusAdapter(
            arrayListOf<InstructionsStatusAdapter.InstructionsStatus>().apply {
                instructionsStatus.forEach {
                    this.add(InstructionsStatusAdapter.InstructionsStatus(it, false))
                }
            },
            ::clickButtonFor
        )

        // On API 23 and later, opens the system write-settings screen for this package when
        // permission is missing; the permission row fails until it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ScreenUtils.canWriteToSettings(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:" + packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        // The START listener may be replaced by startTest with a STOP listener, and by stopTest
        // with a finishing CONTINUE listener.
        findViewById<AppButton>(R.id.insurance_progress_button).setText("START")
        findViewById<AppButton>(R.id.insurance_progress_button).setOnClickListener {
            logExecutionTime("#startTest") {
                startTest()
            }
        }

        findViewById<TextView>(R.id.show_details).setOnClickListener {
            showDetails()
        }

        findViewById<Button>(R.id.send_button).setOnClickListener {
            sendData()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        stopStressTest()
        if (test == Test.Running) test = Test.Stopped
        batteryTrackerThread?.let { tryIgnore { it.join() } }
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        snackBar?.dismiss()

        when (test) {
            Test.Running -> {
                testInterrupted()
            }
            else -> {}
        }
    }

    /**
     * Preferences are read before super.onResume; each switch defaults to true, so every check is
     * active until the user turns it off.
     */
    override fun onResume() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        switchCharger = prefs.getBoolean("charger_check", true)
        switchAirplane = prefs.getBoolean("airplane_mode_check", true)
        switchGPS = prefs.getBoolean("gps_check", true)
        switchBluetooth = prefs.getBoolean("bluetooth_check", true)
        switchWifi = prefs.getBoolean("wifi_check", true)
        switchAutoBrightness = prefs.getBoolean("auto_brightness_check", true)
        switchBrightness = prefs.getBoolean("brightness_check", true)

        // "0", or a missing value, selects JAVA_AND_RS; any other stored value selects
        // BATTERY_WASTER.
        val prefComputation = prefs.getString("battery_computation_type", "0") ?: "0"
        listPrefComputation = when (prefComputation) {
            "0" -> LoadRunner.ComputationType.JAVA_AND_RS
            else -> LoadRunner.ComputationType.BATTERY_WASTER
        }

        super.onResume()
        // Posting defers the check until the view's message queue runs, after the rest of resume
        // handling.
        findViewById<RecyclerView>(R.id.instructions_rv).post {
            snackBar?.dismiss()
            checkConditions(false, true)
            updateInstructions()
        }

    }


    /**
     * Builds the battery JSON through DataUtil and hands it to a plain-text ACTION_SEND intent
     * from the callback.
     */
    private fun sendData() {
        DataUtil.generateJsonFromBatteryData(this, batteryUtils, object : DataUtil.DataGeneratedCallback {
            override fun onDataGenerated(context: Context, data: String) {
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, data)
                    type = "text/plain"
                }.also {

                    startActivityForResult(it, 0)
                }
            }
        })
    }

    /**
     * Builds the same JSON and opens the results screen with it in the "results" extra.
     */
    private fun showDetails() {
        DataUtil.generateJsonFromBatteryData(this, batteryUtils, object : DataUtil.DataGeneratedCallback {
            override fun onDataGenerated(context: Context, data: String) {
                val intent = Intent(context, BatteryDrainingResultsActivity::class.java)
                intent.putExtra("results", data)
                startActivityForResult(intent, 0)
            }
        })
    }

    /**
     * Saves the current brightness only when none is saved yet, then sets the maximum of 255.
     */
    private fun startBrightnessStress() {
        if (brightnessBeforeStress < 0) brightnessBeforeStress = ScreenUtils.getBrightness(applicationContext)
        ScreenUtils.setBrightness(applicationContext, 255)
    }

    private fun startCPUStress() {
        loadRunner?.startCpuStress()
    }

    private fun startGPUStress() {
        loadRunner?.startGpuStress()
    }

    /**
     * Starts brightness, CPU and GPU load in that order, timing each step under its own label.
     */
    private fun startStressTest() {
        logExecutionTime("#startTest -> startBrightnessStress") {
            startBrightnessStress()
        }
        logExecutionTime("#startTest -> startCPUStress") {
            startCPUStress()
        }
        logExecutionTime("#startTest -> startGPUStress") {
            startGPUStress()
        }
    }

    /**
     * Stops the load of any previous runner and creates a new one, then checks conditions with the
     * level check on. On success, it sets Running before starting the tracker so the loop runs. On
     * failure, it refreshes the rows and shows a snackbar instead.
     */
    internal fun startTest() {

        loadRunner?.let {
            it.stopCpuStress()
            it.stopGpuStress()
        }

        loadRunner = LoadRunner(applicationContext, listPrefComputation)

        val conditionsOk = logExecutionTime("#startTest -> checkConditions") {
            checkConditions(false, true)
        }


        snackBar?.dismiss()

        if (conditionsOk) {

            test = Test.Running
            // Waits for an earlier tracker thread to finish before replacing it; tryIgnore
            // discards any exception from the wait.
            batteryTrackerThread?.let { previousThread ->
                tryIgnore { previousThread.join() }
            }
            batteryTrackerThread = BatteryTracker()
            batteryTrackerThread!!.start()
            startStressTest()
            updateInstructions()
            findViewById<RecyclerView>(R.id.information_rv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.information_rv).layoutManager = LinearLayoutManager(this)
            // Placeholder "-" values; updateInformations right after clears them and fills in the
            // current readings.
            informations.forEach { infoList.add(InformationAdapter.Information(it, "-")) }
            findViewById<RecyclerView>(R.id.information_rv).adapter = InformationAdapter(infoList, this)
            updateInformations()

            findViewById<TextClock>(R.id.battery_check_clock).visibility = View.VISIBLE
            findViewById<AppButton>(R.id.insurance_progress_button).setText("STOP")

            // From now on, the button ends the test through stopTest.
            findViewById<AppButton>(R.id.insurance_progress_button).setOnClickListener {
                stopTest()
            }

        } else {
            updateInstructions()

            val sb = Snackbar.make(findViewById<AppButton>(R.id.insurance_progress_button),
                    R.string.battery_check_conditions_not_met, Snackbar.LENGTH_INDEFINITE)

            sb.view
                .setBackgroundColor(Color.WHITE)

            sb.setAction(R.string.OK) {
                sb.dismiss()
            }
            sb.show()
            snackBar = sb

        }
    }

    private fun stopBrightnessStress() {
        // Restores the level read before the stress began; nothing changes if no stress ran.
        if (brightnessBeforeStress >= 0) {
            ScreenUtils.setBrightness(applicationContext, brightnessBeforeStress)
            brightnessBeforeStress = -1
        }
    }

    private fun stopCPUStress() {
        loadRunner?.stopCpuStress()
    }

    private fun stopGPUStress() {
        loadRunner?.stopGpuStress()
    }

    /**
     * Brightness restore does nothing when no level is saved, and the CPU and GPU stops do nothing
     * while loadRunner is null.
     */
    private fun stopStressTest() {
        stopBrightnessStress()
        stopCPUStress()
        stopGPUStress()
    }

    /**
     * Acts from Running or Interrupted. It sets Stopped so the tracker loop exits, shows the
     * results layout and turns the button into CONTINUE, which returns RESULT_OK and finishes.
     */
    private fun stopTest() {
        if (test != Test.Stopped) {
            test = Test.Stopped
            stopStressTest()
            findViewById<LinearLayout>(R.id.test_start_layout).visibility = View.GONE
            getResults()
            findViewById<AppButton>(R.id.insurance_progress_button).setText("CONTINUE")
            findViewById<AppButton>(R.id.insurance_progress_button).setOnClickListener {
                setResult(Activity.RESULT_OK, null)
                finish()
            }
        }
    }

    /**
     * Stopped at first and after a user stop; Running while the tracker polls; Interrupted after a
     * failed check, low battery or onPause.
     */
    private enum class Test {
        Running, Interrupted, Stopped
    }

    /**
     * Acts only from Running. The button text changes but its listener is still stopTest, so the
     * next press goes through stopTest to the results.
     */
    internal fun testInterrupted() {
        if(test == Test.Running) {
            test = Test.Interrupted
            stopStressTest()
            findViewById<AppButton>(R.id.insurance_progress_button)
                .button.text = "CONTINUE"
            findViewById<TextView>(R.id.battery_check_title).text = "Test Stopped"
            updateInstructions()
        }
    }

    /**
     * Rebuilds both rows from the latest readings. It must run on the UI thread (the tracker posts
     * it with runOnUiThread) and only after startTest has set the adapter, or the !! throws.
     */
    internal fun updateInformations() {
        infoList.clear()
        infoList.add(InformationAdapter.Information(informations[0], "$batteryTemperature"))
        infoList.add(InformationAdapter.Information(informations[1], "$batteryLevel"))
        findViewById<RecyclerView>(R.id.information_rv).adapter!!.notifyDataSetChanged()
    }

    /**
     * Only reveals the results layout; no values are computed here.
     */
    private fun getResults() {
        findViewById<LinearLayout>(R.id.result_layout).visibility = View.VISIBLE
    }

    /**
     * Opens the system airplane mode screen in a new task; the row updates on the next check.
     */
    private fun openAirplaneSettings() {
        with(Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(this)
        }
    }

    private fun turnOffWifi() {
        de.melverel.diagnostics.utils.battery.BatteryUtils.disableWiFi(this)
    }

    /**
     * Started for result so that onActivityResult re-checks conditions when the user comes back.
     */
    private fun turnOffGPS() {
        Toast.makeText(this, R.string.prereq_turn_off_location, Toast.LENGTH_LONG).show()
        with(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) {
            startActivityForResult(this, OPEN_LOCATION_REQUEST)
        }
    }

    private fun turnOffBluetooth() {
        de.melverel.diagnostics.utils.battery.BatteryUtils.disableBluetooth()
    }


    /**
     * Written by checkConditions under the lock, then read by the tracker and by
     * updateInformations.
     */
    private var airplane = false
    private var gps = false
    private var wifi = false
    private var bluetooth = false
    private var autoBrightness = false
    private var chargingStatus = false
    private var screenBrightness: Int = 0
    private var batteryLevel = 0f
    /**
     * Readings from the previous poll, used to detect change; since they start at 0, the first
     * poll with non-zero readings counts as changed.
     */
    private var batteryLevelPrev = 0f
    private var batteryTemperature = 0f
    private var batteryTemperaturePrev = 0f

    internal var infoList = arrayListOf<InformationAdapter.Information>()
    private val gpuBurner by lazy { GpuBurner(this) }


    /**
     * Polls while test is Running. Each round re-checks conditions, refreshes the information rows
     * on change, and stores a reading whenever values changed or a stop is needed.
     */
    internal inner class BatteryTracker : Thread() {
        override fun run() {
            super.run()

            tryIgnore {
                sleep(SLEEP_INTERVAL)
            }

            while (test == Test.Running) {

                // Level checking is off here (micDependantCheck false). The other checks can
                // still stop the run.
                val allMet = checkConditions(true, false)

                // Exact float comparison: any difference in level or temperature counts as a
                // change.
                val valuesChanged = !(batteryLevel == batteryLevelPrev && batteryTemperature == batteryTemperaturePrev)

                if(valuesChanged)
                    runOnUiThread {
                        updateInformations()
                    }

                // Example: level 20 gives 20 <= 20, so stopNeeded is true; the reading is stored,
                // then testInterrupted runs on the UI thread and the loop ends at its next check.
                val allConditionsNotMet = !allMet
                val batteryLevelTooLow = batteryLevel <= STOP_MINIMUM_BATTERY
                val stopNeeded = allConditionsNotMet || batteryLevelTooLow
                if (valuesChanged || stopNeeded) {
                    // Timestamp, level and temperature come from this poll; the last three
                    // constructor values are always zero here.
                    val batteryLevel = BatteryLevel(
                        calendarInstance.timeInMillis,
                        this@BatteryDrainingActivity.batteryLevel,
                        this@BatteryDrainingActivity.batteryTemperature,
                        0L,
                        0,
                        0L
                    )
                    // Nothing is stored if the App lookup, database or DAO is null.
                    App[this@BatteryDrainingActivity]?.appDatabase?.batteryLevelDao()?.insertAll(batteryLevel)
                    if (stopNeeded) {
                        runOnUiThread {
                            testInterrupted()
                        }
                    }
                }
                // Updated after the insert, so the next poll compares against this round.
                batteryLevelPrev = batteryLevel
                batteryTemperaturePrev = batteryTemperature
                sleep(SLEEP_INTERVAL)
            }
        }
    }

    /**
     * condition is true when the requirement is violated, so false means the row is met.
     */
    class ConditionCheck(var condition: Boolean, val conditionName: String)
    /**
     * This list is indexed by ConditionCheckEnum ordinal; conditionRows maps the instruction rows
     * to those checks.
     */
    private val conditionList: ArrayList<ConditionCheck> by lazy { ArrayList<ConditionCheck>(instructionsStatus.size).apply {
        instructionsStatus.forEach {
            add(ConditionCheck(false, it))
        }
    }}

    /**
     * Maps each row index to its check, so rows can be listed in a different order from the enum.
     */
    private val conditionRows = mapOf(0 to ConditionCheckEnum.AIRPLANE_CHECK, 1 to ConditionCheckEnum.CHARGER_CHECK, 2 to ConditionCheckEnum.BATTERY_LEVEL_CHECK, 3 to ConditionCheckEnum.AUTO_BRIGHTNESS_CHECK, 4 to ConditionCheckEnum.WIFI_CHECK, 5 to ConditionCheckEnum.LOCATION_CHECK, 6 to ConditionCheckEnum.BLUETOOTH_CHECK, 7 to ConditionCheckEnum.WRITE_SYSTEM_PERMISSION_CHECK)

    /**
     * Ordinals index conditionList; this order differs from the row order, which conditionRows
     * translates.
     */
    enum class ConditionCheckEnum {
        CHARGER_CHECK,
        BATTERY_LEVEL_CHECK,
        WRITE_SYSTEM_PERMISSION_CHECK,
        AUTO_BRIGHTNESS_CHECK,
        AIRPLANE_CHECK,
        WIFI_CHECK,
        LOCATION_CHECK,
        BLUETOOTH_CHECK
    }

    /**
     * Rebuilds the adapter's list in row order: a row shows as met when its entry is false, and a
     * row missing from conditionRows shows as met. Sharing the lock with checkConditions means it
     * never reads a half-updated set.
     */
    @Synchronized
    private fun updateInstructions() {
        instructionsAdapter.getList().clear()
        instructionsStatus.forEachIndexed { index, instructionsStatus ->
            instructionsAdapter.getList().add(InstructionsStatusAdapter.InstructionsStatus(
                instructionsStatus,
                conditionRows[index]?.let { !conditionList[it.ordinal].condition } ?: true,
                index in canGuideList
            ))
        }
        // Full refresh, because every item was replaced above.
        instructionsAdapter.notifyDataSetChanged()
    }

}
