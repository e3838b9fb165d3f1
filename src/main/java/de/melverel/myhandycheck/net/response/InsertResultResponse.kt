package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

/**
 * Insert Result to interact Mobile
 */

data class InsertResultResponse(@SerializedName("_S") var result: String,
								@SerializedName("result_id") var resultID: Long
)
