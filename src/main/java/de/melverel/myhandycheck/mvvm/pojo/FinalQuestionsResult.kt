/*
 * Wraps a single status value of any type and turns it into a JSON string with Gson.
 */
package de.melverel.myhandycheck.mvvm.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import de.melverel.diagnostics.engine.Jsonable

data class FinalQuestionsResult<T>(
    @SerializedName("status")
    var status: T
) : Jsonable {
    /**
     * Creates a new Gson on each call; the output key is "status".
     */
    override fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
