/*
 * Ignores the given context and asks the app to log in.
 */
package de.melverel.myhandycheck

import android.content.Context

internal class AutoregisterAction(private val app: App) : ((Context) -> Unit) {

    override fun invoke(context: Context) {
        app.doLogin()
    }

}
