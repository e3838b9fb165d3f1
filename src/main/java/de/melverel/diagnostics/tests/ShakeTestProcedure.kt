/*
 * Runs the shake hardware test. runTest creates a ShakeTestRunner from the activity's application
 * context and starts it at once. After one second it starts a rocking animation of the header
 * image on the UI thread. Progress updates are ignored and a failed test is skipped. A timeout
 * shows a message, a retry button that calls repeatTest and a continue button that opens the skip
 * dialog, and swaps the central icon.
 */
package de.melverel.diagnostics.tests

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import de.melverel.diagnostics.testrunner.ShakeTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShakeTestProcedure : BaseTestProcedure() {
    override fun onUpdate(testResult: Int) {
    }

    protected fun initAnimation() {
        // Rotates from 0 to -30 degrees around the image centre, since both pivots are at half the
        // image's own size. Each swing takes 200 ms, and with REVERSE and INFINITE the image rocks
        // back and forth until its animation is cleared.
        val rotation = RotateAnimation(
            0f, -30f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotation.repeatMode = Animation.REVERSE
        rotation.duration = 200
        rotation.repeatCount = Animation.INFINITE
        // Copying headerImage into a local value lets the null check smart-cast it.
        val header = headerImage
        if (header != null) {
            header.startAnimation(rotation)
        }
    }

    override fun runTest() {
        super.runTest()
        val img = headerImage
        if (img != null) {
            img.elevation = 0f
        }
        val mgui: Activity? = gui
        runner =
            mgui?.getApplicationContext()?.let { ShakeTestRunner(this, it) }

        // start the shake animation after a short delay, on the UI thread
        GlobalScope.launch {
            // GlobalScope is not tied to this procedure, so this still fires after the delay even
            // if the test has ended. gui is read again at that point, and nothing happens if it is
            // null.
            delay(1000)
            gui?.runOnUiThread {
                initAnimation()
            }
        }
        // The runner starts right away, about a second before the animation begins.
        startTest()
    }

    private fun startTest() {
        runner?.run()
    }

    override val headerImageResource: Int
        get() = R.drawable.ic_illus_shake_mobile
    override val testNameResource: Int
        get() = R.string.shake_your_phone

    override fun testFailed() {
        skipTest(true)
    }

    override fun testTimedOut() {
        val gui = gui
        if (gui != null) {
            val message = gui.findViewById<TextView>(R.id.txt_test_message)
            message.setText(R.string.shake_test_timeout_title)
            message.visibility = View.VISIBLE

            val repeatButton = gui.findViewById<ButtonDefault>(R.id.btn_repeat_test)
            val keepButton = gui.findViewById<ButtonDefault>(R.id.btn_hw_continue)

            repeatButton.visibility = View.VISIBLE
            keepButton.visibility = View.VISIBLE

            // Each button's tag holds the same string resource as its label.
            repeatButton.setText(R.string.no_retry_photos)
            repeatButton.tag = R.string.no_retry_photos

            keepButton.setText(R.string.yes_continue)
            keepButton.tag = R.string.yes_continue

            repeatButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    repeatTest()
                }
            })

            keepButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showSkipDialog()
                }
            })
            (gui.findViewById<View?>(R.id.img_test_central_icon) as ImageView).setImageResource(
                R.drawable.ic_illus_timeout_generic
            )
        }
    }

    override fun getAnalyticsName(): String
        = "test_shake"
}
