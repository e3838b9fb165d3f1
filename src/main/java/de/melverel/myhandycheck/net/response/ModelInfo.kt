/*
 * Gson model of one device entry: numeric id and depletion value, plus name, image references and
 * colors kept as raw strings.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class ModelInfo(@SerializedName("id") val id: Int,
                     @SerializedName("devicename") val name: String,
                     @SerializedName("depletion") val depletionTime: Int,
                     @SerializedName("image") val image: String,
                     @SerializedName("front_image") val imageFront: String,
                     @SerializedName("back_image") val imageBack: String,
                     @SerializedName("colors") val colors: String
)
