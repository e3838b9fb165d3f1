/*
 * Robolectric tests of ZoomImageFragment inside a minimal BaseDiagnosticsActivity. The first
 * writes a 4×4 JPEG and shows it with an analysis text as a front photo. It then checks the text
 * and the 270° orientation of the zoom view, checks that the panel's close button hides the panel,
 * and checks that the image close button removes the fragment and calls its dismiss listener. The
 * second shows the fragment without a file or text, expects the panel to start hidden, and expects
 * that pausing the host removes the fragment.
 */
package de.melverel.utils

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import de.melverel.diagnostics.R
import de.melverel.diagnostics.core.BaseDiagnosticsActivity
import de.melverel.diagnostics.engine.Test as DiagnosticsTest
import de.melverel.diagnostics.pojo.Analysis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZoomImageFragmentTest {
    /**
     * Gives the members the host overrides empty bodies so that it can be built; analyzeImage
     * throws if anything calls it during a test.
     */
    class Host : BaseDiagnosticsActivity() {
        override fun insertResult(test: DiagnosticsTest, comment: String?, status: Int) {}
        override suspend fun analyzeImage(path: String): Analysis = throw UnsupportedOperationException()
        override suspend fun insertImage(test: DiagnosticsTest, path: String) {}
        override fun isExtraDebugging() = false
    }

    /**
     * setup() takes the host through create, start and resume, so fragments can be committed at
     * once; the controller is kept so the second test can pause the host.
     */
    private val controller = Robolectric.buildActivity(Host::class.java).setup()
    private val activity = controller.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsThePhotoWithItsAnalysisUntilClosed() {
        val file = File(activity.filesDir, "camera_back1.jpg")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        var dismissed = false

        val fragment = ZoomImageFragment.showZoomFragment(activity, file, "No scratches found", isFront = true)
        // Set before the looper runs, so the listener is already in place by the time any
        // dismissal can happen.
        fragment.dismissListener = { dismissed = true }
        // The first idle commits the fragment so requireView works; the sleep gives work started
        // off the main thread time to post back, and the second idle runs what it posted.
        idle()
        val view = fragment.requireView()
        Thread.sleep(300)
        idle()

        assertEquals("No scratches found", view.findViewById<TextView>(R.id.analyze_result).text.toString())
        // Showing with isFront = true is expected to turn the image to 270 degrees.
        assertEquals(270, view.findViewById<SubsamplingScaleImageView>(R.id.imgZoom).orientation)
        // R.id.close only hides the analysis panel and leaves the fragment shown;
        // R.id.img_zoom_close is what dismisses the fragment.
        view.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.analyze_container).visibility)
        view.findViewById<View>(R.id.img_zoom_close).performClick()
        // Dismissal commits a fragment transaction on the main looper, so the looper is idled
        // before the listener flag and isAdded are checked.
        idle()
        assertTrue(dismissed)
        assertFalse(fragment.isAdded)
    }

    @Test
    fun withoutInfoThePanelIsHiddenAndPausingDismisses() {
        // No file and no info text, so the analysis panel should start hidden.
        val fragment = ZoomImageFragment.showZoomFragment(activity, null)
        idle()
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.analyze_container).visibility)

        // Pausing the host is expected to dismiss the fragment once the looper has run.
        controller.pause()
        idle()
        assertFalse(fragment.isAdded)
    }
}
