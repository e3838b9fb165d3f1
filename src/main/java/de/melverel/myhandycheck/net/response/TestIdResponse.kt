/*
 * Gson parses a test id reply: the "_S" key goes into result, alongside the "id" and "link"
 * strings.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class TestIdResponse(
    @SerializedName("_S")
    val result: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("link")
    val link: String,
)
