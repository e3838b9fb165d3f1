/*
 * Carries the fields of an ad submission, each mapped by @SerializedName to a short JSON key, so
 * Gson reads and writes them under those keys instead of the property names. Parameters with a
 * null default may be left out when constructing; the others must be passed, though any of them
 * may be null.
 */
package de.melverel.myhandycheck.net.request

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var, so an instance can be built partly and filled in or changed
 * afterwards.
 */
data class AdRequest(
    @SerializedName("title") var title: String?,
    @SerializedName("desc") var description: String?,
    @SerializedName("email") var email: String? = null,
    @SerializedName("price") var price: String?,
    @SerializedName("price_type") var priceType: String?,
    @SerializedName("street") var street: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("zip") var zipCode: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("rid") var reportId: Int?,
    @SerializedName("target") var targetWebsite: String?,
    @SerializedName("D") var domain: Int?,
    @SerializedName("images") var images: List<String>?,
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("l") var language: String?,
    @SerializedName("code") var authCode: String? = null
)
