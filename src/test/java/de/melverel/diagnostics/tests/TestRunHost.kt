/*
 * Runs one named engine test on the JVM with Robolectric and exposes its state to the tests that
 * use it. The constructor builds a resumed activity holding views with every id handed to
 * Diagnostics.initHardwareTestsGUI. It then registers a local broadcast receiver for results and
 * adds the single test. Finally it starts the run and drains the main looper. Tests then read
 * `procedure`, `text()` and `finished`, and call `idle()` after each interaction, because engine
 * work queued on the main looper runs only when the looper is drained.
 */
package de.melverel.diagnostics.tests

import androidx.appcompat.app.AppCompatActivity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.melverel.diagnostics.R
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.DiagnosticsModel
import de.melverel.diagnostics.engine.HardwareTestProcedure
import de.melverel.diagnostics.engine.Test
import de.melverel.utils.ButtonDefault
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs one configured test of flow.xml through the engine, in an activity with the views a diagnostics
 * screen gives the hardware tests (one procedure alone, without the app's whole run), and keeps the
 * test the engine reports as finished.
 */
class TestRunHost(testName: String) {

    /**
     * Builds the view tree in code rather than from a layout, so the ids passed to
     * initHardwareTestsGUI in the constructor must match the ids assigned here one for one.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            // The id is set before the view is added, so `findViewById` on the activity can
            // resolve every view by the same id the engine is given.
            fun add(view: View, viewId: Int) = root.addView(view.also { it.id = viewId })
            // MAIN, TITLE and COUNTER use ids generated in the companion object; the other views
            // reuse R.id values, and all ten are passed to initHardwareTestsGUI.
            add(FrameLayout(this), MAIN)
            add(LinearLayout(this), R.id.diag_hw_layout)
            add(FrameLayout(this), R.id.custom_hw_view)
            add(TextView(this), TITLE)
            add(TextView(this), COUNTER)
            add(TextView(this), R.id.txt_test_message)
            add(ImageView(this), R.id.img_test_central_icon)
            // Continue and repeat are HostButtons, so `performClick` in a test fires the listener
            // the engine set on them; back is left as a plain ButtonDefault.
            add(HostButton(this), R.id.btn_hw_continue)
            add(HostButton(this), R.id.btn_repeat_test)
            add(ButtonDefault(this), R.id.btn_back_hardware)
            setContentView(root)
        }
    }

    /** Keeps its click listener, as the app's AppButton does (ButtonDefault alone drops it). */
    class HostButton(context: Context) : ButtonDefault(context) {
        private var listener: View.OnClickListener? = null
        /**
         * Only the most recent listener is kept; passing null clears it.
         */
        override fun setOnClickListener(l: View.OnClickListener?) { listener = l }
        /**
         * Calls the stored listener directly and reports the click as handled even when no
         * listener is set.
         */
        override fun performClick(): Boolean { listener?.onClick(this); return true }
    }

    /**
     * `setup()` drives the activity through create, start and resume, so its views exist before
     * the init block below passes their ids on.
     */
    val activity: AppCompatActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * Stays null until a TEST_RESULT broadcast arrives, and each later broadcast overwrites it.
     */
    var finished: Test? = null
    private val diagnostics: Diagnostics

    init {
        val model = DiagnosticsModel(RuntimeEnvironment.getApplication())
        diagnostics = Diagnostics(activity, model)
        // Assigned through the class name rather than the `diagnostics` instance.
        Diagnostics.bShowGUIInTests = true
        Diagnostics.initHardwareTestsGUI(R.id.diag_hw_layout, R.id.custom_hw_view, MAIN, R.id.btn_hw_continue,
            R.id.btn_repeat_test, R.id.btn_back_hardware, R.id.img_test_central_icon, COUNTER, TITLE, R.id.txt_test_message)
        // Registered before `startTests`, so a result broadcast sent during the start or the
        // following `idle()` is not missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finished = intent.getSerializableExtra(Diagnostics.EXTRA_TEST_RESULT) as Test
            }
        }, IntentFilter(Diagnostics.TEST_RESULT))
        diagnostics.addTestToList(model.getTestByName(testName))
        diagnostics.startTests(Diagnostics.CALLER_ID_UI.toLong())
        // Drains the main looper once, so the first screen of the procedure is already set up when
        // the constructor returns.
        idle()
    }

    /** The running procedure, as the host's key and lifecycle forwarding reaches it. */
    val procedure get() = diagnostics.currentTest.testProcedure as HardwareTestProcedure

    /**
     * Reads the view's current text as a String; the id must belong to one of the views added in
     * HostActivity.
     */
    fun text(viewId: Int) = activity.findViewById<TextView>(viewId).text.toString()

    /**
     * Runs only the tasks on the paused main looper that are due at the current clock time;
     * delayed tasks need the clock advanced, for example with `idleFor`.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        // Generated once when the class loads, so every host and the ids given to the engine use
        // the same values.
        private val MAIN = View.generateViewId()
        private val TITLE = View.generateViewId()
        private val COUNTER = View.generateViewId()
    }
}
