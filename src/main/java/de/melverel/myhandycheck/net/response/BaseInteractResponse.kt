/*
 * Generic reply wrapper with the _S status and a payload of type T read from "phone".
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class BaseInteractResponse<T>(@SerializedName("_S") var result: String,
								   @SerializedName("phone") var info: T
)
