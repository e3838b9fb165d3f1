/*
 * Drives the vibration test. runTest builds a VibrationTestRunner and shows instructions that also
 * request RECORD_AUDIO. Confirming, or a successful permission activity result, starts the runner
 * through startTest. The runner reports back through onProgressUpdate, which swaps the title, and
 * through onUpdate, which for a positive number builds a keypad screen where the user types that
 * number. The failure and timeout screens both lead to startFallbackTest, which replays the
 * vibration through the runner's fallback path using the runner set in runTest.
 */
package de.melverel.diagnostics.tests

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.melverel.diagnostics.engine.DiagMessageType
import de.melverel.diagnostics.testrunner.VibrationTestRunner
import de.melverel.diagnostics.testrunner.pojo.DialogModel
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault
import de.melverel.utils.startAnimatingIfNotLowRam

/**
 * Class for managing Vibration Test
 *
 */
class VibrationTestProcedure : BaseTestProcedure() {
    override val headerImageResource: Int
        get() = R.drawable.ic_illus_vibration
    override fun getTestImgIconId(): Int
        = R.drawable.ic_illus_instruct_vibration
    override val testNameResource: Int
        get() = R.string.vibration_test_warning
    override fun getAnalyticsName(): String
        = "test_vibration"

    // Num Pad Key Listeners
    private fun addText(toAdd: EditText, text: Int) {
        // Appends only when the field is empty, so it holds at most one digit. For example, an
        // empty field plus key 7 gives "7", and a following key 3 leaves "7" until the delete key
        // clears it.
        if (toAdd.text.length == 0) {
            toAdd.setText("" + toAdd.text + text)
        }
    }

    /**
     * Wires the ten digit keys and the delete key of the num pad to the given field. It looks the
     * views up on gui, so the custom layout must already be inflated, and it returns without
     * wiring anything if gui is null.
     */
    private fun handleClicks(external: EditText) {
        val gui = gui ?: return
        gui.findViewById<View>(R.id.key0).setOnClickListener {
            addText(external, 0)
        }
        gui.findViewById<View>(R.id.key1).setOnClickListener {
            addText(external, 1)
        }
        gui.findViewById<View>(R.id.key2).setOnClickListener {
            addText(external, 2)
        }
        gui.findViewById<View>(R.id.key3).setOnClickListener {
            addText(external, 3)
        }
        gui.findViewById<View>(R.id.key4).setOnClickListener {
            addText(external, 4)
        }
        gui.findViewById<View>(R.id.key5).setOnClickListener {
            addText(external, 5)
        }
        gui.findViewById<View>(R.id.key6).setOnClickListener {
            addText(external, 6)
        }
        gui.findViewById<View>(R.id.key7).setOnClickListener {
            addText(external, 7)
        }
        gui.findViewById<View>(R.id.key8).setOnClickListener {
            addText(external, 8)
        }
        gui.findViewById<View>(R.id.key9).setOnClickListener {
            addText(external, 9)
        }
        gui.findViewById<View>(R.id.img_del_ext_speaker).setOnClickListener {
            // Removes only the last character, and on an empty field the delete key does nothing.
            val textLen = external.text.length
            if (textLen > 0)
                external.setText(external.text.delete(textLen - 1, textLen))
        }
    }

    private fun verifyNotMuted(): Boolean {
        return true
    }

    /**
     * Replays the vibration through the runner's fallback path
     */
    private fun startFallbackTest() {
        // Logs a repeat screen view, resets the UI, then starts the fallback vibration and asks
        // for full screen, in that order.
        sendAnalytics("screen_view", "${analyticsName}_repeat")
        prepareUI()
        (runner as VibrationTestRunner).runFallback()
        onFullScreenNeeded(true)
    }

    /**
     * When permission granted, run test
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK return from the permission activity starts the test. Other request
        // codes and cancelled results are just forwarded, and the base class is always called.
        if (requestCode == PERMISSION_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            startTest()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onProgressUpdate(step: Int, iteration: Int) {
        // Step 0 keeps the warning title from testNameResource, and any other step switches to the
        // vibration test title. The tag stores the same resource id as the text.
        when {
            step != 0 -> {
                testName.setText(R.string.vibration_test)
                testName.tag = R.string.vibration_test
            }
            else -> {
                testName.setText(testNameResource)
                testName.tag = testNameResource
            }
        }
    }

    /**
     * Shows the fallback input when the runner reports a number
     *
     * @param number
     * the number the user has to enter, or 0 and below for no change.
     */
    override fun onUpdate(number: Int) {
        if (number > 0) {
            verifyUI(number)
        }
    }

    override fun prepareUI() {
        super.prepareUI()
        // Drops the header image's elevation after the base reset.
        headerImage?.elevation = 0f
    }

    override fun repeatTest() {
        startFallbackTest()
    }

    override fun runTest() {
        // The runner is built from the application context. If gui is null the runner stays null,
        // and the later runner?.run() in startTest does nothing.
        runner = gui?.applicationContext?.let { VibrationTestRunner(this, it) }
        sendAnalytics("screen_view", "${analyticsName}_start")

        // The lambda starts the test when verifyNotMuted passes. Otherwise it logs a note screen
        // view and shows an INFO dialog about muting.
        showInstructionsWithPermission(
            R.string.vibration_test_instruction,
            R.drawable.ic_illus_instruct_vibration,
            R.string.lets_go,
            {
                if (verifyNotMuted()) {
                    startTest()
                } else {
                    sendAnalytics("screen_view", "${analyticsName}_note")
                    showDialog(
                        DialogModel(
                            DiagMessageType.INFO,
                            R.string.diag_mute_title,
                            R.string.diag_mute_detail,
                            R.string.OK,
                            -1,
                            -1
                        )
                    )
                }
            },
            listOf(Manifest.permission.RECORD_AUDIO)
        )
        imgCentralIcon.startAnimatingIfNotLowRam()
    }

    private fun startTest() {
        // The base runTest runs before the runner starts, and then the progress bar is set to step
        // 1 of 4.
        super.runTest()
        runner?.run()
        progress.max = 4
        progress.progress = 1
    }

    override fun testFailed() {
        // Clears any custom layout before showing the error instructions, whose confirm button
        // replays the vibration through the fallback path.
        resetGUIAfterCustomLayout()
        showInstructions(
            R.string.vibration_test_error_text,
            R.drawable.ic_illus_vibration,
            R.string.lets_go,
            {
                if (verifyNotMuted()) {
                    startFallbackTest()
                }
            }
        )
    }

    override fun testTimedOut() {
        // Reuses the current layout for a timeout screen: a message, a yes button that replays the
        // fallback vibration and a no button that opens the skip dialog. The back button may be
        // absent, hence the nullable lookup.
        val gui = gui ?: return
        val midLine = gui.findViewById<TextView>(R.id.txt_test_message)
        midLine.setText(R.string.HEADSET_TEST_PLUG_TIMEOUT)
        midLine.visibility = View.VISIBLE
        val yes: ButtonDefault = gui.findViewById(R.id.btn_hw_continue)
        val no: ButtonDefault = gui.findViewById(R.id.btn_repeat_test)
        val back: ButtonDefault? = gui.findViewById(R.id.btn_back_hardware)
        back?.visibility = View.GONE
        yes.visibility = View.VISIBLE
        no.visibility = View.VISIBLE
        yes.setText(R.string.headset_timeout_yes)
        yes.tag = R.string.headset_timeout_yes
        no.setText(R.string.NO)
        no.tag = R.string.NO
        yes.setOnClickListener {
            startFallbackTest()
        }
        no.setOnClickListener { v -> showSkipDialog() }
        val image: ImageView = gui.findViewById(R.id.img_test_central_icon)
        image.setImageResource(R.drawable.ic_illus_timeout_generic)
    }

    /**
     * Builds the answer screen for the number the runner chose. It replaces the test container
     * content with the feedback layout, shows the num pad and the question, and checks each edit
     * of the field against response.
     */
    private fun verifyUI(response: Int) {
        val gui = gui ?: return
        // Marks the result as coming from the fallback path.
        test.setExtraComment("Vibration Fallback")
        sendAnalytics("screen_view", "${analyticsName}_input")
        resetGUIAfterCustomLayout()
        test.testContainer.removeAllViews()

        onFullScreenNeeded(true)
        val layoutId = R.layout.headset_speaker_feedback_layout
        val rootView = LayoutInflater.from(gui)
            .inflate(layoutId, test.testContainer, false) as LinearLayout
        setUpGUIForCustomLayout(rootView)
        val input: EditText = gui.findViewById(R.id.edt_ext_speaker)

        gui.findViewById<View>(R.id.ext_speaker_num_pad).visibility = View.VISIBLE
        gui.findViewById<View>(R.id.headset_feedback_img_layout).visibility = View.GONE

        gui.findViewById<View>(R.id.txt_mic_feedback_title).visibility = View.VISIBLE
        gui.findViewById<TextView>(R.id.txt_mic_feedback_title).setText(R.string.vibration_fallback_question)
        gui.findViewById<TextView>(R.id.txt_mic_feedback_title).tag = R.string.vibration_fallback_question
        gui.findViewById<View>(R.id.rel_mic_input).visibility = View.VISIBLE
        // Disabled so the field changes only through the on-screen keys, whose listeners set its
        // text from code.
        input.isEnabled = false

        // continue asks to skip, repeat plays the fallback vibration again
        gui.findViewById<View>(R.id.btn_headset_continue).setOnClickListener {
            showSkipDialog()
        }
        gui.findViewById<View>(R.id.btn_headset_repeat).setOnClickListener {
            startFallbackTest()
        }

        handleClicks(input)

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                startIndex: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // With response 4, key 4 calls completeTest(true) and key 9 calls skipTest(true).
                // The delete key emptying the field matches neither branch.
                if (s.toString() == response.toString()) {
                    completeTest(true)
                } else if (s.toString().length == 1) {
                    skipTest(true)
                }
            }
        })
    }

}
