/*
 * Reports total and SD card storage as integers and serializes itself with Gson, so the keys come
 * from @SerializedName.
 */
package de.melverel.myhandycheck.net.request

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import de.melverel.diagnostics.engine.Jsonable

data class StorageResult(
    @SerializedName("totalStorage") val totalStorage: Int,
    @SerializedName("sdCardStorage") val sdCardStorage: Int
) : Jsonable {
    override fun toJsonString(): String {
        // Creates a new Gson instance on every call.
        val result = Gson().toJson(this)
        return result
    }
}
