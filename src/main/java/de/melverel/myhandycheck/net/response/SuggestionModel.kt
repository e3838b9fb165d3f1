/*
 * Gson parses one entry of the "offers" array. JSON keys differ from property names here: "name"
 * fills company and "type_id" fills offerType. Any missing key stays null.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class SuggestionModel(
    @SerializedName("price")
    val price: PriceModel? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("name")
    val company: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("type_id")
    val offerType: Int? = null,
    @SerializedName("details")
    val details: String? = null
)
