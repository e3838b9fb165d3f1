/*
 * Gson model of a price as value text plus unit string.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class PriceModel (
    @SerializedName("value") val price: String? = null,
    @SerializedName("unit") val unit: String? = null
)
