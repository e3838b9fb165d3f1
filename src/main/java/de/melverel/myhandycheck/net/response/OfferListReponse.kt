/*
 * Gson model pairing the "_S" result string with a list of OfferModel entries.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class OfferListReponse (@SerializedName("_S")var response: String,
                             @SerializedName("offers")var offers: ArrayList<OfferModel>
)
