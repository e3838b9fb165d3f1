/*
 * Gson wrapper exposing the object under the "model" key as ModelInfo.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class Model(@SerializedName("model") val model: ModelInfo,
                 )
