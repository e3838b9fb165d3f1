/*
 * Runs the home screen. onCreate marks the intro as seen, reads the launching intent for a target
 * screen or onboarding mode, then inflates and wires the main content. Two database LiveData
 * streams decide what the screen offers: while retests are waiting only the retest button shows;
 * otherwise the finished-test count switches between the start-test entry and the sell views.
 * getClassification turns stored device answers and test results into a step total and a 0–4
 * grade, which getSummary, getImage and getCondition map to strings and drawables. A companion
 * flag, set by parseIntent before setupContent runs, decides whether the welcome check starts.
 */
package de.melverel.myhandycheck

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ObservableField
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.facebook.appevents.AppEventsLogger
import com.jaychang.st.OnTextClickListener
import com.jaychang.st.Range
import com.jaychang.st.SimpleText
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.pojo.WellDoneCondition
import de.melverel.myhandycheck.mvvm.pojo.WellDoneModel
import de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogFragment
import de.melverel.myhandycheck.mvvm.ui.login.LoginActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.view.TestWithResults
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.views.SimpleViewPager
import de.melverel.myhandycheck.views.drawer.Drawer
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import logging.core.ErrorLogger
import de.melverel.myhandycheck.checkWelcomeStatus as checkWelcomeStatusTask

class MainActivity : BaseActivity() {
	/**
	 * Created in onCreate before its first use in logSentFriendRequestEvent; reading it earlier
	 * would throw because it is lateinit.
	 */
	private lateinit var logger: AppEventsLogger
	internal lateinit var referrerClient: InstallReferrerClient

	/**
	 * Set only by showOnBoarding during parseIntent, so it must be set before setupContent
	 * branches on it.
	 */
	private var isOnboard: Boolean = false

	val wellDone = ObservableField<WellDoneModel>()

	private lateinit var pager: SimpleViewPager

	var finishedCountLiveData: LiveData<Int>? = null

	// these questions are ignored when the summary is evaluated
	internal val questionsList = listOf(
		213,
		214,
		212,
		208,
		209,
		211,
		226,
		216,
		227,
		228,
		210
	)

	/**
	 * A count above zero shows sell_my_phone and hides the start button and its text.
	 * setupUI(true) then swaps in the sell container. It is attached only while no retest is
	 * waiting.
	 */
	private val finishCountObserver = Observer<Int> {
		findViewById<View>(R.id.sell_my_phone).visibility = if (it > 0) View.VISIBLE else View.GONE
		findViewById<View>(R.id.sellBtn).visibility = if (it > 0) View.GONE else View.VISIBLE
		findViewById<View>(R.id.sell_text).visibility = if (it > 0) View.GONE else View.VISIBLE

		setupUI(it > 0)
	}

	override val contentViewResource: Int
		get() = R.layout.activity_main

	override val analyticsEventName: String
		get() = "home"

	/**
	 * Grows the button by 2% around its centre for 200 ms and reverses once, 400 ms in all, after
	 * a 500 ms delay. lifecycleScope stops the pending work if the activity is destroyed.
	 */
	private fun animateButton() {
		lifecycleScope.launch {
			val anim = ScaleAnimation(1.0f, 1.02f, 1.0f, 1.02f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
			)
			anim.duration = 200
			anim.repeatMode = Animation.REVERSE
			anim.repeatCount = 1
			val button = findViewById<View>(R.id.sellBtn)
			delay(500)
			animate(anim, button)
		}
	}

	private fun askPhonePermission() {
		takeMeToApp()
	}

	private fun checkWelcomeStatus() {
		// The show_welcome extra defaults to true, so only an explicit false or an earlier set
		// flag skips the check.
		if (!welcomeShown && intent.getBooleanExtra("show_welcome", true)) {
			welcomeShown = true
			lifecycleScope.launch {
				checkWelcomeStatusTask()
			}
		}
	}

	/**
	 * Each answered category adds a weight to stepValue. Any single 200 weight pushes the total
	 * past 189 and forces grade 4. Example: not sim-locked 10 + housing 1 → 10 + edge 2 → 30 +
	 * display 1 → 49 + no error-6 answers 0 = 99, which is ≥70 and gives grade 2.
	 */
	internal fun getClassification(tests: TestWithResults) : WellDoneCondition {
		val testResults = tests.testResults
		val device = tests.deviceCondition?.firstOrNull()
		if (device == null || testResults == null) {
			// With no device row or no results, it returns grade 4, display 3 and step 200, the
			// same order the normal path uses.
			return WellDoneCondition(4, 3, 200)
		} else {
			// only answers outside of questionsList are counted
			val errorList6 = testResults.filter { it.errorCode == 6 && !questionsList.contains(it.idaId) }
			val errorList1 = testResults.filter { it.errorCode == 1 && !questionsList.contains(it.idaId) }

			var stepValue = 0

			// fake parts
			if (device.fakeParts == 1) stepValue += 200

			stepValue += if (device.simLocked == 1) 0 else 10

			stepValue += when (device.housing) {
				1 -> 10
				2 -> 39
				3 -> 200
				else -> 0
			}

			stepValue += when (device.edge) {
				1 -> 10
				2 -> 30
				3 -> 200
				else -> 0
			}

			stepValue += when (device.display) {
				1 -> 49
				2 -> 119
				3 -> 200
				else -> 0
			}

			// One error-6 answer adds 189, so with the 10 from an unlocked SIM the total is 199
			// and grade 4. A locked SIM keeps the total at 189, grade 3.
			stepValue += when (errorList6.size) {
				0 -> 0
				1 -> 189
				else -> 200
			}

			// anything above 189 counts as a possible defect
			val summary = when {
				// Banding example: 130 → 3, 70 → 2, 24 → 0.
				stepValue <= 189 -> when {
					stepValue >= 120 -> 3
					stepValue >= 70 -> 2
					stepValue >= 25 -> 1
					else -> 0
				}
				else -> 4
			}

			return WellDoneCondition(
				summary,
				device.display,
				stepValue
			)

		}
	}

	internal fun getSummary(condition: Int): String {
		// Grades 0–3 are placed as a lowercased word in the summary template. Grade 4 uses its own
		// text.
		return if (condition == 4) getString(R.string.well_done_possible_defect)
		else getString(
			R.string.well_done_summary,
			getSummaryCondition(condition).lowercase()
		)
	}

	private fun getSummaryCondition(condition: Int): String {
		val ids =
			when (condition) {
				0 -> R.string.well_done_perfect
				1 -> R.string.well_done_good
				2 -> R.string.well_done_acceptable
				else -> R.string.well_done_bad
			}
		return getString(ids).capitalize()
	}

	private fun logSentFriendRequestEvent() {
		logger.logEvent("sentFriendRequest")
	}

	private fun openLoginActivity() {
		// finish() removes the home screen, so Back from login does not return here.
		startActivity(Intent(this, LoginActivity::class.java).putExtra("login_reference", 0).putExtra("skip_login", false))
		finish()
	}

	private fun openOfferScreen() {
		// The offer notification's offer id goes on to the offer screen, which reads it as an Int.
		startActivity(Intent(this, SellMyPhoneActivity::class.java).putExtra("from_notification", intent.getIntExtra("from_notification", 0)))
	}

	private fun openRetestActivity() {
		lifecycleScope.launch {
			val ids = arrayListOf<Int>()
			// A null result leaves ids empty, and the contract screen still starts with an empty
			// retest_ids list.
			val list = appDatabase.retestDao().getWaitingTest()
			list?.apply {
				ids.addAll(map { it.idaId })
			}

			startActivity(Intent(this@MainActivity, ContractActivity::class.java).apply {
				putExtra("retest_ids", ids)
				// NEW_TASK is set because the intent is started from inside a coroutine on this
				// activity.
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
			})
		}
	}

	private fun parseIntent() {
		ErrorLogger.d("parseIntent start")
		welcomeShown = true
		// A missing extra becomes an empty string and falls into else. Known types keep
		// welcomeShown true, which suppresses the welcome check in setupContent.
		when (intent?.extras?.getString("intent_type") ?: "") {
			"notification_offer" -> openOfferScreen()
			"onboarding" -> showOnBoarding()
			"feedback" -> startActivity(Intent(this, FeedbackActivity::class.java))
			else -> welcomeShown = false
		}
		ErrorLogger.d("parseIntent end")
	}

	private fun prepareUIForIntro() {
		findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE

		App[this]?.analytics?.logEvent("screen_view", "welcome_1", this)
	}

	private fun referrerInit() {
		// doAsync runs the referrer task off the main thread.
		doAsync {
			ReferrerInitTask(this@MainActivity)(this)
		}
	}

	private fun setupContent() {
		ErrorLogger.d("setupContent start")

		// The observer is removed first, and the LiveData is fetched only once, so calling
		// setupContent again does not register it twice.
		finishedCountLiveData?.removeObserver(finishCountObserver)
		if (finishedCountLiveData == null) finishedCountLiveData = appDatabase.testDao().getFinishedTestCount()

		// Any earlier content is removed before inflating again, so start_root never holds two
		// copies.
		findViewById<View>(R.id.main_content)?.let {
			findViewById<LinearLayout>(R.id.start_root).removeView(it)
		}

		layoutInflater.inflate(R.layout.activity_main_content, findViewById<LinearLayout>(R.id.start_root), true)
		pager = findViewById<View>(R.id.home_content_view_pager) as SimpleViewPager
		val privacy = findViewById<AppTextView>(R.id.privacy_detail)
		privacy.setText(Html.fromHtml(getString(R.string.home_privacy_detail)))

		// Only the first match of the clickable phrase is coloured, bolded and linked to the
		// privacy policy. If the phrase is absent, the HTML text stays plain.
		if (findViewById<AppTextView>(R.id.privacy_detail).text.contains(getString(R.string.home_privacy_clickable))) {
			val spanString = SimpleText.from(privacy.text).apply {
				first(getString(R.string.home_privacy_clickable))
				textColor(R.color.wtg_2017_blue_1)
				bold()
				onClick(findViewById<AppTextView>(R.id.privacy_detail), object :
					OnTextClickListener {
					override fun onClicked(text: CharSequence, range: Range?, tag: Any?) {
						WebViewActivity.openPrivacyPolicy(this@MainActivity)
					}
				})
			}
			findViewById<AppTextView>(R.id.privacy_detail).text = spanString
		}

		ErrorLogger.d("isOnboard: $isOnboard")

		// Onboarding hides the main frame and shows the pager. Otherwise the home frame shows and
		// a home screen view is logged.
		if (!isOnboard) {
			findViewById<FrameLayout>(R.id.fr_main_screen).visibility = View.VISIBLE
			findViewById<View>(R.id.onboarding_container).visibility = View.GONE
			App[this]?.analytics?.logEvent("screen_view", "home", this)
		}
		else {
			prepareUIForIntro()
			findViewById<FrameLayout>(R.id.fr_main_screen).visibility = View.GONE
			findViewById<View>(R.id.onboarding_container).visibility = View.VISIBLE

			pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
				override fun onPageScrollStateChanged(position: Int) {
				}

				override fun onPageScrolled(
					position: Int,
					positionOffset: Float,
					positionOffsetPixels: Int
				) {
				}

				override fun onPageSelected(position: Int) {
					sendOnboardingEvents(position)
					// the buttons are only shown on page 3
					if (position == 3) {
						findViewById<LinearLayout>(R.id.button_container).visibility = View.VISIBLE
						// In onboarding mode the confirm button stays hidden on the last page, so
						// only the close button shows there.
						if (isOnboard) findViewById<AppButton>(R.id.confirm_button).visibility = View.GONE
					} else {
						findViewById<LinearLayout>(R.id.button_container).visibility = View.INVISIBLE
					}
				}
			})
		}

		val sellButton = findViewById<View>(R.id.sellBtn)
		sellButton.setOnClickListener {
			App[this]?.analytics?.logEvent("user_tap_button", "checkmyphone")
			openContractActivity()
		}

		appDatabase.suggestionDao().getSelectedSuggestionLive().observe(this, PriceObserver(this))

		tryIgnore {
			MainActivityPriceRangeLoader(this)()
		}

		val retestBtn = findViewById<View>(R.id.retest_button)

		retestBtn.setOnClickListener {
			App[this]?.analytics?.logEvent("user_tap_button", "retest")
			openRetestActivity()
		}

		findViewById<View>(R.id.buyBtn).setOnClickListener {
			WebViewActivity.openUrl(this,
				R.string.buy_device,
				"https://www.check24.de/handyvertrag")
		}

		findViewById<View>(R.id.transferBtn).setOnClickListener {
			App[this]?.analytics?.logEvent("user_tap_button", "backuptransfer")
			startActivity(Intent(this, TransferActivity::class.java))
		}

		val button = findViewById<View>(R.id.sell_my_phone)
		button.setOnClickListener {
			App[this]?.analytics?.logEvent("user_tap_button", "sellmyphone")
			startActivity(Intent(this, SellMyPhoneActivity::class.java))
		}

		findViewById<AppButton>(R.id.close_app_button).setOnClickListener {
			finish()
		}

		findViewById<AppButton>(R.id.confirm_button).setOnClickListener {
			PreferenceUtils.writeToPrefs(applicationContext, "saw_intro", "true")
			askPhonePermission()
		}

		findViewById<ImageView>(R.id.grade_select).setOnClickListener {
			GradeDialogFragment().show(supportFragmentManager, null)
		}

		findViewById<AppTextView>(R.id.price_string).setOnClickListener {
			GradeDialogFragment().show(supportFragmentManager, null)
		}

		// Debug builds with extra debugging let the two images open the debug drawer.
		if (isExtraDebugging()) {
			findViewById<ImageView>(R.id.phone_image).setOnClickListener {
				openDebugDrawer()
			}

			findViewById<AppCompatImageView>(R.id.sell_image).setOnClickListener {
				openDebugDrawer()
			}
		}

		// A waiting retest hides every sell entry. When the count drops to zero, the finish-count
		// observer is re-attached, removing it first to avoid a duplicate.
		appDatabase.retestDao().getWaitingTestCountLive().observe(this) {
			if (it > 0) {
				button.visibility = View.GONE
				sellButton.visibility = View.GONE
				findViewById<View>(R.id.sell_text).visibility = View.GONE
				retestBtn.visibility = View.VISIBLE
			}
			else {
				retestBtn.visibility = View.GONE
				finishedCountLiveData?.removeObserver(finishCountObserver)
				finishedCountLiveData?.observe(this, finishCountObserver)
			}
		}

		// This runs last, after parseIntent has set or cleared welcomeShown.
		checkWelcomeStatus()

		ErrorLogger.d("parseIntent end")
	}

	private fun setupUI(isBonusReady: Boolean) {
		// Only the second of the three condition containers stays visible. When not ready, these
		// containers are left unchanged.
		if (isBonusReady) tryIgnore {
			findViewById<View>(R.id.condition_container1)?.visibility = View.INVISIBLE
			findViewById<View>(R.id.condition_container2)?.visibility = View.VISIBLE
			findViewById<View>(R.id.condition_container3)?.visibility = View.INVISIBLE
		}

		findViewById<View>(R.id.sell_container).visibility = if (isBonusReady) View.VISIBLE else View.GONE
		findViewById<View>(R.id.image_container).visibility = if (isBonusReady) View.GONE else View.VISIBLE
		if (isBonusReady) SetupUiAction(this)()
	}

	private fun showOnBoarding() {
		isOnboard = true
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Request 1453 with RESULT_OK records the intro as seen. Every other result goes to the
		// base class.
		if (requestCode == 1453 && resultCode == Activity.RESULT_OK) {
			takeMeToApp()
		} else {
			super.onActivityResult(requestCode, resultCode, data)
		}
	}

	private fun takeMeToApp() {
		PreferenceUtils.writeToPrefs(applicationContext, "saw_intro", "true")
	}

	override fun onBackPressed() {
		// Back closes an open drawer first and only leaves the screen when the drawer is shut.
		if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(findViewById<Drawer>(R.id.custom_drawer))) {
			findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
		} else {
			super.onBackPressed()
		}
	}

	fun getImage(condition: Int): Int {
		return when (condition) {
			0 -> R.drawable.ic_diamond
			1 -> R.drawable.ic_smile
			2 -> R.drawable.ic_ok_smile
			3 -> R.drawable.ic_bad_smile
			else -> R.drawable.ic_dead_smile
		}
	}

	/**
	 * Display grade 1 maps to minor damage and 2 or 3 to major. Grade 0 or any other value means
	 * no damage.
	 */
	fun getCondition(condition: Int): Int {
		return when (condition) {
			1 -> R.string.well_done_display_minor
			2, 3 -> R.string.well_done_display_major
			else -> R.string.well_done_display_no
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The intro is marked as seen on every creation, before the intent is parsed.
		PreferenceUtils.writeToPrefs(applicationContext, "saw_intro", "true")

		supportActionBar?.setTitle("")

		parseIntent()
		setupContent()
		logger = AppEventsLogger.newLogger(this)
		logSentFriendRequestEvent()
		referrerInit()
	}

	companion object {
		/**
		 * Shared by all instances in the process, so a value set by one launch carries over to the
		 * next.
		 */
		private var welcomeShown = false
	}

	fun sendOnboardingEvents(position: Int) {
		// Pages 0–3 log a welcome or disclosure view. Other positions log nothing.
		when (position) {
			0 -> App[this]?.analytics?.logEvent("screen_view", "welcome_1", this)
			1 -> App[this]?.analytics?.logEvent("screen_view", "welcome_2", this)
			2 -> App[this]?.analytics?.logEvent("screen_view", "welcome_3", this)
			3 -> App[this]?.analytics?.logEvent("screen_view", "permissions_disclosure", this)
			else -> {
			}
		}
	}

	/**
	 * The checks are case-sensitive. For example, "sdk_gphone" matches by its prefix, but
	 * "emulator" in lower case does not.
	 */
	fun buildModelContainsEmulatorHints(buildModel: String): Boolean =
		buildModel.startsWith("sdk") ||
			"google_sdk" == buildModel ||
			buildModel.contains("Emulator") ||
			buildModel.contains("Android SDK")


	/**
	 * A non-empty stored name wins. A null or empty name falls back to the build brand and model
	 * joined by a space.
	 */
	fun getDeviceName(info: DeviceInfoEntity?): String =
		if (info?.name?.isNotEmpty() == true) info.name ?: "" else "${Build.BRAND} ${Build.MODEL}"


	fun animate(anim: Animation, button: View) {
		button.startAnimation(anim)
	}
}
