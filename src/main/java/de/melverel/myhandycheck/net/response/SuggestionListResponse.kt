/*
 * Gson parses an offer list: the "_S" key goes into response and the "offers" array into
 * SuggestionModel items.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class SuggestionListResponse(
    @SerializedName("_S")
    var response: String,
    @SerializedName("offers")
    var offers: ArrayList<SuggestionModel>
)
