package de.melverel.myhandycheck.diagnostics.tests

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import de.melverel.myhandycheck.diagnostics.tests.views.WipeView
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import de.melverel.diagnostics.engine.Test as DiagnosticsTest
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import kotlinx.coroutines.runBlocking
import android.widget.ImageView
import androidx.camera.core.CameraFrames
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import androidx.sqlite.db.SimpleSQLiteQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The camera tests run in the test run (ContractActivity) on the stand-in camera, to their stored results. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTestProceduresTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun run(idaId: Int): ContractActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        val intent = Intent(app, ContractActivity::class.java).putIntegerArrayListExtra("retest_ids", arrayListOf(idaId))
        return Robolectric.buildActivity(ContractActivity::class.java, intent).also { controller = it }.setup().get()
    }

    private var controller: ActivityController<ContractActivity>? = null

    /** The run ends, so its receivers leave the process-wide broadcast manager to the next test. */
    @After
    fun finishRun() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun ContractActivity.click(id: Int) {
        val view = findViewById<View>(id)
        assertTrue("a user taps only what is shown", view.isShown)
        ((view as? AppButton)?.button ?: view).performClick()
    }

    /** Lets the run's time pass (camera frames, delays, animations) until the condition holds. */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** The image rows stored for the results, by their context (and, given, their upload status: 2 is sent). */
    private fun images(run: ContractActivity, context: String, status: Int? = null) = run.appDatabase.query(SimpleSQLiteQuery(
        "SELECT COUNT(*) FROM ImageEntity WHERE imageContext LIKE ? AND status = IFNULL(?, status)", arrayOf(context, status))).use { it.moveToFirst(); it.getInt(0) }

    /** A picture of what the camera sees, as the stand-in camera's frame. */
    private fun see(picture: Bitmap, torchOn: Bitmap? = null) = CameraFrames.set(file(picture), torchOn?.let { file(it) })

    private fun file(picture: Bitmap) = File(app.cacheDir, "frame${picture.hashCode()}.png").also { f ->
        f.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun gray(level: Int) = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(level, level, level)) }

    /**
     * With no code in sight the front test times out; taken manually, the QR code it shows is read back from the
     * camera's frame, seven photos are taken and, reviewed, store 204 with its images.
     */
    @Test
    fun frontCameraTimesOutWithoutCodeThenReadsItsCodeAndStoresTheResult() {
        val run = run(204)
        see(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        until { run.findViewById<View>(R.id.btn_repeat_test).tag == R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY }
        run.click(R.id.btn_repeat_test)
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        until { run.findViewById<ImageView>(R.id.img_mirror_qr)?.drawable != null }
        see((run.findViewById<ImageView>(R.id.img_mirror_qr).drawable as BitmapDrawable).bitmap)
        until { run.findViewById<View>(R.id.image_container)?.visibility == View.VISIBLE }
        run.click(R.id.btn_images_seen)
        until { images(run, "%front-%") == 7 }
        assertEquals(1L, run.appDatabase.testResultDao().getTestCountWithIdaId(204))
        assertTrue((1..7).all { File(app.filesDir, "camera_front$it.jpg").length() > 0 })
    }

    /**
     * The back test, taken manually after its timeout, takes its two photos and, from torch-off/on/off frames of
     * different brightness, stores the flashlight's pass (225) beside its own result (203); the torch check's three stills,
     * saved from the preview, reach the backend.
     */
    @Test
    fun backCameraTakesTwoPhotosAndPassesTheFlashlightOnBrighterTorchFrames() {
        val run = run(203)
        run.appDatabase.testDao().insert(TestEntity(idaId = -1, testStamp = 1))
        takeBothBackPhotosManually(run)
        until { run.appDatabase.testResultDao().getTestCountWithIdaId(225) == 1L }
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        until { run.appDatabase.testResultDao().getTestCountWithIdaId(203) == 1L }
        assertTrue(File(app.filesDir, "camera_back1.jpg").length() > 0 && File(app.filesDir, "camera_back2.jpg").length() > 0)
        until { images(run, "flash-%", status = 2) == 3 }
    }

    /** Lets the back test time out on torch-off/on frames, takes it manually and shoots both photos. */
    private fun takeBothBackPhotosManually(run: ContractActivity) {
        see(gray(40), gray(160))
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        until { run.findViewById<View>(de.melverel.diagnostics.R.id.btn_hw_continue).tag == R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY }
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        val shutter = { run.findViewById<View>(R.id.btn_take_back_camera) }
        until { shutter()?.isEnabled == true && shutter()?.alpha == 1f }
        shutter()!!.performClick()
        until { run.findViewById<View>(R.id.camera_bracket_image_second)?.alpha == 1f && shutter()?.isEnabled == true }
        shutter()!!.performClick()
    }

    /** The back test's result screen shows the two photos it took. */
    @Test
    fun backCameraResultScreenShowsBothPhotos() {
        val run = run(203)
        takeBothBackPhotosManually(run)
        until { run.findViewById<View>(R.id.test_feedback_icon_container)?.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(listOf(R.id.test_feedback_icon_imageview, R.id.test_feedback_icon_imageview_second)
            .all { run.findViewById<SubsamplingScaleImageView>(it).hasImage() })
    }

    /** In the test run, wiping the whole display passes the wipe test (196). */
    @Test
    fun wipingTheWholeDisplayPassesTheWipeTest() {
        val run = run(196)
        run.click(de.melverel.diagnostics.R.id.btn_hw_continue)
        val view = run.findViewById<WipeView>(R.id.wipe_view)
        until { view.width > 0 }
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Int, y: Int) = view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x.toFloat(), y.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, 0, 0)
        for (y in 0..view.height step 20) for (x in 0..view.width step 20) touch(MotionEvent.ACTION_MOVE, x, y)
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        touch(MotionEvent.ACTION_UP, view.width, view.height)
        until { run.appDatabase.testResultDao().getTestCountWithIdaId(196) == 1L }
    }

    /** A photo stored for a sent result is uploaded to the backend, and analyzeImage answers the backend's analysis. */
    @Test
    fun aStoredPhotoIsUploadedAndAnalysedByTheBackend() {
        val run = run(204)
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            .compress(Bitmap.CompressFormat.JPEG, 90, File(app.filesDir, "camera_front1.jpg").outputStream())
        run.appDatabase.testResultDao().insert(TestResultEntity(testId = 1, idaId = 204, errorCode = 4, result = "ok", comment = "",
            testGroupId = 1, testResultId = 77, status = 2))
        runBlocking { run.insertImage(DiagnosticsTest(204, true), "front-logo") }
        until { run.appDatabase.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM ImageEntity WHERE status = ?", arrayOf(2))).use { it.moveToFirst(); it.getInt(0) } == 1 }
        val analysis = runBlocking { run.analyzeImage("front-logo") }
        assertTrue(analysis.sharpness!!.isFound)
        assertTrue(StartHost.server.files.values.any { it.resultId == "77" && it.context == "front-logo" })
    }
}
