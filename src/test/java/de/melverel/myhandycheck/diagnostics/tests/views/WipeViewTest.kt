package de.melverel.myhandycheck.diagnostics.tests.views

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WipeViewTest {

    /** Wipes the rows of a size x size wipe view from the top down to rowsTo; answers the completions reported. */
    private fun wipe(rowsTo: Int, size: Int = 200, failures: MutableList<Throwable> = mutableListOf()): Pair<WipeView, List<Float>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = WipeView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(size, size)) })
        val completed = mutableListOf<Float>()
        view.setup(object : WipeView.WipeListener() {
            override fun onWipeCompleted(pixelsCleared: Int, pixelsTotal: Int, percent: Float) { completed.add(percent) }
            override fun onSetupFailure(throwable: Throwable) { failures.add(throwable) }
        })
        shadowOf(Looper.getMainLooper()).idle()
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Int, y: Int) = view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x.toFloat(), y.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, 0, 0)
        for (y in 0..rowsTo step 20) for (x in 0..200 step 20) touch(MotionEvent.ACTION_MOVE, x, y)
        view.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        touch(MotionEvent.ACTION_UP, 200, rowsTo)
        repeat(50) { if (completed.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        return view to completed
    }

    /** Wiping the whole view clears more than the configured share and completes the wipe once. */
    @Test
    fun wipingTheWholeViewCompletesIt() {
        val (view, completed) = wipe(200)
        assertEquals(1, completed.size)
        assertTrue(completed[0] >= view.thresholdSuccessPercentage)
    }

    /** A wipe of the upper half stays below the share and does not complete. */
    @Test
    fun wipingHalfTheViewDoesNotComplete() {
        val (view, completed) = wipe(60)
        assertTrue(completed.isEmpty())
        assertTrue(view.percentageCleared in 0f..view.thresholdSuccessPercentage)
    }

    /** A view laid out with no size has no overlay: the listener hears of it once, and touches and draws go on without one. */
    @Test
    fun aViewWithNoSizeReportsItsSetupFailure() {
        val failures = mutableListOf<Throwable>()
        val (_, completed) = wipe(200, size = 0, failures = failures)
        assertEquals(1, failures.size)
        assertTrue(completed.isEmpty())
    }
}
