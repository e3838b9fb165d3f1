/*
 * A fingerprint error message and ID, turned into JSON by a new Gson instance on each call.
 */
package de.melverel.diagnostics.testrunner.pojo

import com.google.gson.Gson
import de.melverel.diagnostics.engine.Jsonable

data class FingerPrintError(val errorMessage: CharSequence, val errorId: Int) : Jsonable {
    override fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
