/*
 * Base for hardware tests that drive the diagnostics screen. It fills the activity's message text
 * and two buttons to ask the user for a verdict, moves the shared diagnostics layout between the
 * scroll view and the layout root, and forwards results to the Diagnostics listeners. Each call
 * reaches Diagnostics by casting gui to DiagnosticsActivity, so gui must be that activity whenever
 * these methods run, or the cast throws. Subclasses supply the test itself, while the XML parsing
 * and configuration hooks stay empty here.
 */
package de.melverel.myhandycheck.diagnostics.tests.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import de.melverel.diagnostics.engine.DiagMessageType
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.HardwareTestProcedure
import de.melverel.diagnostics.engine.Test
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity

import org.xml.sax.Attributes

/**
 * Supplies empty defaults for the engine's configuration, XML and verify hooks, so a subclass only
 * has to implement the actual test steps.
 */
abstract class CustomHardwareTestProcedure: HardwareTestProcedure() {

    // optional
    override fun initializeTransientFields() { }

    // no configuration necessary
    override fun isConfigurationObligatory(): Boolean { return false }
    // No complex model will be defined in the test procedure
    override fun onNestedXMLElementStarted(localName: String, atts: Attributes) { }
    override fun onNestedXMLElementEnded(localName: String) { }

    /**
     * Sets the prompt and the two button labels, wires the repeat and success listeners, and shows
     * and enables both buttons. It then prepares the custom view and posts an ASK_FEEDBACK message
     * through diagnostics.listener; a button that is null is skipped by the safe calls.
     */
    override fun askUserFeedback(iUserMessageText: Int, iRepeatText: Int, onRepeatOrSkipclick: View.OnClickListener, iSuccesText: Int, onSuccessClick: View.OnClickListener) {
            txtTestMessage?.setText(iUserMessageText)
            btnRepeat?.let {
                setTextOrFindFirstTextViewInGroup(it, iRepeatText)
                it.setOnClickListener(onRepeatOrSkipclick)
                it.visibility = View.VISIBLE
                it.isEnabled = true
            }
            btnAction?.let {
                setTextOrFindFirstTextViewInGroup(it, iSuccesText)
                it.setOnClickListener(onSuccessClick)
                it.visibility = View.VISIBLE
                it.isEnabled = true
            }
            setUpCustomViewIfConfigured(false)
            (gui as DiagnosticsActivity).diagnostics?.also{ diag ->
                diag.listener?.onMessageToListener(test, 95645L, DiagMessageType.ASK_FEEDBACK, "", "", "", "",0)
            }
    }

    /**
     * Runs the same sequence as askUserFeedback, but prepares the view with the camera variant of
     * the custom view setup.
     */
    override fun askUserFeedbackForCamera(iUserMessageText: Int, iRepeatText: Int, onRepeatOrSkipclick: View.OnClickListener, iSuccesText: Int, onSuccessClick: View.OnClickListener) {
        txtTestMessage?.setText(iUserMessageText)
        btnRepeat?.let {
            setTextOrFindFirstTextViewInGroup(it, iRepeatText)
            it.setOnClickListener(onRepeatOrSkipclick)
            it.visibility = View.VISIBLE
            it.isEnabled = true
        }
        btnAction?.let {
            setTextOrFindFirstTextViewInGroup(it, iSuccesText)
            it.setOnClickListener(onSuccessClick)
            it.visibility = View.VISIBLE
            it.isEnabled = true
        }
        setUpCustomViewIfConfiguredCamera(false)
        (gui as DiagnosticsActivity).diagnostics?.also{ diag ->
            diag.listener?.onMessageToListener(test, 95645L, DiagMessageType.ASK_FEEDBACK, "", "", "", "",0)
        }
    }


    fun checkAndRequestPermission(activity:Activity, permission: String) {
        (gui as DiagnosticsActivity).diagnostics?.also { it.checkAndRequestPermission(activity, permission) }
    }

    open fun moveDiagLayoutToLayoutRoot() {
        val scrollView: ScrollView? =  gui?.findViewById(R.id.main_content_scrollview)
        val layout_root: LinearLayout? =  gui?.findViewById(R.id.layout_root)
        val diag_view = gui?.findViewById<View?>( R.id.diag_hw_layout)
        val container = diag_view?.parent as? ViewGroup

        // The diagnostics layout is detached before it is added, because a view that still has a
        // parent cannot be added to another one.
        scrollView?.visibility = View.GONE;
        container?.removeView(diag_view)
        layout_root?.addView(diag_view)
    }

    open fun moveDiagLayoutToScrollView() {
        val scrollView: ScrollView? =  gui?.findViewById(R.id.main_content_scrollview)
        val layout_root: LinearLayout? =  gui?.findViewById(R.id.main_content_scrollview_container)
        val diag_view = gui?.findViewById<View?>( R.id.diag_hw_layout)
        val container = diag_view?.parent as? ViewGroup

        // Index 2 places the layout after the container's first two children, so that container
        // must already hold at least two children or addView throws.
        scrollView?.visibility = View.VISIBLE;
        container?.removeView(diag_view)
        layout_root?.addView(diag_view, 2)
    }

    /**
     * Sends through diagnostics.currentListener, not the listener that askUserFeedback uses, and
     * does nothing when diagnostics or that listener is null.
     */
    fun report(test: Test, code: Long, diagMessageType: DiagMessageType, title: String = "", message: String = "", yesText: String = "", noText: String = "", imageRes: Int = 0) {
        (gui as DiagnosticsActivity).diagnostics?.also { diag ->
            diag.currentListener?.onMessageToListener(test, code, diagMessageType, title, message, yesText, noText,imageRes)
        }
    }

    fun reportError(test: Test, code: Long, diagMessageType: DiagMessageType = DiagMessageType.ERROR, title: String = "", message: String = "", yesText: String = "", noText: String = "", imageRes: Int = 0) {
        report(test, code, diagMessageType, title, message, yesText, noText, imageRes)
    }

    /**
     * Defaults to a timed info message that carries the OK status image, whereas reportError
     * defaults to ERROR with no image.
     */
    fun reportOk(test: Test, code: Long, diagMessageType: DiagMessageType = DiagMessageType.INFOWITHTIMEOUT, title: String = "", message: String = "", yesText: String = "", noText: String = "", imageRes: Int = Diagnostics.img_status_ok) {
        report(test, code, diagMessageType, title, message, yesText, noText, imageRes)
    }

    override fun verify() {
    }
}
