/*
 * Runs a speaker check for the type given to the constructor, driving a SpeakerTestRunner and
 * reacting to the callbacks it makes. runTest asks for RECORD_AUDIO, builds the runner, sets the
 * progress bar and starts it. A positive number passed to onUpdate opens a num pad where the user
 * types the three digits heard: a match completes the test, and a second wrong entry skips it.
 * repeat cancels the runner's async work and starts its fallback routine again, and the repeat
 * button, wrong entries, instruction screens and the timeout screen all call it.
 */
package de.melverel.diagnostics.tests

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import de.melverel.diagnostics.testrunner.SpeakerTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

open class SpeakerTestProcedure(private val speakerTestType: Int) : BaseTestProcedure() {

    /**
     * Counts wrong three-digit entries. Nothing here resets it, so it carries across repeat calls
     * and the second miss in this instance skips the test.
     */
    var errorCount = 0

    /**
     * Only types 0 to 2 get a suffix; any other type yields the bare name "test_speaker_".
     */
    override fun getAnalyticsName(): String
        = "test_speaker_" + when (speakerTestType) {
            0 -> "right"
            1 -> "left"
            2 -> "ear"
            else -> {
                ""
            }
        }

    override val headerImageResource: Int
        get() = R.drawable.ic_illus_sound

    override fun getTestImgIconId(): Int
        = -1

    override val testNameResource: Int
        get() = speakerTestNameResource()

    /**
     * Appends the digit only while the field holds fewer than three characters, so a fourth press
     * is ignored; for example "04" plus 2 gives "042".
     */
    private fun addText(txt: EditText, number: Int) {
        if (txt.text.length < 3) {
            txt.setText(txt.text.toString() + "" + number)
        }
    }

    /**
     * Step shown on the progress bar, whose max initProgress sets to 4: right speaker 3 of 4, left
     * speaker 2 of 4, earpiece 4 of 4, and -1 for any other type.
     */
    private fun getCurrentProgress(): Int {
        return when (speakerTestType) {
            0 -> 3
            1 -> 2
            2 -> 4
            else -> -1
        }
    }

    /**
     * Types 3 and 4 have titles here, though getCurrentProgress and getAnalyticsName cover only
     * types 0 to 2.
     */
    private fun speakerTestNameResource(): Int {
        return when (speakerTestType) {
            0 -> R.string.RIGHT_LOUD_SPEAKER_FREQUENCY_TITLE
            1 -> R.string.LEFT_LOUD_SPEAKER_FREQUENCY_TITLE
            2 -> R.string.EARPIECE_SPEAKER_FREQUENCY_TITLE
            3 -> R.string.LEFT_EAR_SPEAKER_FREQUENCY_TITLE
            4 -> R.string.RIGHT_EAR_SPEAKER_FREQUENCY_TITLE
            else -> -1
        }
    }

    /**
     * Each key and the delete view change the field's text, which fires the afterTextChanged check
     * set up in verifyUI, so every press re-evaluates the input.
     */
    private fun handleClicks(edt: EditText) {
        val activity = gui ?: return
        activity.findViewById<View>(R.id.key0)
            .setOnClickListener { addText(edt, 0) }

        activity.findViewById<View>(R.id.key1)
            .setOnClickListener { addText(edt, 1) }

        activity.findViewById<View>(R.id.key2)
            .setOnClickListener { addText(edt, 2) }

        activity.findViewById<View>(R.id.key3)
            .setOnClickListener { addText(edt, 3) }

        activity.findViewById<View>(R.id.key4)
            .setOnClickListener { addText(edt, 4) }

        activity.findViewById<View>(R.id.key5)
            .setOnClickListener { addText(edt, 5) }

        activity.findViewById<View>(R.id.key6)
            .setOnClickListener { addText(edt, 6) }

        activity.findViewById<View>(R.id.key7)
            .setOnClickListener { addText(edt, 7) }

        activity.findViewById<View>(R.id.key8)
            .setOnClickListener { addText(edt, 8) }

        activity.findViewById<View>(R.id.key9)
            .setOnClickListener { addText(edt, 9) }

        activity.findViewById<View>(R.id.img_del_ext_speaker)
            .setOnClickListener {
                val txtMsgLength = edt.text.length
                // An empty field is left alone; otherwise the last character is removed, for
                // example "042" becomes "04".
                if (txtMsgLength > 0) {
                    edt.setText(edt.text.delete(txtMsgLength - 1, txtMsgLength))
                }
            }
    }

    private fun initProgress() {
        progress.max = 4
        progress.progress = getCurrentProgress()
    }

    /**
     * Used when onError gets a positive result: it rebuilds the standard screen and then swaps in
     * the unplug illustration and the Bluetooth warning text.
     */
    private fun prepareUIUnplug() {
        resetGUIAfterCustomLayout()
        prepareUI()
        headerImage?.setImageResource(R.drawable.ic_illus_headset_unplug)

        testName.setText(R.string.HEADSET_TEST_BLUETOOTHWARNING)
        // The tag keeps the string resource id next to the shown text, as everywhere else in this
        // class.
        testName.tag = R.string.HEADSET_TEST_BLUETOOTHWARNING
        onFullScreenNeeded(true)
    }

    private fun startTest() {
        // runner stays null when gui or its application context is missing, and then nothing
        // starts.
        runner?.run()
    }

    // Fallback: the user types the number played through the speaker on a num pad
    private fun verifyUI(generatedNumber: Int) {
        val activity = gui ?: return
        // Marks the test record as having gone through the typed-number path.
        test.setExtraComment("Speaker Fallback")
        sendAnalytics("screen_view", analyticsName + "_input")
        resetGUIAfterCustomLayout()
        // Clears the container first so the feedback layout replaces the standard test views
        // instead of stacking on them.
        test.testContainer.removeAllViews()
        onFullScreenNeeded(true)
        val header = LayoutInflater.from(activity).inflate(R.layout.headset_speaker_feedback_layout,
            test.testContainer, false) as LinearLayout

        setUpGUIForCustomLayout(header)
        val extSpeakerEdt = activity.findViewById<View>(R.id.edt_ext_speaker) as EditText
        activity.findViewById<View>(R.id.ext_speaker_num_pad).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.headset_feedback_img_layout).visibility = View.GONE
        activity.findViewById<View>(R.id.txt_mic_feedback_title).visibility = View.VISIBLE
        (activity.findViewById<View>(R.id.txt_mic_feedback_title) as TextView).setText(
            R.string.HEADSET_TEST_ENTER_NUMBERS)

        (activity.findViewById<View>(R.id.txt_mic_feedback_title) as TextView).tag = R.string.HEADSET_TEST_ENTER_NUMBERS
        activity.findViewById<View>(R.id.rel_mic_input).visibility = View.VISIBLE
        // Disabled so that only the pad keys can change the text, which keeps the three-digit cap
        // in addText.
        extSpeakerEdt.isEnabled = false

        // Continue does not pass the test; it only offers the skip dialog.
        activity.findViewById<View>(R.id.btn_headset_continue)
            .setOnClickListener { showSkipDialog() }

        activity.findViewById<View>(R.id.btn_headset_repeat)
            .setOnClickListener { repeat() }

        // Key views are looked up through the activity, so this runs after the feedback layout has
        // been set up.
        handleClicks(extSpeakerEdt)

        extSpeakerEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The pad caps input at three digits, so a typed value is judged once it has three
            // characters. The runner reports the three spoken digits as one number, so 0, 4, 2
            // arrives as 42 and is compared as "042".
            override fun afterTextChanged(s: Editable?) {
                // A wrong value shorter than three characters does nothing, so the user can keep
                // typing. For generatedNumber 7 the target is "007". The first three-digit
                // mismatch shows a toast and restarts the test via repeat; the second skips it.
                if (s.toString() == "%03d".format(generatedNumber)) {
                    completeTest(true)
                } else if (s.toString().length == 3) {
                    errorCount++
                    if (errorCount > 1) {
                        skipTest(true)
                    } else {
                        Toast.makeText(activity, R.string.HEADSET_TEST_WRONG_MESSAGE,
                            Toast.LENGTH_LONG).show()
                        repeat()
                    }
                }
            }
        })
    }

    public override fun onError(result: Int) {
        // A positive result shows the unplug screen on the UI thread. Zero or a negative result
        // calls prepareUI directly on the calling thread.
        if (result > 0) {
            gui?.runOnUiThread { prepareUIUnplug() }
        } else {
            prepareUI()
            onFullScreenNeeded(true)
        }
    }

    public override fun onProgressUpdate(progress: Int, action: Int) {
        // Only progress value 2 changes the screen; action is not used.
        if (progress == 2) {
            resetGUIAfterCustomLayout()
            prepareUI()
            testName.setText(R.string.HEADSET_TEST_RUNNING_INFO)
            testName.tag = R.string.HEADSET_TEST_RUNNING_INFO
            onFullScreenNeeded(true)
        }
    }

    override fun onUpdate(result: Int) {
        // Zero and negative results are ignored, so only a positive number opens the num pad.
        if (result > 0) {
            verifyUI(result)
        }
    }

    /**
     * Requires the runner that runTest creates: the cast throws if runner is null or of another
     * type. Types 0 and 1 restart the speaker fallback and type 2 restarts the earpiece fallback.
     * Other types only rebuild the screen.
     */
    fun repeat() {
        sendAnalytics("screen_view", analyticsName + "_repeat")
        (runner as SpeakerTestRunner).cleanUpAsyncTask()
        resetGUIAfterCustomLayout()
        prepareUI()
        if (speakerTestType == 0 || speakerTestType == 1) {
            testName.setText(R.string.HEADSET_TEST_RUNNING_INFO)
            testName.tag = R.string.HEADSET_TEST_RUNNING_INFO
            (runner as SpeakerTestRunner).runFallback()

        } else if (speakerTestType == 2) {
            headerImage?.setImageResource(R.drawable.ic_illus_proximity)
            testName.setText(R.string.ear_piece_fallback_title)
            testName.tag = R.string.ear_piece_fallback_title

            (runner as SpeakerTestRunner).runFallbackEarPiece()
        }
        onFullScreenNeeded(true)
    }

    public override fun repeatTest() {
        repeat()
    }

    override fun runTest() {
        super.runTest()
        // Setup runs only when askPermissionsIfNeeded returns false; otherwise nothing here
        // creates or starts the runner.
        if (!askPermissionsIfNeeded(listOf(Manifest.permission.RECORD_AUDIO))) {
            runner = gui?.applicationContext?.let {
                SpeakerTestRunner(this, it, speakerTestType)
            }
            initProgress()
            startTest()
        }
    }


    override fun testFailed() {
        // The earpiece always gets its own instructions. Type 0 always gets the speaker
        // instructions, and any other type gets them only when the fallback is enabled; otherwise
        // the test is skipped. Both instruction buttons lead to repeat.
        if (speakerTestType == 2) {
            showInstructions(R.string.earpiece_fallback_message,
                R.drawable.ic_illus_sound,
                R.string.lets_go) { repeat() }
        } else {
            if (speakerTestType == 0 ||
                test.isFallBackEnabled) {
                showInstructions(R.string.speaker_fallback_message,
                    R.drawable.ic_illus_sound,
                    R.string.lets_go) { repeat() }
            } else {
                skipTest(true)
            }
        }
    }

    override fun testTimedOut() {
        // Reuses the hardware screen's buttons: the "yes" button calls repeat and the "No" button
        // offers the skip dialog. The back button is hidden only if the layout contains it.
        val activity = gui ?: return
        (activity.findViewById<View>(R.id.txt_test_message) as TextView)
            .setText(R.string.HEADSET_TEST_PLUG_TIMEOUT)
        (activity.findViewById<View>(R.id.txt_test_message) as TextView).visibility = View.VISIBLE

        val btnHwNext = activity.findViewById<View>(R.id.btn_hw_continue) as ButtonDefault
        val btnHwRepeat = activity.findViewById<View>(R.id.btn_repeat_test) as ButtonDefault
        (activity.findViewById<View>(R.id.btn_back_hardware) as ButtonDefault?)?.visibility = View.GONE

        btnHwNext.visibility = View.VISIBLE
        btnHwRepeat.visibility = View.VISIBLE

        btnHwNext.setText(R.string.headset_timeout_yes)
        btnHwNext.tag = R.string.headset_timeout_yes
        btnHwRepeat.setText(R.string.NO)
        btnHwRepeat.tag = R.string.NO

        btnHwNext.setOnClickListener { repeat() }

        btnHwRepeat.setOnClickListener { showSkipDialog() }

        (activity.findViewById<View>(R.id.img_test_central_icon) as ImageView)
            .setImageResource(R.drawable.ic_illus_timeout_generic)
    }
}
