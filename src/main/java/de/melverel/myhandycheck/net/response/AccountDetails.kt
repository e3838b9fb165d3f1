/*
 * Account data read by Gson; every field is nullable with a null default, so a missing key reads
 * as null.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class AccountDetails(@SerializedName("id") val accountId: Long? = null,
						  @SerializedName("did") val deviceId: Long? = null,
						  @SerializedName("token") val token: String? = null)
