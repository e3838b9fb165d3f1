/*
 * Shared click listener object whose onClick has no effect.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.view.View

    object CameraFrontTestProcedureInitializeViewsNoOpClickListener : View.OnClickListener {

        override fun onClick(v: View) {
        }
    }
