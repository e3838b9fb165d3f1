/*
 * Wraps a list of speaker test results under the JSON key "result" and serializes the whole object
 * with Gson.
 */
package de.melverel.diagnostics.testrunner.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import de.melverel.diagnostics.engine.Jsonable

data class SpeakerTestResultList(
    @SerializedName("result")
    var list: List<SpeakerTestResults>
) : Jsonable {
    override fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
