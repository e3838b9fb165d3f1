/*
 * Base for tests that share one layout with a title, a centre image and two buttons hidden until
 * needed. startTimer arms a 15-second timeout that calls testFailed; showCompleteUI, abort and a
 * new startTimer each cancel it first, so at most one timeout is pending. showCompleteUI then
 * shows a Continue button that completes the test as passed.
 */
package de.melverel.diagnostics.tests

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

abstract class BaseSilentTest : BaseTestProcedure() {
    lateinit var continueButton: ButtonDefault
    lateinit var skipButton: ButtonDefault

    /**
     * Created on the constructing thread's looper, so the timeout runs on that thread.
     */
    private val handler = Handler()

    private val runnable = Runnable { testFailed() }

    override fun abort() {
        handler.removeCallbacksAndMessages(null)
        super.abort()
    }

    /**
     * The tag keeps the resource id of the current title next to its text.
     */
    fun changeTitle(@StringRes title: Int) {
        testName.setText(title)
        testName.setTag(title)
    }

    override fun prepareUI() {
        resetGUIAfterCustomLayout()
        val inflatedView = LayoutInflater.from(gui)
            .inflate(R.layout.layout_silent_test, test.testContainer, false) as ViewGroup
        setUpGUIForCustomLayout(inflatedView)

        testName = inflatedView.findViewById(R.id.title_text)
        headerImage = inflatedView.findViewById(R.id.center_image)
        continueButton = inflatedView.findViewById(R.id.continue_button)
        skipButton = inflatedView.findViewById(R.id.skip_button)

        // A zero or negative resource id means no title or image, leaving the layout defaults.
        if (testNameResource > 0)
            changeTitle(testNameResource)
        if (headerImageResource > 0)
            headerImage?.setImageResource(headerImageResource)

        continueButton.visibility = View.INVISIBLE
        skipButton.visibility = View.INVISIBLE
    }

    open fun showCompleteUI(
        @StringRes textRes: Int,
        @DrawableRes imageRes: Int
    ) {
        exitFullScreen()
        handler.removeCallbacksAndMessages(null)
        changeTitle(textRes)
        headerImage?.setImageResource(imageRes)
        continueButton.visibility = View.VISIBLE
        continueButton.setText(R.string.CONTINUE)
        continueButton.setTag(R.string.CONTINUE)
        skipButton.setVisibility(View.GONE)
        continueButton.setOnClickListener {
            completeTest(true)
        }
    }

    fun startTimer() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(runnable, 15000L)
    }

}
