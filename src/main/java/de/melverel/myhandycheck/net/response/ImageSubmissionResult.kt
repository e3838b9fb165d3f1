package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

/**
 * File Result of uploaded file
 */

data class ImageSubmissionResult(@SerializedName("_S") val result: String? = null,
                                 @SerializedName("ifileid") val ifileid: String? = null,
                                 @SerializedName("rfileid") val rfileid: String? = null,
                                 @SerializedName("fileid") val fileid: String? = null)
