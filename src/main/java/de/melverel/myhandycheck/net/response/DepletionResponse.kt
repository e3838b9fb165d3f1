/*
 * Reply carrying the _S status and an integer depletion time under the dt key.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class DepletionResponse(@SerializedName("_S") val result: String,
                             @SerializedName("dt") val depletionTime: Int)
