/*
 * Gson parses a registration reply into this class. Every field is nullable with a null default,
 * so any key missing from the JSON stays null.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("_S")
    val result: String? = null,
    @SerializedName("accid")
    val accountId: Long? = null,
    @SerializedName("dn")
    val dn: String? = null,
    @SerializedName("did")
    val did: Long? = null,
    @SerializedName("reused")
    val reused: Boolean? = null,
    @SerializedName("token")
    val token: String? = null
)
