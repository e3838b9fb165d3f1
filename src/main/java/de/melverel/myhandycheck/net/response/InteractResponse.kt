/*
 * Gson model carrying only the "_S" result string of a reply.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class InteractResponse (@SerializedName("_S")var result: String
)
