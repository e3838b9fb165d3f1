/*
 * Guides the user through charger instructions: connect, then disconnect, connect again and
 * disconnect again. runTest starts a ChargerConnectionTestRunner on the activity's application
 * context. onProgressUpdate is called with a step position; each step swaps the header
 * illustration and instruction text and logs a screen view. A failure skips the test. A timeout
 * shows repeat and skip buttons: repeat aborts and restarts the same runner, and skip opens the
 * skip dialog.
 */
package de.melverel.diagnostics.tests

import android.view.View
import android.widget.ImageView

import de.melverel.diagnostics.testrunner.ChargerConnectionTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

class ChargerConnectionTestProcedure(): BaseTestProcedure() {

    override val headerImageResource: Int get() {
        return R.drawable.ic_illus_connect_charger
    }

    override val testNameResource: Int get() {
        return R.string.CONNECT_CHARGER
    }

    /**
     * pos selects the instruction shown; 0 and any value outside 1–3 keep the connect-charger
     * defaults below. For example, pos 2 plays the sound, shows the connect illustration with
     * CONNECT_CHARGER_AGAIN and logs the screen name test_hardware_charger_plug_2.
     */
    override fun onProgressUpdate(pos: Int, step: Int) {

        // play a sound when a step is completed
        if (pos > 0)
            test.playSound(0)

        var testnameResId = R.string.CONNECT_CHARGER
        var testimageResId = R.drawable.ic_illus_connect_charger
        var analyticsScreenName = getAnalyticsName() + "_plug"

        when (pos) {

            // 1. we ask the user to disconnect charger
            1 -> {
                testimageResId = R.drawable.ic_illus_disconnect_charger
                testnameResId = R.string.DISCONNECT_CHARGER
                analyticsScreenName = getAnalyticsName() + "_unplug"
            }
            // 2. we ask the user to re-connect the charger
            2 -> {
                testimageResId = R.drawable.ic_illus_connect_charger
                testnameResId = R.string.CONNECT_CHARGER_AGAIN
                analyticsScreenName = getAnalyticsName() + "_plug_2"
            }
            // 3. we ask the user to disconnect charger again
            3 -> {
                testimageResId = R.drawable.ic_illus_disconnect_charger
                testnameResId = R.string.DISCONNECT_CHARGER_AGAIN
                analyticsScreenName = getAnalyticsName() + "_unplug_2"
            }
        }

        // If headerImage is null, only the image update is skipped; the name text and the
        // analytics event still update.
        headerImage?.setImageResource(testimageResId)
        testName.setText(testnameResId)

        sendAnalytics("screen_view", analyticsScreenName)
    }

    override fun runTest() {
        super.runTest()

        // The runner is built only when gui and its application context are non-null. Otherwise
        // runner is set to null, and the null-safe call below runs nothing.
        runner = gui?.applicationContext?.let { context -> ChargerConnectionTestRunner(this, context) }
        runner?.run()
    }

    /**
     * A failed charger test is skipped with the true flag instead of offering a repeat.
     */
    override fun testFailed() {
        skipTest(true)
    }

    override fun testTimedOut() {

        // on charger we'll ask whether to repeat or skip
        askUserFeedback(de.melverel.diagnostics.R.string.CHARGER_TIMEOUT_QUESTION,
                de.melverel.diagnostics.R.string.CHARGER_TIMEOUT_REPEAT,
                object: View.OnClickListener {

                    override fun onClick(view: View) {
                        repeatTest()
                    }
                },
                de.melverel.diagnostics.R.string.CHARGER_TIMEOUT_SKIP,
                object: View.OnClickListener {

                    override fun onClick(view: View) {
                        skipTest()
                    }
                })

        // setOnClickListener below replaces any listener these two buttons already had. If
        // askUserFeedback wired them, the handlers set here are the ones that run.
        val btRepeat = gui?.findViewById<ButtonDefault>(R.id.btn_repeat_test)
        val btSkip = gui?.findViewById<ButtonDefault>(R.id.btn_hw_continue)

        btRepeat?.visibility = View.VISIBLE
        btSkip?.visibility = View.VISIBLE

        btRepeat?.setText(R.string.CHARGER_TIMEOUT_REPEAT)
        btRepeat?.setTag(R.string.CHARGER_TIMEOUT_REPEAT)

        btSkip?.setText(R.string.CHARGER_TIMEOUT_SKIP)
        btSkip?.setTag(R.string.CHARGER_TIMEOUT_SKIP)

        btRepeat?.setOnClickListener(object : View.OnClickListener {

            // prepareUI runs first. Then the current run is aborted, its TTS player is
            // reinitialised and the same runner instance runs again, so no new
            // ChargerConnectionTestRunner is built on repeat.
            override fun onClick(v: View) {
                prepareUI()
                runner?.abort()
                runner?.reInitTTSPlayer()
                runner?.run()
            }
        })

        btSkip?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                showSkipDialog()
            }
        })

        gui?.findViewById<ImageView>(R.id.img_test_central_icon)?.setImageResource(R.drawable.ic_illus_timeout_generic)
    }

    /**
     * Prefix for every screen name sent from onProgressUpdate, such as
     * test_hardware_charger_unplug for step 1.
     */
    override fun getAnalyticsName(): String {
        return "test_hardware_charger"
    }
}
