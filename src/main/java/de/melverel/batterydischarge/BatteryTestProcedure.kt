/*
 * Runs a battery discharge test. It first shows a checklist of preconditions, then times how long
 * the battery takes to drop by a set number of levels, and stores a health ratio. runTest creates
 * the runner and calls prepareUIPreconditions, which shows the checklist and registers
 * broadcastReceiver so that charger, radio and battery changes re-run checkConditions. The start
 * button registers mBatInfoReceiver and starts the runner. That receiver collects one BatteryLevel
 * per level drop and, after BATTERY_LEVEL_TIMES drops, saves the results and calls finishTest.
 * testRunning links these paths: checkConditions and onResume use it to stop a running test and
 * rebuild the checklist.
 */
package de.melverel.batterydischarge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.gson.Gson
import de.melverel.batterydischarge.BatteryDrainingActivity.ConditionCheck
import de.melverel.batterydischarge.BatteryDrainingActivity.ConditionCheckEnum
import de.melverel.batterydischarge.utils.BatteryUtils
import de.melverel.batterydischarge.utils.ScreenUtils
import de.melverel.batterydischarge.viewadapters.InstructionsStatusAdapter
import de.melverel.diagnostics.engine.Test
import de.melverel.diagnostics.tests.BaseTestProcedure
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.FinalQuestionsResult
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.net.request.BatteryLevelComment
import de.melverel.myhandycheck.room.battery.BatteryLevel
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.utils.ui.Tooltip
import de.melverel.utils.startAnimatingIfNotLowRam
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import logging.core.ErrorLogger
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class BatteryTestProcedure : BaseTestProcedure() {
	/**
	 * Checklist texts. conditionList and updateInstructions index them by ConditionCheckEnum
	 * ordinal, so their order and count must match that enum.
	 */
	lateinit var instructionsStatus : ArrayList<String>
	private var chargingStatus: Boolean = false
	private var wifi: Boolean = false
	private var bluetooth: Boolean = false
	private var gps: Boolean = false
	private var airplane: Boolean = false
	private var recycler: RecyclerView? = null
	private var autoBrightness: Boolean = false
	/**
	 * Read in runTest and written back by cleanUp.
	 */
	private var defaultBrightness: Int = -1
	private var donutProgress: DonutProgress? = null
	internal var donutProgressText: AppTextView? = null
	private var threadTest: Test? = null

	private var switchCharger = true
	private var switchAirplane = true
	private var switchGPS = true
	private var switchBluetooth = true
	private var switchWifi = true
	private var switchAutoBrightness = true
	private var switchBrightness = true
	private var headerText: TextView? = null

	/**
	 * True from the start button until the run completes or is interrupted. checkConditions,
	 * onResume and the completion check in mBatInfoReceiver read it.
	 */
	internal var testRunning = false

	/**
	 * Holds one ConditionCheck per checklist text, where a true condition means that precondition
	 * still blocks the start. It is built lazily from the instructionsStatus present at first
	 * access, and later reassignments of instructionsStatus do not rebuild it.
	 */
	private val conditionList: ArrayList<ConditionCheck> by lazy { ArrayList<ConditionCheck>(instructionsStatus.size).apply { instructionsStatus.forEach { this.add(ConditionCheck(false, it)) } } }

	private val batteryUtils: BatteryUtils by lazy { BatteryUtils(gui) }
	/**
	 * Checklist indices whose adapter rows are flagged as guidable; clickButtonFor acts on index
	 * 2.
	 */
	private val canGuideList = intArrayOf(2, 3)

	/**
	 * Set only when this procedure switched brightness from automatic to manual, so finishTest
	 * restores automatic mode only in that case.
	 */
	internal var isBrightnessChanged : Boolean = false
	/**
	 * Set when the write-settings screen had to be opened; onResume then retries
	 * turnOffAutoBrightness after the user returns.
	 */
	private var tryManualBrightness : Boolean = false

	/**
	 * Below API 23 nothing is asked. From 23 on, the settings screen for this package opens only
	 * when the write-settings check fails.
	 */
	private fun askPermissionForWriteSettings() {

		if (Build.VERSION.SDK_INT >= 23) {
			if (!ScreenUtils.canWriteToSettings(this.gui?.applicationContext)) {
				val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
				intent.data = Uri.parse("package:" + this.gui?.packageName)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				Toast.makeText(this.gui, R.string.toast_system_settings, Toast.LENGTH_LONG).show()
				this.gui?.startActivity(intent)
			}
		}
	}

	/**
	 * Refreshes every precondition, updates the checklist and header, and returns true when none
	 * blocks. With firstTime false, which broadcastReceiver passes while a test runs, the
	 * low-battery check is skipped, so only charging or missing write permission can interrupt a
	 * run.
	 */
	fun checkConditions(firstTime: Boolean = true): Boolean {

		chargingStatus = batteryUtils.isMobileCharging()
		wifi = batteryUtils.isWiFiEnabled()
		bluetooth = batteryUtils.isBlueToothEnabled()
		gps = batteryUtils.isGPSEnabled()
		autoBrightness = ScreenUtils.isBrightnessAuto(this.gui?.applicationContext)

		// The depletion target and sleep interval come from string preferences, and a missing
		// context gives 10 and 200. toInt and toLong throw on a non-numeric stored string.
		BATTERY_LEVEL_TIMES = this.gui?.applicationContext?.let {
			PreferenceManager.getDefaultSharedPreferences(it).getString("battery_depletion_percentage", 10.toString())?.toInt()
		} ?: 10
		SLEEP_INTERVAL = this.gui?.applicationContext?.let {
			PreferenceManager.getDefaultSharedPreferences(it).getString("battery_sleep_interval", "200")?.toLong()
		} ?: 200

		// Both readings are asserted non-null, so a null from BatteryUtils throws here.
		val batteryLevel = batteryUtils.getBatteryChargelevel()!!
		val temperature = batteryUtils.getBatteryTemperature()!!

		// Being on the charger blocks the start unless switchCharger is false.
		if (this.switchCharger)
			conditionList[ConditionCheckEnum.CHARGER_CHECK.ordinal].condition = chargingStatus
		else
			conditionList[ConditionCheckEnum.CHARGER_CHECK.ordinal].condition = false

		// Keys in the "battery_mandatory_prerequisites" set switch a check off. For example, at
		// level 15 the charged check blocks only while "battery_prerequisites_charge" is absent
		// from that set.
		if (this.switchCharger && firstTime && !this.getBooleanPref("battery_prerequisites_charge")) {
			conditionList[ConditionCheckEnum.BATTERY_LEVEL_CHECK.ordinal].condition = (batteryLevel < START_MINIMUM_BATTERY)
		} else {
			conditionList[ConditionCheckEnum.BATTERY_LEVEL_CHECK.ordinal].condition = false
		}

		// Missing permission to write system settings blocks unless
		// "battery_prerequisites_write_system" is in the same set.
		conditionList[ConditionCheckEnum.WRITE_SYSTEM_PERMISSION_CHECK.ordinal].condition = !ScreenUtils.canWriteToSettings(this.gui?.applicationContext) && !this.getBooleanPref("battery_prerequisites_write_system")

		updateInstructions()

		// The first blocking entry decides the header, and the tag mirrors the text resource.
		var conditionMet = true
		for (it in conditionList) {
			if (it.condition) {
				headerText?.setText(R.string.get_ready_to_start)
				headerText?.setTag(R.string.get_ready_to_start)
				conditionMet = false
				break
			}
		}
		if (conditionMet) {
			headerText?.setText(R.string.ready)
			headerText?.setTag(R.string.ready)
		} else {
			// A blocking condition during a run stops it: the level receiver is unregistered and
			// reset, the runner is aborted and the checklist is rebuilt.
			if (testRunning) {
				this.testRunning = false
				tryIgnore {
					this@BatteryTestProcedure.gui?.unregisterReceiver(mBatInfoReceiver)
				}
				mBatInfoReceiver.cleanUp()
				runner?.abort()
				resetGUIAfterCustomLayout()
				prepareUIPreconditions()
				Toast.makeText(this@BatteryTestProcedure.gui, "Test interrupted", Toast.LENGTH_LONG).show()
			}
		}

		return conditionMet
	}

	// Index 2 is the write-system-settings entry
	private fun clickButtonFor(i: Int) {
		if (i == 2) {
			turnOffAutoBrightness()
		}
	}

	/**
	 * Returns true only when the key is in the "battery_mandatory_prerequisites" string set; a
	 * missing context or set yields false.
	 */
	private fun getBooleanPref(key: String): Boolean {
		this.gui?.applicationContext?.let {
			PreferenceManager.getDefaultSharedPreferences(it).getStringSet("battery_mandatory_prerequisites", mutableSetOf<String>())?.let { return it.contains(key) }
		} ?: return false
	}

	var deviceInfo: DeviceInfoEntity? = null

	/**
	 * Loads stored device info off the main thread. Its depletionTime is the reference for the
	 * health ratio, and while it is not loaded the ratio falls back to 10000.
	 */
	private fun getDepletionTime() {
		doAsync {
			deviceInfo = (gui?.application as? App)?.appDatabase?.deviceInfoDao()?.getDeviceInfoSync()
		}
	}

	/**
	 * Without write permission the settings screen opens and the attempt is retried in onResume.
	 * With permission, brightness goes manual and the checklist is refreshed. isBrightnessChanged
	 * is ORed so that a later call, made after the switch, does not clear it.
	 */
	private fun turnOffAutoBrightness() {

		if (!ScreenUtils.canWriteToSettings(this@BatteryTestProcedure.gui?.applicationContext)) {
			tryManualBrightness = true
			askPermissionForWriteSettings()
		} else {
			tryManualBrightness = false
			this.isBrightnessChanged = this.isBrightnessChanged || ScreenUtils.isBrightnessAuto(this@BatteryTestProcedure.gui?.applicationContext)
			ScreenUtils.setBrightnessManual(this@BatteryTestProcedure.gui?.applicationContext)
			checkConditions()
		}
	}

	private fun turnOffGPS() {
		Toast.makeText(gui, R.string.prereq_turn_off_location, Toast.LENGTH_LONG).show()
		gui?.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), OPEN_LOCATION_REQUEST)
	}

	private fun turnOffBluetooth() {
		de.melverel.diagnostics.utils.battery.BatteryUtils.disableBluetooth()
	}

	/**
	 * Opens the Wi-Fi settings screen when the direct switch reports false.
	 */
	private fun turnOffWifi() {
		if (!de.melverel.diagnostics.utils.battery.BatteryUtils.disableWiFi(gui)) {
			val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			gui?.startActivity(intent)
		}
	}

	private fun openAirplaneSettings() {
		val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		Toast.makeText(gui, R.string.toast_airplane, Toast.LENGTH_LONG).show()
		gui?.startActivity(intent)
	}

	/**
	 * Rebuilds the adapter rows from scratch, showing a row as done when its condition is false.
	 * Does nothing until recycler has an InstructionsStatusAdapter.
	 */
	fun updateInstructions() {
		(recycler?.adapter as? InstructionsStatusAdapter)?.run {
			getList().clear()
			instructionsStatus.forEachIndexed { index: Int, s: String ->
				getList().add(InstructionsStatusAdapter.InstructionsStatus(s, !conditionList[index].condition, canGuideList.contains(index)))
			}
			notifyDataSetChanged()
		}
	}

	/**
	 * Registered in prepareUIPreconditions for location, Wi-Fi, SIM, airplane, Bluetooth and
	 * battery broadcasts.
	 */
	private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// Passing !testRunning keeps the low-battery check out of an active run.
			checkConditions(!testRunning)
			updateInstructions()
		}
	}

	/**
	 * Restores the brightness captured in runTest and drops the precondition receiver. tryIgnore
	 * absorbs the exception Android throws when the receiver is not registered.
	 */
	override fun cleanUp() {
		super.cleanUp()
		ScreenUtils.setBrightness(this.gui?.applicationContext, defaultBrightness)
		tryIgnore {
			gui?.unregisterReceiver(broadcastReceiver)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}

	/**
	 * Stops collecting level drops while paused; onResume then returns to the checklist, so the
	 * run must be started again.
	 */
	override fun onPause() {
		tryIgnore {
			gui?.unregisterReceiver(mBatInfoReceiver)
		}
		runner?.abort()
	}

	override fun onResume() {
		super.onResume()
		// Retries once the user may have granted write permission in settings.
		if (tryManualBrightness) {
			turnOffAutoBrightness()
		}
		//Restart from the preconditions if a test was running
		if (testRunning) {
			testRunning = false
			resetGUIAfterCustomLayout()
			prepareUIPreconditions()
			mBatInfoReceiver.cleanUp()
		}
		//Update Preconditions Check Marks
		checkConditions()
	}

	/**
	 * Maps BatteryManager health constants to labels; any other value gives "Unknown".
	 */
	private fun getBatteryHealthString(i: Int): String {
		return when (i) {
			BatteryManager.BATTERY_HEALTH_COLD -> "Cold"
			BatteryManager.BATTERY_HEALTH_DEAD -> "Dead"
			BatteryManager.BATTERY_HEALTH_GOOD -> "Good"
			BatteryManager.BATTERY_HEALTH_OVERHEAT -> "Overheat"
			BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "Over voltage"
			BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "Unspecified Failure"
			else -> "Unknown"
		}
	}

	/**
	 * Turns ACTION_BATTERY_CHANGED broadcasts into BatteryLevel samples, one per new lower level,
	 * and finishes the test once BATTERY_LEVEL_TIMES samples exist. Its state carries over between
	 * runs until cleanUp resets it.
	 */
	private val mBatInfoReceiver = object : BroadcastReceiver() {
		private var isFirstTime = true
		override fun onReceive(context: Context, intent: Intent) {
			try {

				val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
				// The extra is in tenths of a degree Celsius, and integer division gives whole
				// degrees: 315 becomes 31.
				val temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1) / 10

				val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: -1
				val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) ?: -1

					// The first broadcast sets the baseline one below the current level. For
					// example, 80 gives a baseline of 79, so the first sample is taken at 78, with
					// its time counted from this first broadcast.
					if (isFirstTime) {
						batteryStartingLevel = level - 1
						isFirstTime = false
						latestTimeStamp = Date().time
				} else if (level < batteryStartingLevel) {
					// Repeated broadcasts at the same level add nothing. Each sample stores the
					// seconds since the previous one plus the runner's current CPU and GPU
					// counters.
					if (batteryLatestLevel != level) {
						levelList.add(BatteryLevel(TimeUnit.MILLISECONDS.toSeconds(Date().time - latestTimeStamp), level.toFloat(), temperature.toFloat(), (runner as BatteryTestRunner).cpuCycle, (runner as BatteryTestRunner).cpuTimes, (runner as BatteryTestRunner).gpuCycle))
						batteryLatestLevel = level
						latestTimeStamp = Date().time
					}
				} else if (level == batteryStartingLevel && latestTimeStamp == -1L) {
					batteryLatestLevel = level
					latestTimeStamp = Date().time
				}

				// Averages seconds per sample once at least two exist: samples of 120 and 180
				// seconds give 150.
				if (levelList.size > 1) {
					timeDiff = levelList.sumBy { it.timestamp.toInt() }.toLong() / levelList.size
				}

				if (timeDiff > 0) {
					// Gives the minutes left for the remaining samples. With a 150-second average
					// and 2 of 10 samples taken, 150*8/60 = 20, shown as 21; 30 or more shows the
					// fixed maximum of 30.
					var timeRemaining: Long = (timeDiff * (BATTERY_LEVEL_TIMES - levelList.size)) / 60
					donutProgressText?.apply {
						if (timeRemaining < 30) {
							text = gui?.getString(R.string.battery_remaining, timeRemaining + 1)
						} else {
							text = gui?.getString(R.string.battery_maximum, 30)
						}
					}
					this@BatteryTestProcedure.onProgressUpdate(levelList.size, BATTERY_LEVEL_TIMES)
				} else {
					donutProgressText?.text = gui?.getString(R.string.battery_maximum, 30)
				}

				// Clearing testRunning first keeps later broadcasts from starting the save a
				// second time.
				if (levelList.size == BATTERY_LEVEL_TIMES && testRunning) {
					testRunning = false
					// Database work runs on its own thread, and finishTest then posts back to the
					// UI thread.
					thread {
						val app = App.get(gui)
						val db = app?.appDatabase
						val testId = db?.testDao()?.getCurrentTestId()?: -1L
						val localTestId = db?.testDao()?.getCurrentTestLocalId()?: -1L
						// Counters are divided by the total recorded seconds. For example,
						// cpuCycle 10000000 and cpuTimes 4 over 2000 seconds give 1000*4/2000 = 2
						// in Long arithmetic.
						val finalCpuCycles = ((runner as BatteryTestRunner).cpuCycle / 10000) * (runner as BatteryTestRunner).cpuTimes / levelList.sumOf { it.timestamp }
						val finalGpuCycles = ((runner as BatteryTestRunner).gpuCycle) / levelList.sumOf { it.timestamp }
						val batteryLevelComment = BatteryLevelComment(
							levelList.sumOf { it.timestamp },
							levelList.size.toLong(),
							finalCpuCycles,
							finalGpuCycles,
							levelList.map{
								de.melverel.myhandycheck.net.request.BatteryLevel(
									it.timestamp ?: -1L,
									(it.batteryTemperature ?: -1L).toLong(),
									(it.batteryLevel ?: -1L).toLong(),
									it.cpuCycle ?: -1L,
									it.cpuTimes ?: -1,
									(it.gpuCycle ?: -1L)
								)}
						)
						// Scales depletionTime by 100 over depletionRange: 1500 with a range of 10
						// gives 15000.
						val normalizedTest = (batteryLevelComment.depletionTime * 100 / batteryLevelComment.depletionRange).also {
							batteryLevelComment.normalizedTime = it
						}
						test.resultJson = batteryLevelComment
						test.extraComment = normalizedTest.toString()
						// Expresses the health ratio as a percent of the stored reference:
						// 15000*100/20000 = 75. A missing reference uses 10000, and a non-positive
						// one divides by 1.
						val batteryCapacity = (normalizedTest * 100 / (if((deviceInfo?.depletionTime?:10000) > 0) deviceInfo?.depletionTime?:10000 else 1))
						db?.apply {
							// Replacing the stored samples and adding the result share one
							// transaction. The result row with idaId 228 is written only if none
							// exists yet.
							runInTransaction {
								batteryLevelDao().deleteAll()
								batteryLevelDao().insertAll(levelList)
								if (testResultDao().getTestCountWithIdaId(228) < 1) {
									// Ratios above 100 are capped at 100 in both the text and the
									// JSON.
									val comment = "Battery health ratio is ${if (batteryCapacity > 100) 100L else batteryCapacity}"
									testResultDao().insert(TestResultEntity(
										testId = testId,
										idaId = 228,
										errorCode = 4,
										result = comment,
										comment = comment,
										testGroupId = 17,
										resultJson = Gson().toJson(FinalQuestionsResult(if (batteryCapacity > 100) 100L else batteryCapacity)),
										testLocalId = localTestId
									))
								}
							}
						}
						Thread.sleep(200)
						finishTest()
					}
				}
			} catch (e: Exception) {
				ErrorLogger.logError(e, "Battery Info Error")
				this@BatteryTestProcedure.finishTest()
			}
		}

		private var batteryStartingLevel = 0
		private val levelList = mutableListOf<BatteryLevel>()
		private var timeDiff = -1L
		private var batteryLatestLevel = 0
		private var latestTimeStamp = -1L
		// Must run before a new run so that the next broadcast sets a fresh baseline.
		fun cleanUp() {
			isFirstTime = true
			batteryStartingLevel = 0
			batteryLatestLevel = 0
			levelList.clear()
			timeDiff = -1L
			latestTimeStamp = -1L
		}
	}

	/**
	 * Posts to the UI thread because it may be called from the save thread. It restores automatic
	 * brightness when this procedure changed it, removes both receivers and stops the runner, then
	 * shows the result after 1.5 seconds.
	 */
	fun finishTest() {
		gui?.runOnUiThread {
			if (this@BatteryTestProcedure.isBrightnessChanged)
				ScreenUtils.setBrightnessAuto(this@BatteryTestProcedure.gui?.applicationContext)
			tryIgnore {
				gui?.unregisterReceiver(mBatInfoReceiver)
			}
			tryIgnore {
				gui?.unregisterReceiver(broadcastReceiver)
			}
			runner?.abort()
			GlobalScope.launch {
				delay(1500)
				gui?.runOnUiThread {
					this@BatteryTestProcedure.prepareResultUI()
				}
			}
		}
	}

	/**
	 * Inserts threadTest when set and marks the test complete.
	 */
	fun prepareResultUI() {
		threadTest?.let { (gui as BaseActivity).insertResult(it) }
		completeTest(true)
	}

	override val testNameResource: Int
		get() = R.string.battery_test_01
	override val headerImageResource: Int
		get() = R.drawable.ic_illus_battery

	/**
	 * Posts to the UI thread so that it can be called from any thread.
	 */
	override fun onProgressUpdate(current: Int, max: Int) {
		gui?.runOnUiThread {
			donutProgress?.visibility = View.VISIBLE
			donutProgress?.max = max
			donutProgress?.progress = current
		}
	}

	/**
	 * Captures the current brightness for cleanUp before showing the checklist.
	 */
	override fun runTest() {
		runner = gui?.applicationContext?.let { BatteryTestRunner(this, it) }
		defaultBrightness = ScreenUtils.getBrightness(this.gui?.applicationContext)
		prepareUIPreconditions()
	}

	/**
	 * Switches to the running view: progress ring, rotating messages and full screen.
	 */
	override fun prepareUI() {
		super.prepareUI()
		donutProgress = gui?.findViewById(R.id.donut_progress)
		donutProgressText = gui?.findViewById(R.id.donut_progress_text)
		donutProgressText?.visibility = View.VISIBLE
		startAnimation()
		onFullScreenNeeded(true)
	}

	/**
	 * Shows each battery_messages entry in testName for 5 seconds, cycling until lifecycleScope
	 * ends with the activity.
	 */
	private fun startAnimation() {
		(gui as? AppCompatActivity)?.let {
			it.lifecycleScope.launch {
				val messages = gui?.resources?.getStringArray(R.array.battery_messages)
				while (true) {
					messages?.forEach { message ->
						testName.text = message
						delay(5000)
					}
				}
			}
		}
	}

	/**
	 * Builds the precondition screen at start and again after an interrupted run.
	 */
	private fun prepareUIPreconditions() {
		getDepletionTime()
		// Entries stay null while no activity is attached
		instructionsStatus = arrayListOf<String?>(
				this.gui?.getString(R.string.battery_prereq_charger),
				this.gui?.getString(R.string.battery_prereq_charged, START_MINIMUM_BATTERY),
				this.gui?.getString(R.string.battery_prereq_system)
		) as ArrayList<String>
		(gui?.application as? App)?.analytics?.logEvent("screen_view", analyticsName+"_start")
		resetGUIAfterCustomLayout()
		val preconditionsInflatedLayout = LayoutInflater.from(this.gui).inflate(R.layout.precondition_battery_test, this.test.testContainer, false) as LinearLayout
		setUpGUIForCustomLayout(preconditionsInflatedLayout)

		val startButton = preconditionsInflatedLayout.findViewById<View>(R.id.precondition_start_button)
		headerText = preconditionsInflatedLayout.findViewById(R.id.precondition_header)

		recycler = preconditionsInflatedLayout.findViewById(R.id.precondition_recycler_view)

		preconditionsInflatedLayout.findViewById<TextView>(R.id.why_text).setOnClickListener {
			Tooltip(it, it.context.getString(R.string.battery_tooltip), ContextCompat.getColor(it.context, R.color.strings_grey)).show()
		}

		// Rows start as not done, and updateInstructions then fills in their real states.
		recycler?.adapter = InstructionsStatusAdapter(ArrayList(instructionsStatus.map { InstructionsStatusAdapter.InstructionsStatus(it, false) }), this::clickButtonFor)

		updateInstructions()

		val intentFilter = IntentFilter()
		intentFilter.addAction("android.location.PROVIDERS_CHANGED")
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED") // Wi-Fi adapter ON/OFF
		intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED")
		intentFilter.addAction("android.intent.action.AIRPLANE_MODE") // Airplane mode on/off
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED") // Bluetooth adapter ON/OFF
		// ACTION_BATTERY_CHANGED is sticky, so registration delivers the current state at once and
		// triggers a first checkConditions.
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)

		// Conditions are checked again on each press. The run starts only when none blocks;
		// otherwise a warning is shown.
		startButton.setOnClickListener {
			if (checkConditions()) {
				this.turnOffAutoBrightness()
				resetGUIAfterCustomLayout()
				this.test.testContainer.removeAllViews()

				// Registered before runner.run so that level tracking starts with the run.
				gui?.registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

				BaseActivity.get(gui)?.enterFullscreen()

				prepareUI()
				//Load the new progress animation to test bar
				headerImage?.let {
					it.setImageResource(R.drawable.ic_battery_animated)
					it.startAnimatingIfNotLowRam()
				}
				runner?.run()
				testRunning = true
				(this.gui?.application as? App)?.analytics?.logEvent("screen_view", analyticsName)
			} else {
				onError(R.string.battery_precondition_warning)
			}
		}
		gui?.registerReceiver(broadcastReceiver, intentFilter)
	}

	override fun getAnalyticsName() = "test_battery"

	companion object {
		private const val OPEN_LOCATION_REQUEST = 1903
		private const val START_MINIMUM_BATTERY = 20
		private const val STOP_MINIMUM_BATTERY = 20
		/**
		 * Number of level drops recorded before a run ends; checkConditions overwrites it from
		 * preferences.
		 */
		var BATTERY_LEVEL_TIMES = 10
		private var SLEEP_INTERVAL = 200L
	}

	/**
	 * A failure is reported as a skip.
	 */
	override fun testFailed() {
		skipTest(true)
	}
}
