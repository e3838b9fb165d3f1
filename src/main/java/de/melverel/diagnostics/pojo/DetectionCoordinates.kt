package de.melverel.diagnostics.pojo

import com.google.gson.annotations.SerializedName

/**
 * The box of a detection in the analysed image (JSON "rectangle"): its edges in pixels.
 */
data class DetectionCoordinates(
        @SerializedName("left") var left: Double,
        @SerializedName("top") var top: Double,
        @SerializedName("right") var right: Double,
        @SerializedName("bottom") var bottom: Double)
