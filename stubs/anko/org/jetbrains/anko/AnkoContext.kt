// Stand-in for Anko's AnkoContext (anko-commons, not served here): a view manager that knows its owner.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) =
        throw UnsupportedOperationException()

    override fun removeView(view: View) = throw UnsupportedOperationException()
}
