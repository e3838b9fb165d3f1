/*
 * Groups a battery depletion measurement with its list of BatteryLevel samples and builds a JSON
 * string for the Jsonable interface with org.json's JSONObject instead of Gson.
 */
package de.melverel.myhandycheck.net.request

import com.google.gson.annotations.SerializedName

import de.melverel.diagnostics.engine.Jsonable

import org.json.JSONObject

data class BatteryLevelComment(
    @SerializedName("t") var depletionTime: Long,
    @SerializedName("r") var depletionRange: Long,
    @SerializedName("c") var vCpuCycle: Long,
    @SerializedName("g") var zGpuCycle: Long,
    @SerializedName("p") var percentageTransition: List<BatteryLevel>,
    @SerializedName("type") var type: String = "normal",
    @SerializedName("depletionTime") var normalizedTime: Long = -1
) : Jsonable {
    override fun toJsonString(): String {
        val json = JSONObject()
        json.put("r", depletionRange)
        json.put("t", depletionTime)
        // normalizedTime is written under the key depletionTime, while depletionTime itself goes
        // out as t; type is never put, so it is absent from this output.
        json.put("depletionTime", normalizedTime)
        json.put("p", percentageTransition)
        json.put("c", vCpuCycle)
        json.put("g", zGpuCycle)
        val result = json.toString()
        return result
    }
}
