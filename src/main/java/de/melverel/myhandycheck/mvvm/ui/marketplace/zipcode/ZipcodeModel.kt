/*
 * Gson-mapped zipcode entry; getResultString gives the shown text, e.g. zipcode 12345 and place
 * Town give "12345 - Town".
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace.zipcode

import com.google.gson.annotations.SerializedName

data class ZipcodeModel(
    @SerializedName("country_code") var countryCode: String,
    @SerializedName("zipcode") var zipcode: String,
    @SerializedName("place") var place: String
) {
    fun getResultString() = "%s - %s".format(zipcode, place)
}
