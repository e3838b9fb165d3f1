package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

/**
 * Activation Result on Interact Mobile call
 */

data class ActivationCodeResult(@SerializedName("_S") val result: String,
								@SerializedName("start") val code: String)
