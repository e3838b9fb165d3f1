/*
 * Ad reply holding the _S status, a numeric id and a reference id; only the ad URL is nullable.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class AdResponse(@SerializedName("_S") var result: String,
					  @SerializedName("id") var id: Int,
					  @SerializedName("refid") var adId: String,
					  @SerializedName("url") var adUrl: String?)
