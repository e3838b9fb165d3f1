/*
 * A stateless action that shows the long connection-error toast on the given context.
 */
package de.melverel.myhandycheck

import android.content.Context
import android.widget.Toast

internal object ConnectionErrorToast : ((Context) -> Unit) {

    override fun invoke(context: Context) {
        Toast.makeText(context, R.string.connection_error_detail, Toast.LENGTH_LONG).show()
    }

}
