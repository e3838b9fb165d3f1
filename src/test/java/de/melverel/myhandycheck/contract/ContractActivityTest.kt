package de.melverel.myhandycheck.contract

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.camera.core.CameraFrames
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.TestResult
import de.melverel.diagnostics.tests.ShadowDeviceKeys
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.PermissionActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemFragment
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionFragment
import de.melverel.myhandycheck.mvvm.ui.precondition.SecondPreconditionFragment
import de.melverel.myhandycheck.mvvm.ui.retest.RetestFragment
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.room.entity.RetestEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class ContractActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    private fun launch(intent: Intent) = Robolectric.buildActivity(ContractActivity::class.java, intent).setup().get()

    /** The latest stored result of test [idaId], once the app's background insert has written the [count]th. */
    private fun row(run: ContractActivity, idaId: Int, count: Int = 1): TestResultEntity {
        val dao = run.appDatabase.testResultDao()
        StartHost.waitFor { dao.getTestCountWithIdaId(idaId) >= count }
        return runBlocking { dao.getTestResultByTestId(idaId) }
    }

    private val sensorManager get() = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /** The home screen's start button opens the run; past the precondition pages the flow's tests start in order. */
    private fun startFromHome(): ContractActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<AppButton>(R.id.sellBtn).button.performClick()
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val run = launch(shadowOf(main).nextStartedActivity)
        // What each page's continue button does.
        (run.supportFragmentManager.fragments.single() as FirstPreconditionFragment).viewModel.clickButton()
        StartHost.waitFor { run.supportFragmentManager.fragments.singleOrNull() is SecondPreconditionFragment }
        (run.supportFragmentManager.fragments.single() as SecondPreconditionFragment).viewModel.clickButton()
        StartHost.waitFor { run.diagnostics.currentTest != null }
        return run
    }

    /** The first configured test (shake) runs, its result is stored, and the next one (vibration) starts and asks for its permission. */
    @Test
    fun testRunStoresEachResultAndGoesOnInOrder() {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensorManager).addSensor(it) }
        val run = startFromHome()
        assertEquals(191, run.diagnostics.currentTest.idaId)
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 5f, 9.8f)).build())
        }
        assertEquals(TestResult.Evaluation.OK, row(run, 191).errorCode)
        assertEquals(192, run.diagnostics.currentTest.idaId)
        // Vibration asks for the microphone through the permission screen.
        run.findViewById<AppButton>(R.id.btn_hw_continue).button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PermissionActivity::class.java.name, shadowOf(run).nextStartedActivity.component?.className)
    }

    /**
     * Home's retest button runs only the waiting retest; the front camera, failed before, shows its Start button as in a
     * full run and, started with it, passes under the retest's report (caller 1903), which then no longer waits; the retest
     * ends on its list, without the final questions, and leaves the earlier run unfinished, though that run's screen is still
     * open behind; the result is stored once.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun retestRunsOnlyTheGivenTests() {
        val app = RuntimeEnvironment.getApplication() as App
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        val db = app.appDatabase
        db.testResultDao().insert(TestResultEntity(testId = 55, idaId = 204, errorCode = TestResult.Evaluation.PROBLEM, result = "", comment = "", testGroupId = 1))
        runBlocking { db.retestDao().insertAll(listOf(RetestEntity(55, 204))) }
        val earlierRun = db.testDao().insert(TestEntity(idaId = 56, testStamp = 1))
        Robolectric.buildActivity(ContractActivity::class.java, Intent()).setup().pause().stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val retest = main.findViewById<AppButton>(R.id.retest_button)
        StartHost.waitFor { retest.visibility == View.VISIBLE }
        retest.button.performClick()
        val started = mutableListOf<Intent>()
        StartHost.waitFor { started.addAll(generateSequence { shadowOf(main).nextStartedActivity }); started.any { it.component?.className == ContractActivity::class.java.name } }
        val run = launch(started.single { it.component?.className == ContractActivity::class.java.name })
        assertEquals(204, run.diagnostics.currentTest.idaId)
        val start = run.findViewById<AppButton>(R.id.btn_hw_continue)
        assertEquals(View.VISIBLE to run.getString(R.string.START), start.visibility to start.button.text.toString())
        start.button.performClick()
        fun until(condition: () -> Boolean) = StartHost.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); condition() }
        // No phone in sight: the test times out; taken manually, it reads back the code it shows.
        until { run.findViewById<View>(R.id.btn_repeat_test).tag == R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY }
        run.findViewById<AppButton>(R.id.btn_repeat_test).button.performClick()
        start.button.performClick()
        until { run.findViewById<ImageView>(R.id.img_mirror_qr)?.drawable != null }
        val code = File(app.cacheDir, "retest_qr.png").apply { outputStream().use { (run.findViewById<ImageView>(R.id.img_mirror_qr).drawable as BitmapDrawable).bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        CameraFrames.set(code, null)
        until { run.findViewById<View>(R.id.image_container)?.visibility == View.VISIBLE }
        run.findViewById<AppButton>(R.id.btn_images_seen).button.performClick()
        assertEquals(TestResult.Evaluation.OK to 55L, row(run, 204, 2).let { it.errorCode to it.testId })
        StartHost.waitFor { runBlocking { db.retestDao().getWaitingTestCount() } == 0 }
        assertTrue(run.supportFragmentManager.fragments.single() is RetestFragment)
        assertEquals(0 to 2L, runBlocking { db.testDao().getTestByIdSuspend(earlierRun) }.status to db.testResultDao().getTestCountWithIdaId(204))
    }

    /**
     * A whole run from home as a user answers it. Each test shows only its own buttons (the speakers run by
     * themselves, with no Start left from vibration) and its Skip stores it skipped; the charger, left to time out, is
     * tried again from its question and passes; tests for what this phone lacks end by themselves. The run reaches the
     * final questions with a row for every test.
     */
    @Test
    fun wholeRunReachesTheQuestions() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        val run = startFromHome()
        fun button(id: Int) = run.findViewById<AppButton>(id)
        while (run.diagnostics.currentTest != null) {
            val test = run.diagnostics.currentTest
            if (test.idaId in 193..195) assertFalse(button(R.id.btn_hw_continue).isShown)
            if (test.idaId == 201) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
                assertEquals(R.string.CHARGER_TIMEOUT_REPEAT, button(R.id.btn_repeat_test).tag)
                button(R.id.btn_repeat_test).button.performClick()
                assertFalse(button(R.id.btn_repeat_test).isShown)
                for (action in listOf(Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED)) {
                    app.sendBroadcast(Intent(action))
                    shadowOf(Looper.getMainLooper()).idle()
                }
            } else {
                assertTrue(button(R.id.btn_back_hardware).isShown)
                button(R.id.btn_back_hardware).button.performClick()
            }
            StartHost.waitFor { run.diagnostics.currentTest !== test }
        }
        StartHost.waitFor { run.supportFragmentManager.fragments.singleOrNull() is QuestionItemFragment }
        for (idaId in (191..206) + listOf(248, 190, 225, -1903)) row(run, idaId)
        assertEquals(TestResult.Evaluation.SKIPPED to TestResult.Evaluation.OK, row(run, 192).errorCode to row(run, 201).errorCode)
    }

    /** A procedure's speech goes to text-to-speech in the stream it asks for; its skip request (diag_skip) stores the running test as skipped. */
    @Test
    @Config(shadows = [ShadowDeviceKeys::class])
    fun runHandsOnSpeechAndSkipRequests() {
        val run = launch(Intent().putIntegerArrayListExtra("retest_ids", arrayListOf(198)))
        val broadcasts = LocalBroadcastManager.getInstance(run)
        broadcasts.sendBroadcastSync(Intent("speak_intent").putExtra("extra_fix_text", "7").putExtra("streamType", AudioManager.STREAM_VOICE_CALL))
        assertEquals("7", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        assertEquals(AudioManager.STREAM_VOICE_CALL, ShadowTextToSpeech.getLastParams()!!.getInt(TextToSpeech.Engine.KEY_PARAM_STREAM))
        broadcasts.sendBroadcastSync(Intent(Diagnostics.DIAG_SKIP))
        assertEquals(TestResult.Evaluation.SKIPPED, row(run, 198).errorCode)
    }
}
