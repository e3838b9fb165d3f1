/*
 * Checks the custom views that bound layouts are built from: AppButton and AppButtonDefault, which
 * hand text, enabled state, click listeners and a layout's android:onClick to an inner button, and
 * RadioGridGroup, which keeps one answer checked. Layouts are inflated under a context wrapped in
 * AppTheme, and ClickHost serves as the context whose method an android:onClick attribute names.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.view.ContextThemeWrapper
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.ui.RadioGridGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The views the bound layouts are made of, as the bindings drive them. */
// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoundViewsTest {
    /**
     * Wrapping the application in AppTheme lets the inflated layouts resolve their theme
     * attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun appButtonHandsTextClicksAndStateToItsInnerButton() {
        val root = LayoutInflater.from(context).inflate(R.layout.activity_welcome_back, null, false)
        // The !! makes the test fail at once if the layout has no AppButton with this id.
        val action = root.findViewById<AppButton>(R.id.action)!!
        var clicks = 0
        action.setText(R.string.CONTINUE)
        action.setOnClickListener { clicks++ }
        // Disabling the outer view must reach the inner button, as the assertion further down
        // checks.
        action.isEnabled = false

        assertEquals("Continue", action.text.toString())
        assertEquals("Continue", action.button.text.toString())
        assertFalse(action.button.isEnabled)
        // The listener was set on the outer AppButton, yet the click goes to the inner button; a
        // count of 1 shows the listener was handed down to it.
        action.button.isEnabled = true
        action.button.performClick()
        assertEquals(1, clicks)
    }

    /** A layout's android:onClick reaches the host through the inner button of either button view. */
    @Test
    fun buttonsTakeTheLayoutsClickHandler() {
        val host = ClickHost()
        // Builds the attribute set a layout would give, with android:onClick naming the method
        // "tapped".
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.onClick, "tapped").build()
        // The host is passed as the context, so the handler named "tapped" is looked up on
        // ClickHost.
        AppButton(host, attrs).button.performClick()
        AppButtonDefault(host, attrs).button.performClick()
        // Two taps, one from each button view.
        assertEquals(2, host.taps)
    }

    @Test
    fun radioGridGroupKeepsOneAnswerAndReportsIt() {
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_question_item, null, false)
        val group = root.findViewById<RadioGridGroup>(R.id.fake_part_radio_group)!!
        val reported = mutableListOf<Int>()
        // Records every id the group reports, in order.
        group.setOnCheckedChangeListener { _, checkedId -> reported.add(checkedId) }

        // The first answer is set in code and the second by a click, so both ways of changing the
        // answer are covered.
        group.check(R.id.fake_part_yes)
        root.findViewById<RadioButton>(R.id.fake_part_no)!!.performClick()

        assertFalse(root.findViewById<RadioButton>(R.id.fake_part_yes)!!.isChecked)
        assertTrue(root.findViewById<RadioButton>(R.id.fake_part_no)!!.isChecked)
        assertEquals(R.id.fake_part_no, group.checkedRadioButtonId)
        // Both changes reach the listener, the one made in code first.
        assertEquals(listOf(R.id.fake_part_yes, R.id.fake_part_no), reported)
    }
}

/** A screen that names its click handler in a layout. */
class ClickHost : ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme) {
    var taps = 0
    /**
     * Android finds an android:onClick handler by name, and the method must be public with a
     * single View parameter; the suppressions are there because only that lookup calls it.
     */
    @Suppress("unused", "UNUSED_PARAMETER") fun tapped(view: View) { taps++ }
}
