/*
 * Collects the user's feedback after the phone tests and stores it as one JSON string in the local
 * Room database. On creation a background task clears the earlier feedback result. It then wires
 * the two yes/no questions and builds one good/bad row for each test area. On submit, five builder
 * methods each add their own key to a shared JSONObject and report whether the user gave any real
 * input. Only when at least one did is the pretty-printed JSON saved, after which the screen
 * closes. A connectivity observer shows a blocking dialog while offline and dismisses it when the
 * connection returns.
 */
package de.melverel.myhandycheck

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.room.entity.FeedbackEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.utils.ConnectionUtil
import de.melverel.myhandycheck.views.SelectionButton

import androidx.transition.TransitionManager

import timber.log.Timber

import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.doAsync
import org.json.JSONObject

class FeedbackActivity : BaseActivity(false) {

    // Keys for the feedbackViewMap
    private val feedbackList = arrayOf(
        Pair("shake_test",              R.string.feedback_shake_test),
        Pair("vibration_and_sound",     R.string.feedback_vibration_and_sound),
        Pair("touch_screen",            R.string.feedback_touch_screen),
        Pair("buttons_and_hardware",    R.string.feedback_buttons_and_hardware),
        Pair("main_camera",             R.string.feedback_main_camera),
        Pair("selfie_camera",           R.string.feedback_selfie_camera),
        Pair("battery",                 R.string.feedback_battery)
    )

    /**
     * Filled only by setupTestFeedbackViews; buildButtonThirdQuestion iterates it, and HashMap
     * order does not follow feedbackList.
     */
    private val feedbackViewMap = HashMap<String, FeedbackView>()

    /**
     * Holds the latest value pushed by the ConnectionUtil observer.
     */
    private var isConnected = false

    override val contentViewResource: Int
        get() = R.layout.activity_feedback

    /**
     * One test-area row with a label and a bad/good pair of SelectionButtons; the click listeners
     * keep the two mutually exclusive, so at most one is selected.
     */
    private class FeedbackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0)
        : LinearLayout(context, attrs, defStyleAttr) {

        init {
            LayoutInflater.from(context).inflate(R.layout.item_feedback_button, this, true)

            findViewById<SelectionButton>(R.id.feedback_button_bad).setOnClickListener {
                findViewById<SelectionButton>(R.id.feedback_button_bad).isButtonSelected = true
                findViewById<SelectionButton>(R.id.feedback_button_good).isButtonSelected = false
            }
            findViewById<SelectionButton>(R.id.feedback_button_good).setOnClickListener {
                findViewById<SelectionButton>(R.id.feedback_button_bad).isButtonSelected = false
                findViewById<SelectionButton>(R.id.feedback_button_good).isButtonSelected = true
            }
        }

        fun setFeedbackName(feedbackNameId: Int) {
            findViewById<TextView>(R.id.feedback_button_name).setText(feedbackNameId)
        }

        /**
         * Bad is checked before good; with neither selected the empty string comes back, which
         * buildButtonThirdQuestion treats as no answer.
         */
        fun getFeedback(): String {
            return when {
                findViewById<SelectionButton>(R.id.feedback_button_bad).isButtonSelected -> "bad"
                findViewById<SelectionButton>(R.id.feedback_button_good).isButtonSelected -> "good"
                else -> ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on a background thread, and runBlocking waits there for the suspending DAO lookup,
        // so the UI thread is never blocked; a missing row is simply skipped.
        doAsync {
            // make sure to delete previous test result
            // delete() takes the row's own id; the previous feedback result is the one with IDA id 221
            val previous: TestResultEntity? = runBlocking { appDatabase.testResultDao().getTestResultByTestId(221) }
            previous?.let { appDatabase.testResultDao().delete(it._id.toInt()) }
            appDatabase.testDao().removeFeedback()
        }

        supportActionBar?.setTitle("")
        setUpTitle(R.string.feedback)

        // The first question only logs its choice; buildFirstQuestion reads the radio buttons'
        // checked state at submit time.
        findViewById<LinearLayout>(R.id.feedback_question_first).findViewById<RadioGroup>(R.id.feedback_answer_container).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.feedback_answer_left -> {
                    Timber.d("feedback_question_first -> feedback_answer_left")
                }
                R.id.feedback_answer_right -> {
                    Timber.d("feedback_question_first -> feedback_answer_right")
                }
            }
        }
        // Choosing the right answer reveals the free-text box with an animated transition, and
        // choosing left hides it again; buildSecondQuestion reads that text only when right is
        // checked.
        findViewById<LinearLayout>(R.id.feedback_question_second).findViewById<RadioGroup>(R.id.feedback_answer_container).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.feedback_answer_left -> {
                    Timber.d("feedback_question_second -> feedback_answer_left")
                    findViewById<LinearLayout>(R.id.feedback_question_second).findViewById<LinearLayout>(R.id.feedback_answer_user_input_container).visibility = View.GONE
                }
                R.id.feedback_answer_right -> {
                    Timber.d("feedback_question_second -> feedback_answer_right")
                    TransitionManager.beginDelayedTransition(findViewById<LinearLayout>(R.id.feedback_question_second))
                    findViewById<LinearLayout>(R.id.feedback_question_second).findViewById<LinearLayout>(R.id.feedback_answer_user_input_container).visibility = View.VISIBLE
                }
            }
        }

        // Must run before any submit, because buildButtonThirdQuestion reads only rows already in
        // feedbackViewMap.
        setupTestFeedbackViews()

        // The button is re-enabled only when no data was given; on the saving path the activity
        // finishes instead.
        findViewById<AppButton>(R.id.feedback_submit_feedback).setOnClickListener {
            // disable feedback button so it can't be tapped multiple times
            findViewById<AppButton>(R.id.feedback_submit_feedback).isEnabled = false
            submitFeedback()
        }

        App.get(this)?.analytics?.logEvent("screen_view", "feedback", this)

        // The dialog is created once and reused, shown while offline and dismissed on each
        // reconnect.
        val dialog = createInternetFinishDialog()
        ConnectionUtil.getInstance(this).observe(this, Observer<Boolean> { isConnected ->
            this.isConnected = isConnected
            if (isConnected) {
                dialog.dismiss()
            } else {
                dialog.show()
            }
        })
    }

    private fun submitFeedback() {
        val resultObjectJson = JSONObject()
        // Kotlin's infix or on Booleans does not short-circuit, so all five builders always run
        // and each writes its key. Example: only "good" on touch_screen gives false, false, true,
        // false, false, so the result is true.
        val gotFeedbackData = buildFirstQuestion(resultObjectJson) or
                buildSecondQuestion(resultObjectJson) or
                buildButtonThirdQuestion(resultObjectJson) or
                buildRatingBarFourthQuestion(resultObjectJson) or
                buildGeneralFifthQuestion(resultObjectJson)

        // toString(4) indents nested objects by four spaces; this string is both logged and
        // stored.
        val resultObjectJsonString = resultObjectJson.toString(4)

        Timber.d("Built resultObject ->\n$resultObjectJsonString")

        // The database insert runs off the main thread inside doAsync; the UI follow-up comes back
        // through runOnUiThread.
        if (gotFeedbackData) {
            doAsync {
                sendFeedbackResultToIda(resultObjectJsonString)
            }
        } else {
            // reactivate feedback button so it can be tapped to try again
            findViewById<AppButton>(R.id.feedback_submit_feedback).isEnabled = true

            // no data given by user so notify him about that
            Toast.makeText(this, R.string.feedback_no_data_toast, Toast.LENGTH_LONG).show()
        }
    }

    private fun buildFirstQuestion(resultObjectJson: JSONObject): Boolean {
        var gotFeedbackData = false

        // Left maps to true and right to false; with neither checked the key is left out entirely
        // and the method returns false.
        val resultFirstJson: JSONObject? =
            if (findViewById<LinearLayout>(R.id.feedback_question_first).findViewById<RadioButton>(R.id.feedback_answer_left).isChecked) {
            JSONObject().put("value", true)
        } else if (findViewById<LinearLayout>(R.id.feedback_question_first).findViewById<RadioButton>(R.id.feedback_answer_right).isChecked) {
            JSONObject().put("value", false)
        } else {
            null
        }

        if (resultFirstJson != null) {
            resultObjectJson.put("test_flow_flawless", resultFirstJson)
            gotFeedbackData = true
        }

        return gotFeedbackData
    }

    private fun buildSecondQuestion(resultObjectJson: JSONObject): Boolean {
        var gotFeedbackData = false

        val resultSecondJson: JSONObject? = if (findViewById<LinearLayout>(R.id.feedback_question_second).findViewById<RadioButton>(R.id.feedback_answer_left).isChecked) {
            JSONObject().put("value", true)
        } else if (findViewById<LinearLayout>(R.id.feedback_question_second).findViewById<RadioButton>(R.id.feedback_answer_right).isChecked) {
            // A right answer also carries the free-text input, which may be empty and still counts
            // as an answer.
            JSONObject()
                .put("value", false)
                .put("user_input", findViewById<LinearLayout>(R.id.feedback_question_second).findViewById<EditText>(R.id.feedback_answer_user_input).text)
        } else {
            null
        }

        if (resultSecondJson != null) {
            resultObjectJson.put("understood_all_tasks", resultSecondJson)
            gotFeedbackData = true
        }

        return gotFeedbackData
    }

    /**
     * Every row is written, even unanswered ones with user_input "", but only a "good" or "bad"
     * choice sets the return value to true.
     */
    private fun buildButtonThirdQuestion(resultObjectJson: JSONObject): Boolean {
        var gotFeedbackData = false

        val testFeedbackJson = JSONObject()
        feedbackViewMap.forEach { entry ->
            val userInput = entry.value.getFeedback()
            val resultThirdJson = JSONObject().put("user_input", userInput)
            testFeedbackJson.put(entry.key, resultThirdJson)

            if (userInput.isNotEmpty()) {
                gotFeedbackData = true
            }
        }
        resultObjectJson.put("test_feedback", testFeedbackJson)

        return gotFeedbackData
    }

    /**
     * The rating is always written, yet this method always returns false, so a rating alone never
     * lets the form submit.
     */
    private fun buildRatingBarFourthQuestion(resultObjectJson: JSONObject): Boolean {
        val gotFeedbackData = false

        // The value is the SeekBar's integer progress, which starts at its default even if the
        // user never touched it.
        val resultFourthJson = JSONObject().put("value", findViewById<LinearLayout>(R.id.feedback_question_fourth).findViewById<SeekBar>(R.id.feedback_answer_rating_bar).progress)
        resultObjectJson.put("app_overall_design", resultFourthJson)

        return gotFeedbackData
    }

    /**
     * Any text at all counts as data, whitespace included; an empty field still writes the key
     * with empty input.
     */
    private fun buildGeneralFifthQuestion(resultObjectJson: JSONObject): Boolean {
        var gotFeedbackData = false

        val resultFifthJson = JSONObject().put("user_input", findViewById<LinearLayout>(R.id.feedback_question_fifth).findViewById<EditText>(R.id.feedback_answer_user_input).text)
        resultObjectJson.put("app_general_feedback", resultFifthJson)

        if (findViewById<LinearLayout>(R.id.feedback_question_fifth).findViewById<EditText>(R.id.feedback_answer_user_input).text.isNotEmpty()) {
            gotFeedbackData = true
        }

        return gotFeedbackData
    }

    private fun setupTestFeedbackViews() {
        feedbackList.forEach { pair ->
            val feedbackView = FeedbackView(this)
            findViewById<LinearLayout>(R.id.feedback_button_container).addView(feedbackView)
            feedbackView.setFeedbackName(pair.second)
            feedbackViewMap[pair.first] = feedbackView
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's up arrow closes the screen without saving anything.
            android.R.id.home -> {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The thanks message appends an emoji through the %s placeholder after the localized text.
     */
    private fun onFeedbackSent() {
        this.finish()
        Toast.makeText(this, String.format("${getString(R.string.feedback_thanks_for_submitting)} %s", "\ud83d\ude0a"), Toast.LENGTH_LONG).show()
    }

    /**
     * Despite the name, this only inserts the JSON into the local feedback table and then finishes
     * on the UI thread; it must be called off the main thread, as submitFeedback does.
     */
    private fun sendFeedbackResultToIda(resultObjectJsonString: String) {
        val result = FeedbackEntity(resultObjectJsonString)  // insert into room
        appDatabase.feedbackDao().insertFeedback(result)
        runOnUiThread {
            onFeedbackSent()
        }
    }

    /**
     * Event name reported to analytics, matching the screen name logged in onCreate.
     */
    override val analyticsEventName: String
        get() = "feedback"
}
