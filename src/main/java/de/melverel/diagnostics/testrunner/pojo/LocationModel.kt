/*
 * A latitude and longitude with a nullable country, turned into JSON by Gson under the same key
 * names. By Gson's default, a null country is left out.
 */
package de.melverel.diagnostics.testrunner.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import de.melverel.diagnostics.engine.Jsonable

data class LocationModel(
        @SerializedName("latitude")
        var latitude: Double,
        @SerializedName("longitude")
        var longitude: Double,
        @SerializedName("country")
        var country: String?) : Jsonable {
    override fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
