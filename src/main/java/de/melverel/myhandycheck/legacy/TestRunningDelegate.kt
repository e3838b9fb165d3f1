/*
 * Hosts the test-running screen for a fragment that hands its view lifecycle to this object.
 * onCreateView inflates and caches the root once, reads the fragment arguments, and wires the
 * diagnostics engine to the test list and the hardware-test controls; later calls return the
 * cached root and mark all tests finished. onViewCreated then runs the optional auto-start and
 * sets the header icon and title. onCreateView must run first, because onViewCreated and
 * checkAndDoAutoStart read the cached root and the argument fields it fills.
 */
package de.melverel.myhandycheck.legacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity

class TestRunningDelegate {
    /**
     * Root view, inflated once and returned again by each later onCreateView call.
     */
    private var view: ViewGroup? = null
    private var testsView: ViewGroup? = null
    private var fragment: Fragment? = null
    private var autoStart = false
    /**
     * The empty default means no title override; onViewCreated replaces the layout title only when
     * this is non-empty.
     */
    private var customTitle: String? = ""
    /**
     * Zero means no custom icon, so the current test group's icon is shown instead.
     */
    private var customIcon = 0
    /**
     * Rebuilds the test list and starts the tests, but only when the fragment was opened with
     * auto_start.
     */
    private fun checkAndDoAutoStart(fragment: Fragment) {
        val diag: Diagnostics? = (fragment.requireActivity() as DiagnosticsActivity).diagnostics
        if (diag != null) {
            val currentTest = diag.currentTest
            if (currentTest != null) {
                val testProcedure = currentTest.getTestProcedure()
                // A test procedure that is showing its own GUI is left alone, so returning to this
                // screen does not restart the run under it.
                if (testProcedure != null && testProcedure.isProcessingGUI) {
                    return
                }
            }
        }
        if (autoStart) {
            if (view != null) {
                testsView = view!!.findViewById<LinearLayout>(R.id.list_confirming_tests)
                // Clears the previous rows before the list is handed to the engine again.
                testsView!!.removeAllViews()
                view!!.removeView(testsView)
                // Re-attach the root view to its parent
                val v = view!!.parent as ViewGroup
                v.removeView(view)
                v.addView(view)

                // The list is re-registered together with its scroll container, so the engine
                // fills fresh rows for the new run.
                val testsContainer = view!!.findViewById<ScrollView>(R.id.list_running_tests_scroll)
                (fragment.requireActivity() as DiagnosticsActivity).diagnostics?.initTestsGUI(testsView, testsContainer,
                        R.layout.diag_test_item,
                        R.id.txt_test_item_title, R.id.txt_test_item_desc, R.id.img_test_status,
                        R.id.progress_test)
            }

            (fragment.requireActivity() as DiagnosticsActivity).diagnostics?.startTests(-2)
            // The safe call skips the label change when the current activity has no continue
            // button.
            fragment.activity!!.findViewById<TextView>(de.melverel.diagnostics.R.id.btn_continue)?.setText(fragment.getString(R.string.CANCEL).uppercase())
        }
    }

    /**
     * An alternativeLayoutId of 0 selects the default layout.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, fragment: Fragment, alternativeLayoutId: Int): View? {
        this.fragment = fragment
        // Inflation and engine wiring happen only the first time, so the delegate keeps one view
        // tree for its whole life.
        if (this.view == null) {
            view = if (alternativeLayoutId == 0) {
                inflater.inflate(R.layout.insurance_running_tests, container, false) as ViewGroup
            } else {
                inflater.inflate(alternativeLayoutId, container, false) as ViewGroup
            }
            // Missing keys fall back to false, "" and 0, the same values as the field defaults.
            val args = fragment.arguments
            if (args != null) {
                autoStart = args.getBoolean("auto_start", false)
                customTitle = args.getString("custom_title", "")
                customIcon = args.getInt("custom_icon", 0)
            }
            val diaginitems = view!!.findViewById<ViewGroup>(R.id.list_confirming_tests)
            val testsContainer = view!!.findViewById<ScrollView>(R.id.list_running_tests_scroll)

            testsView = diaginitems
            ((fragment.requireActivity() as DiagnosticsActivity)).diagnostics?.initTestsGUI(diaginitems, testsContainer,
                    R.layout.diag_test_item,
                    R.id.txt_test_item_title, R.id.txt_test_item_desc, R.id.img_test_status,
                    R.id.progress_test)
            // This is a static flag on Diagnostics, so it affects every user of the engine, not
            // only this screen.
            Diagnostics.bShowGUIInTests = true
            Diagnostics.initHardwareTestsGUI(
                    R.id.diaghardwaretestscommongui,
                    R.id.diaghardwaretestscontainer,
                    R.id.content_frame,
                    de.melverel.diagnostics.R.id.btn_hw_continue,
                    R.id.btn_repeat_test,
                    R.id.btn_back_hardware,
                    R.id.img_test_central_icon,
                    R.id.txt_test_counter,
                    R.id.txt_test_title,
                    R.id.txt_test_message)
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before the fragment attaches it again.
            if (this.view!!.parent != null) {
                val v = view!!.parent as ViewGroup
                v.removeView(view)
            }
            ((fragment.requireActivity() as DiagnosticsActivity)).diagnostics?.allTestsFinished = true
        }
        return view
    }

    fun onViewCreated(view: View, savedInstanceState: Bundle?, fragment: Fragment) {
        this.fragment = fragment
        checkAndDoAutoStart(fragment)
        // The header icon is set only while a test group is current; a non-zero customIcon wins
        // over the group's own icon.
        if (((fragment.requireActivity() as DiagnosticsActivity)).diagnostics?.getCurrentTestGroup() != null) {
            if (customIcon != 0) {
                val germanFlag = view.findViewById<ImageView>(R.id.cental_img_select_tests)
                germanFlag.setImageResource(customIcon)
            } else {
                val germanFlag = view.findViewById<ImageView>(R.id.cental_img_select_tests)
                germanFlag.setImageResource(((fragment.requireActivity() as DiagnosticsActivity)).diagnostics?.getCurrentTestGroup()!!.getIconResId())
            }
        }
        // A null or empty customTitle leaves the title from the layout in place.
        if (customTitle != null && !customTitle!!.isEmpty()) {
            (view.findViewById<View>(R.id.txt_select_tests) as TextView).text = customTitle
        }
    }

}
