package de.melverel.diagnostics.pojo

import com.google.gson.annotations.SerializedName

/**
 * Holds the image analysis result that Gson fills from the JSON keys named in SerializedName; any
 * of the three parts may be null.
 */
data class Analysis(
    @SerializedName("classifications") val classifications: Classifications?,
    @SerializedName("detections") val detections: List<DetectionModel>?,
    @SerializedName("sharpness") val sharpness: BaseAnalysisResult?
) {
    /**
     * False unless classifications is present, its isSucceed is true and sharpness has result 1; a
     * null sharpness counts as false.
     */
    val isSucceed: Boolean
        get() = classifications?.isSucceed?.and(sharpness?.isFound ?: false) ?: false


    override fun toString(): String {
        return "$classifications \nsharpnes=$sharpness \n==detections===\n$detections)"
    }
}
