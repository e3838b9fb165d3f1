package de.melverel.myhandycheck.utils.camera

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraFrames
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import de.melverel.myhandycheck.utils.QRUtils
import de.melverel.myhandycheck.views.OverlayView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRAnalyzerTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** What the front test's analyzer reads back from the camera frames showing the given picture. */
    private fun readBack(picture: Bitmap): List<String> {
        val file = File(activity.cacheDir, "frame.png").also { f -> f.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        CameraFrames.set(file, null)
        val read = mutableListOf<String>()
        val overlay = OverlayView(activity, Robolectric.buildAttributeSet().build())
        val analysis = ImageAnalysis.Builder().build()
        analysis.setAnalyzer(ContextCompat.getMainExecutor(activity), QRAnalyzer({ text, _ -> read.add(text) }, overlay, false) {})
        ProcessCameraProvider.getInstance(activity).get().bindToLifecycle(activity, CameraSelector.DEFAULT_FRONT_CAMERA, analysis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        return read
    }

    /** The QR code the front test draws is read back from the frame; the first read ends the scan. */
    @Test
    fun theDrawnQrCodeIsReadBackFromTheFrame() {
        assertEquals(listOf("1702512345678"), readBack(QRUtils.drawQRCodeAutoScale(activity, "1702512345678")))
    }

    /** A frame without a code reads nothing. */
    @Test
    fun aFrameWithoutCodeReadsNothing() {
        val blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertEquals(emptyList<String>(), readBack(blank))
    }
}
