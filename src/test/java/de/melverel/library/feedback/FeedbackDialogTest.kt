/*
 * Robolectric tests of FeedbackDialog, driven through its views. `showDialog` builds the dialog on
 * a resumed activity with a listener that stores the results in two fields. It then shows the
 * dialog and drains the main looper. Each test clicks the smiles, the send button or the cancel
 * button and checks what reached the listener. JUnit creates a new instance for each test method,
 * so both fields start empty in every test.
 */
package de.melverel.library.feedback

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melverel.library.feedback.core.Rate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackDialogTest {
    /**
     * Null until `feedbackSubmitted` is called; it then holds the rate and the comment.
     */
    private var submitted: Pair<Rate, String?>? = null
    /**
     * Counts calls, so a cancellation reported twice shows up as 2.
     */
    private var cancelled = 0

    private fun showDialog(): FeedbackDialog {
        // `setup()` resumes the activity, so the dialog has a live window to attach to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = FeedbackDialog.Builder(activity)
            .setListener(object : FeedbackListener {
                override fun feedbackSubmitted(rate: Rate, comment: String?) { submitted = rate to comment }
                override fun feedbackCancelled() { cancelled++ }
            })
            .setColors(R.color.wtg_blue, R.color.grey)
            .setStyle(R.style.AppTheme_FeedbackDialog)
            .build()
        dialog.show()
        // Runs the work that `show` queued on the main looper before the tests look up views.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun smileChoiceAndCommentReachTheListener() {
        val dialog = showDialog()
        val smiles = dialog.findViewById<RecyclerView>(R.id.feedback_smiles)
        // The smiles list is expected to lay out four items.
        assertEquals(4, smiles.childCount)

        // The third smile (index 2) is expected to set the header to "Good" and to submit
        // Rate.GOOD.
        smiles.getChildAt(2).performClick()
        dialog.findViewById<EditText>(R.id.feedback_comment).setText("Quick and easy")
        dialog.findViewById<Button>(R.id.feedback_submit).performClick()
        // Lets the queued work from the submit run before the listener result and the dialog state
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Good", dialog.findViewById<TextView>(R.id.feedback_rate_header).text.toString())
        assertEquals(Rate.GOOD to "Quick and easy", submitted)
        assertFalse(dialog.isShowing)
        assertEquals(0, cancelled)
    }

    @Test
    fun sendNeedsAChoiceAndCancelIsReportedOnce() {
        val dialog = showDialog()
        val send = dialog.findViewById<Button>(R.id.feedback_submit)
        // With no smile chosen, send starts disabled, and a click on it must leave the dialog
        // open.
        assertFalse(send.isEnabled)
        send.performClick()
        assertTrue(dialog.isShowing)

        dialog.findViewById<Button>(R.id.feedback_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(submitted)
        // Cancel is reported exactly once, and no submission is made.
        assertEquals(1, cancelled)
    }
}
