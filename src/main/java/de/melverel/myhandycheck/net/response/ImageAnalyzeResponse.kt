package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName
import de.melverel.diagnostics.pojo.Analysis

/**
 * Analyze Result
 */

data class ImageAnalyzeResponse(@SerializedName("_S") var response: String,
								@SerializedName("analysis") var analysis: Analysis)
