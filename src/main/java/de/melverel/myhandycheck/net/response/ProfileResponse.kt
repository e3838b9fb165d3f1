/*
 * Gson parses a profile reply: the "_S" key becomes result and the nested "user" object becomes
 * accountDetails.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("_S")
    val result: String? = null,
    @SerializedName("user")
    val accountDetails: AccountDetails? = null
)
