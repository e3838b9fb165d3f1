package de.melverel.diagnostics.tests

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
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
import de.melverel.diagnostics.engine.Test
import de.melverel.diagnostics.engine.TestResult
import de.melverel.utils.ButtonDefault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test as JTest
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

// App (the manifest's application) is not in the build yet, so the plain Application hosts the run.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShakeTestRunTest {

    /** The views a diagnostics screen gives the hardware tests (the app's ContractActivity is not in the build yet). */
    class HostActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            fun <V : View> add(view: V, viewId: Int): V = view.also { it.id = viewId; root.addView(it) }
            add(FrameLayout(this), MAIN)
            add(LinearLayout(this), R.id.diag_hw_layout)
            add(FrameLayout(this), R.id.custom_hw_view)
            add(TextView(this), TITLE)
            add(TextView(this), COUNTER)
            add(TextView(this), R.id.txt_test_message)
            add(ImageView(this), R.id.img_test_central_icon)
            add(ButtonDefault(this), R.id.btn_hw_continue)
            add(ButtonDefault(this), R.id.btn_repeat_test)
            add(ButtonDefault(this), R.id.btn_back_hardware)
            setContentView(root)
        }
    }

    /** D5: the configured shake test runs in the engine; three shakes of the accelerometer store it as passed. */
    @JTest
    fun shakingThePhonePassesTheShakeTest() {
        val finished = runShakeTest(withAccelerometer = true)
        assertNotNull(finished)
        assertEquals(191, finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, finished.resultEvaluation)
    }

    /** Without an accelerometer the runner reports the test as impossible. */
    @JTest
    fun noAccelerometerMakesTheResultImpossible() {
        val finished = runShakeTest(withAccelerometer = false)
        assertEquals(TestResult.Evaluation.RESULT_IMPOSSIBLE, finished!!.resultEvaluation)
    }

    private fun runShakeTest(withAccelerometer: Boolean): Test? {
        val app = RuntimeEnvironment.getApplication()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        if (withAccelerometer) shadowOf(sensorManager).addSensor(accelerometer)

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val model = DiagnosticsModel(app)
        val diagnostics = Diagnostics(activity, model)
        Diagnostics.bShowGUIInTests = true
        Diagnostics.initHardwareTestsGUI(R.id.diag_hw_layout, R.id.custom_hw_view, MAIN, R.id.btn_hw_continue,
            R.id.btn_repeat_test, R.id.btn_back_hardware, R.id.img_test_central_icon, COUNTER, TITLE, R.id.txt_test_message)

        var finished: Test? = null
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finished = intent.getSerializableExtra(Diagnostics.EXTRA_TEST_RESULT) as Test
            }
        }, IntentFilter("result_test"))

        diagnostics.addTestToList(model.getTestByName("TestShake"))
        diagnostics.startTests(Diagnostics.CALLER_ID_UI.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        if (withAccelerometer) {
            val title = activity.findViewById<TextView>(R.id.test_name)
            assertEquals(activity.getString(R.string.shake_your_phone), title.text.toString())
            repeat(3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
                shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 5f, 9.8f)).build()
                )
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        return finished
    }

    companion object {
        private val MAIN = View.generateViewId()
        private val TITLE = View.generateViewId()
        private val COUNTER = View.generateViewId()
    }
}
