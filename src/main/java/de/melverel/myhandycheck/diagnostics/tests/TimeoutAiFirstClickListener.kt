/*
 * Click listener object whose onClick has an empty body, so clicks do nothing.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.view.View

internal object TimeoutAiFirstClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
