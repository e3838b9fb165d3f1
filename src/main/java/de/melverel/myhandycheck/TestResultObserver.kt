/*
 * Shows the test-result menu item only while the observed count is above zero.
 */
package de.melverel.myhandycheck

import android.view.MenuItem

import androidx.lifecycle.Observer

class TestResultObserver(private val testResultItem: MenuItem) : Observer<Int> {
    override fun onChanged(integer: Int) {
        testResultItem.isVisible = integer > 0
    }
}
