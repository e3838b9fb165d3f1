/*
 * Hosts the injected Diagnostics engine in an activity and forwards lifecycle, activity result,
 * permission, configuration and key callbacks to it, so subclasses only supply the hardware
 * feedback handling. The engine reports back through onTestCompleted and onMessageToListener,
 * which post their work to the UI thread and adjust buttons, toolbar, fullscreen state and dialogs
 * by message type and id. Injection happens in onCreate before anything else, because the later
 * callbacks dereference the lateinit engine. The two continue buttons are hidden both at creation
 * and when the window attaches, and onDestroy tears the engine down unless a subclass opts out.
 */
package de.melverel.myhandycheck.diagnostics

import timber.log.Timber
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import de.melverel.diagnostics.engine.DiagMessageType
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.HardwareTestProcedure
import de.melverel.diagnostics.engine.Test
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import java.util.Locale
import javax.inject.Inject

abstract class DiagnosticsActivity : BaseActivity() {
    /**
     * Set by the app component in onCreate; touching it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var diagnostics: Diagnostics

    /**
     * Set once in onCreate from savedInstanceState, so it is null on a fresh start.
     */
    internal var bundle: Bundle? = null

    /**
     * Open the OS settings to enroll a fingerprint.
     * On Huawei devices the general settings screen is opened instead.
     */
    fun showFingerPrintSettings() {
        val builder1 = AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
        builder1.setTitle(R.string.fingerprint_title)
        builder1.setMessage(R.string.fingerprint_message)
        // The dialog is not cancelable, so this button is the only way out; the settings screen is
        // started with request code 67, and its result reaches the engine through
        // onActivityResult.
        builder1.setPositiveButton(R.string.OK) { dialog, _ ->
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            // Branch order matters: MANUFACTURER is lowercased with Locale.ROOT, so "HUAWEI"
            // becomes "huawei" and takes the general settings even on API 28 or later. Other
            // devices get the enroll screen from API 28 and the security settings below it.
            val intent = when {
                manufacturer.contains("huawei") -> Intent(Settings.ACTION_SETTINGS)
                Build.VERSION.SDK_INT >= 28 -> Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                else -> Intent(Settings.ACTION_SECURITY_SETTINGS)
            }
            startActivityForResult(intent, 67)
            dialog.dismiss()
        }
        builder1.setCancelable(false)
        builder1.show()
    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including the return from the fingerprint settings, goes to the engine
        // after the framework has handled it.
        diagnostics.delegateActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Hides the buttons again once the window is attached, since the same lookups in onCreate
        // may find nothing yet; the safe calls skip absent views.
        findViewById<View>(de.melverel.diagnostics.R.id.btn_continue)?.visibility = GONE
        findViewById<View>(de.melverel.diagnostics.R.id.btn_hw_continue)?.visibility = GONE
    }

    override fun onBackPressed() {
        // While a test is running the back press is consumed and super is not called, so the
        // activity stays open. If resetGUIAfterHWTest clears currentTest, the null check below
        // compares null with false and nothing is aborted.
        if (diagnostics.currentTest != null) {
            diagnostics.resetGUIAfterHWTest()
            // currentTest might be cleared by resetGUIAfterHWTest()
            if (diagnostics.currentTest?.isInteractive() == false) {
                // Abort the test, if leave test is pressed mid test.
                // Interactive tests can be resumed.
                diagnostics.abortDiagnostics()
            }
        } else
            super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        diagnostics.delegateConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).component.inject(this)
        super<BaseActivity>.onCreate(savedInstanceState)
        bundle = savedInstanceState
        findViewById<View>(de.melverel.diagnostics.R.id.btn_continue)?.visibility = GONE
        findViewById<View>(de.melverel.diagnostics.R.id.btn_hw_continue)?.visibility = GONE
    }

    override fun onCreateOptionsMenu(menu : Menu?) : Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // A subclass returning false keeps the engine alive past this activity; otherwise cleanup
        // runs before abort.
        if (shouldCleanupDiagnostics()) {
            Timber.d("Cleaning up diagnostics")
            diagnostics.cleanup()
            diagnostics.abortDiagnostics()
        }
        super<BaseActivity>.onDestroy()
    }

    /**
     * Lets a running hardware test handle the key press first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a HardwareTestProcedure sees the key; a true result stops the event here. With no
        // current test, or any other procedure type, normal key handling applies.
        if (diagnostics.currentTest != null) {
            val testProcedure = diagnostics.currentTest?.testProcedure
            if (testProcedure is HardwareTestProcedure) {
                if (testProcedure.onKeyDown(keyCode)) return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent : Intent) {
        super.onNewIntent(intent)

        // Only intents flagged runTests replace the current intent and rerun the resume path, so
        // diagnostics.resume runs again with the new extras.
        if (intent.getBooleanExtra("runTests", false)) {
            setIntent(intent)
            onResume()
        }
    }

    override fun onOptionsItemSelected(item : MenuItem?) : Boolean {
        // The help item is reported as handled and nothing else happens; all other items go to the
        // base class.
        return if (item?.itemId == R.id.menu_help) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * @see DiagnosticsActivity.onResume
     */
    override fun onPause() {
        super<BaseActivity>.onPause()
        diagnostics.delegateOnPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The request code is not passed on, so the engine gets only the permission names and
        // their grant results.
        diagnostics.onPermissionGranted(permissions, grantResults)
    }

    /**
     *
     * Called when the activity will start interacting with the user. At this point the activity is
     * at the top of the activity stack, with user input going to it.
     */
    override fun onResume() {
        super<BaseActivity>.onResume()
        // Hands this activity to the engine on every resume, including the direct call from
        // onNewIntent.
        diagnostics.resume(this)
    }

    /**
     * Called when a test has finished. Runs the next test, or resets the GUI
     * once all tests are done.
     */
    open fun onTestCompleted(test: Test?, reason: Int) {
        // When all tests are done, the test passed in is not completed here; the finished flag is
        // cleared and the GUI reset on the UI thread instead.
        if (diagnostics.allTestsDone()) {
            runOnUiThread {
                diagnostics.allTestsFinished = false
                diagnostics.resetGUIAfterHWTest()
                // Remove test from intent, to prevent the activity to run this test again, if it
                // has been closed.
                val newTest = intent
                newTest.putExtra("testID", -100)
                setIntent(newTest)
            }
        } else {
            // With tests still pending, a null test does nothing, so nothing advances until
            // another completion arrives.
            if (test != null) diagnostics.completeTestAndRunNext(test)
        }
    }

    /**
     * Feedback after the Hardware Test screen is closed and is rejected/abort
     */
    abstract fun onFeedbackHW(success: Boolean)

    /**
     * Defaults to true; onDestroy cleans up and aborts the engine only while this holds.
     */
    open fun shouldCleanupDiagnostics() = true

    fun onMessageToListener(
        test: Test?,
        messageID: Long,
        type: DiagMessageType,
        title: String?,
        msg: String,
        yesText: String,
        noText: String,
        flags: Int
    ) {
        // All view and dialog work is posted with runOnUiThread, so engine messages can be handled
        // even when they are sent from another thread.
        runOnUiThread {
            when (type) {
                DiagMessageType.ASK_FEEDBACK -> {
                    if (test?.idaId == 50) {
                        findViewById<TextView>(R.id.txt_test_title)?.text = getString(R.string.insurance_mirror_test_back_feedback_title)
                    }

                    // Relabels the hardware continue button as NO and makes a click repeat the
                    // hardware procedure; for other procedure types the click does nothing.
                    findViewById<AppButton>(de.melverel.diagnostics.R.id.btn_hw_continue).apply {
                        this.setText(R.string.NO)
                        this.setTag(R.string.NO)
                        this.setOnClickListener {
                            (test?.testProcedure as? HardwareTestProcedure)?.run {
                                this.repeatTest()
                            }
                        }
                    }
                    // Success is reported only when resultEvaluation equals 4; a null test or any
                    // other value gives false.
                    onFeedbackHW(test?.resultEvaluation == 4)
                }
                DiagMessageType.SHOW_INSTRUCTIONS -> {
                    // The repeat button is hidden first and shown again only when idaId is 208,
                    // where it becomes a skip button calling onSkipped.
                    findViewById<View>(R.id.btn_repeat_test).visibility = GONE
                    if (test?.idaId == 208) {
                        findViewById<AppButton>(R.id.btn_repeat_test).apply {
                            this.visibility = VISIBLE
                            this.setText(R.string.HEADSET_TEST_SKIP_BUTTON_TEXT)
                            this.setTag(R.string.HEADSET_TEST_SKIP_BUTTON_TEXT)
                            this.setOnClickListener { test?.onSkipped() }
                        }
                    }
                    findViewById<AppButton>(de.melverel.diagnostics.R.id.btn_hw_continue).apply {
                        this.button.text = getString(R.string.START)
                    }
                }
                DiagMessageType.FINGERPRINT -> {
                    // Open the fingerprint settings
                    showFingerPrintSettings()
                }
                DiagMessageType.REQUESTFEATURE -> {
                    // The layout change here and the toolbar rule below are independent. For
                    // example, 345 enters fullscreen and hides the toolbar, while 335 enters
                    // fullscreen but shows it. Ids not listed leave the layout unchanged.
                    if (messageID == 345L || messageID == 335L) {
                        enterFullscreen()
                    } else if (messageID == 361L) {
                        moveDiagLayoutToScrollView()
                    } else if (messageID == 362L) {
                        // Move back diagLayout to LayoutRoot
                        moveDiagLayoutToLayoutRoot()
                    } else if (messageID == 339L) {
                        // Nothing to change for this message
                    } else if (messageID == 336L) {
                        exitFullscreen()
                    }

                    // Show/hide toolbar depending on the message
                    if (messageID == 345L) {
                        hideToolbar()
                    } else {
                        // Every REQUESTFEATURE id other than 345 shows the toolbar, including 339
                        // and unlisted ids.
                        showToolbar()
                    }
                }
                DiagMessageType.INFO -> {
                    // Unlike the fingerprint dialog, this one stays cancelable, and its positive
                    // button only dismisses it.
                    val builder1 = AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
                    builder1.setTitle(title)
                    builder1.setMessage(msg)
                    builder1.setPositiveButton(yesText) { dialog, _ -> dialog.dismiss() }
                    builder1.show()
                }
                // These types, and any others, cause no change in this activity.
                DiagMessageType.ERROR,
                DiagMessageType.INFOWITHTIMEOUT,
                DiagMessageType.PROGRESS,
                DiagMessageType.PROGRESSBAR,
                DiagMessageType.PROGRESSBARUPDATE -> {}
                else -> {}
            }
        }
    }
}
