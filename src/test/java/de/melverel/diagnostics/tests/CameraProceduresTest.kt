package de.melverel.diagnostics.tests

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.content.pm.PackageManager
import android.os.Looper
import androidx.camera.view.CameraView
import java.time.Duration
import android.view.View
import androidx.camera.core.CameraFrames
import de.melverel.diagnostics.R
import de.melverel.diagnostics.engine.TestResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraProceduresTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** An image file of one colour, what the stand-in camera sees. */
    private fun frame(name: String, color: Int) = File(app.cacheDir, name).also { file ->
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Runs the main looper until the condition holds; camera work also runs on other threads. */
    private fun TestRunHost.await(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        idle()
        assertTrue(condition())
    }

    private fun TestRunHost.click(viewId: Int) = activity.findViewById<View>(viewId).performClick().also { idle() }

    /** Accessories: two photos taken, reviewed and finished store the test as passed with both files. */
    @Test
    fun twoAccessoryPhotosPassTheTest() {
        CameraFrames.set(frame("accessories.jpg", Color.GRAY), null)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val run = TestRunHost("TestAccessories")
        run.click(R.id.btn_hw_continue)
        for (photo in 1..2) {
            run.await { run.activity.findViewById<View>(R.id.shutter) != null }
            repeat(10) { Thread.sleep(30); run.idle() } // the runner binds the camera from a coroutine
            run.click(R.id.shutter)
            run.await { run.activity.findViewById<View>(R.id.retake) != null }
            run.click(if (photo == 1) R.id.add_photo else R.id.done)
        }
        run.await { run.activity.findViewById<View>(R.id.finish) != null }
        run.click(R.id.finish)
        assertEquals(248, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
        assertTrue((1..2).all { File(app.filesDir, "accessories_$it.jpg").length() > 0 })
    }

    /** Flashlight: the number of flashes the torch gave, typed on the number pad, passes the test. */
    @Test
    fun typingTheCountedFlashesPassesTheFlashlightTest() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val run = TestRunHost("TestFlashlight")
        run.click(R.id.btn_hw_continue)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        val numPad = run.activity.findViewById<View>(R.id.ext_flashlight_num_pad)
        var flashes = 0
        var lit = false
        val end = System.currentTimeMillis() + 20_000
        while (numPad.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(25)
            run.idle()
            val torch = run.activity.findViewById<CameraView>(R.id.flashlight_camera_view).isTorchOn
            if (torch && !lit) flashes++
            lit = torch
        }
        run.click(run.activity.resources.getIdentifier("key$flashes", "id", app.packageName))
        assertEquals(225, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
    }
}
