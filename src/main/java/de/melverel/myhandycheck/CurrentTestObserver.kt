/*
 * Shows the current-test item for positive observed values and the start-check item otherwise, so
 * exactly one is visible.
 */
package de.melverel.myhandycheck

import android.view.MenuItem

import androidx.lifecycle.Observer

class CurrentTestObserver(private val currentTestItem: MenuItem, private val startCheckItem: MenuItem) : Observer<Int> {
    override fun onChanged(integer: Int) {
        currentTestItem.isVisible = integer > 0
        startCheckItem.isVisible = integer < 1
    }
}
