/*
 * Runs the fingerprint hardware check. runTest starts a FingerprintTestRunner on the activity's
 * application context, a failure skips the test, and a timeout asks whether to repeat or skip. On
 * timeout the repeat and continue buttons are shown, labelled and wired directly, and the central
 * icon switches to the generic timeout illustration.
 */
package de.melverel.diagnostics.tests

import android.view.View
import android.widget.ImageView

import de.melverel.diagnostics.testrunner.FingerprintTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

class FingerprintTestProcedure : BaseTestProcedure() {

    override val headerImageResource: Int get() {
        return R.drawable.ic_illus_fingerprint
    }

    override val testNameResource: Int get() {
        return R.string.FINGERPRINT_TEST_DESC
    }

    override fun runTest() {
        super.runTest()

        // Without an activity nothing is created, and runner keeps its previous value.
        gui?.let { activity ->
            runner = FingerprintTestRunner(this, activity.applicationContext)
            runner?.run()
        }
    }

    override fun testFailed() {
        skipTest(true)
    }

    override fun testTimedOut() {

        // ask whether to repeat or skip
        askUserFeedback(R.string.FINGERPRINT_TIMEOUT_QUESTION,
                R.string.FINGERPRINT_TIMEOUT_REPEAT,
                object: View.OnClickListener {

                    override fun onClick(view: View) {
                        repeatTest()
                    }
                },
                R.string.FINGERPRINT_TIMEOUT_SKIP,
                object: View.OnClickListener {

                    // Skipping from the feedback prompt passes true, the same flag testFailed
                    // uses.
                    override fun onClick(view: View) {
                        skipTest(true)
                    }
                })

        val activity = gui
        // All button setup depends on the activity; if gui is null, only askUserFeedback has run.
        if (activity != null) {
            // Both views must exist in the layout, because the non-null declared types make a
            // missing id throw here instead of being skipped.
            val btRepeat: ButtonDefault = activity.findViewById(R.id.btn_repeat_test)
            val btSkip: ButtonDefault = activity.findViewById(R.id.btn_hw_continue)

            btRepeat.visibility = View.VISIBLE
            btSkip.visibility = View.VISIBLE

            btRepeat.setText(R.string.FINGERPRINT_TIMEOUT_REPEAT)
            btRepeat.setTag(R.string.FINGERPRINT_TIMEOUT_REPEAT)

            btSkip.setText(R.string.FINGERPRINT_TIMEOUT_SKIP)
            btSkip.setTag(R.string.FINGERPRINT_TIMEOUT_SKIP)

            btRepeat.setOnClickListener(object : View.OnClickListener {

                // The existing runner is run again after prepareUI, without being aborted first
                // and without a new one being created.
                override fun onClick(v: View) {
                    prepareUI()
                    runner?.run()
                }
            })

            btSkip.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    showSkipDialog()
                }
            })

            (activity.findViewById<View>(R.id.img_test_central_icon) as ImageView).setImageResource(R.drawable.ic_illus_timeout_generic)
        }
    }

    /**
     * Name reported for this test's analytics.
     */
    override fun getAnalyticsName(): String {
        return "test_hardware_fingerprint"
    }
}
