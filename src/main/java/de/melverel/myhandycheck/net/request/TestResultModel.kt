/*
 * Holds one test result for Gson serialization, mapping each field to a short JSON key such as
 * tid, ec or gid.
 */
package de.melverel.myhandycheck.net.request

import com.google.gson.annotations.SerializedName

data class TestResultModel(@SerializedName("tid") val testID: Int,
						   @SerializedName("ec") val errorCode: Int,
						   @SerializedName("r") val result: String,
						   @SerializedName("c") val comment: String,
						   @SerializedName("gid") val groupId: Int)
