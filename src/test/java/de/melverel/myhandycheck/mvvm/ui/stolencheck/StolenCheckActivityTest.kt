/*
 * Tests the stolen-phone check screen by walking its view tree instead of using ids: `find`
 * returns the first view of a type, and `texts` collects the text of every TextView. The first
 * screen checks the settings link. Each serial then gets a new screen, where it is typed and
 * submitted. The test waits until the model's status passes 1 and the expected result text appears
 * in the tree.
 */
package de.melverel.myhandycheck.mvvm.ui.stolencheck

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import de.melverel.myhandycheck.R
import org.robolectric.RobolectricTestRunner
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StolenCheckActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    /**
     * The search is depth first: a view that matches wins over its children, and the first child
     * subtree that yields a match ends the search. A tree with no match gives null.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** The settings link opens the device info; the typed serial is checked at duediligence/1/{serial}: a clean one passes, a reported one does not. */
    @Test
    fun typedSerialIsCheckedAtTheBackend() {
        val link = find(Robolectric.buildActivity(StolenCheckActivity::class.java).setup().get().binding!!.root, AppUnderlinedTextView::class.java)!!
        assertEquals(link.context.getString(R.string.go_to_settings), link.text.toString())
        link.performClick()
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        for ((serial, header) in listOf("SERIAL-1" to R.string.stolen_check_ok, "SERIAL-STOLEN-1" to R.string.stolen_check_error)) {
            val a = Robolectric.buildActivity(StolenCheckActivity::class.java).setup().get()
            val root = a.binding!!.root
            find(root, EditText::class.java)!!.setText(serial)
            // The first AppButton in the tree is taken as the check button.
            find(root, AppButton::class.java)!!.button.performClick()
            Backend.waitFor { a.binding!!.viewModel!!.model.status > 1 }
            val shown = a.getString(header)
            // The result text may be bound after the status changes, so the whole tree is searched
            // again until it appears.
            Backend.waitFor { texts(root).contains(shown) }
        }
    }

    /**
     * A TextView adds its own text and a ViewGroup adds its children's texts; any other view adds
     * nothing.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}
