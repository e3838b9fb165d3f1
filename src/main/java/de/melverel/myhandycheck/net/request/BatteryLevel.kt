/*
 * Holds one battery sample (time, temperature, percentage and CPU/GPU counters) under short
 * serialized keys and prints itself as JSON-shaped text.
 */
package de.melverel.myhandycheck.net.request

import com.google.gson.annotations.SerializedName

data class BatteryLevel(
    @SerializedName("t") var depletionTime: Long,
    @SerializedName("tem") var temprature: Long,
    @SerializedName("v") var percentage: Long,
    @SerializedName("c") var vCpuCycle: Long,
    @SerializedName("ct") var yCpuTime: Int,
    @SerializedName("g") var zGpuCycle: Long
) {
    // JSON-like text using the serialized keys
    override fun toString(): String {
        // Built by hand in key order t, v, tem, c, ct, g; every value is a number, so nothing
        // needs quoting or escaping.
        return "{\"t\":" + depletionTime + ", \"v\":" + percentage + ", \"tem\":" + temprature + ", \"c\":" + vCpuCycle + ", \"ct\":" + yCpuTime + ", \"g\":" + zGpuCycle + "}"
    }
}
