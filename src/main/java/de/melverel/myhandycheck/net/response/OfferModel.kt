/*
 * Gson model for one offer; every field is nullable with a null default, so missing keys stay
 * null. Gson's configured date format decides how due_date parses.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class OfferModel (
    @SerializedName("price") val price: PriceModel? = null,
    @SerializedName("due_date") val dueDate: Date? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("buyer") val buyer: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("cargo_price") val cargoPrice: Int? = null
)
