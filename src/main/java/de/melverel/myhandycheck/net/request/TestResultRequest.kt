/*
 * Pairs a report ID with one TestResultModel, serialized as a single object under "results".
 */
package de.melverel.myhandycheck.net.request

import com.google.gson.annotations.SerializedName

data class TestResultRequest(@SerializedName("rid") val reportId: Long,
							 @SerializedName("results") val result: TestResultModel)
