/*
 * Due-diligence reply with a result and a certificate ID, both nullable and null when missing.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class DueDiligenceResponse(@SerializedName("result") val result: String? = null,
                                @SerializedName("certid") val certid: String? = null)
