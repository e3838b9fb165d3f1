/*
 * One labelled detection from a JSON response, made of its label, score and bounding rectangle.
 */
package de.melverel.diagnostics.pojo

import com.google.gson.annotations.SerializedName

/**
 * The JSON key rectangle binds to coordinates.
 */
data class DetectionModel(

        @SerializedName("label")
        var label: String,

        @SerializedName("score")
        var score: Double,

        @SerializedName("rectangle")
        var coordinates: DetectionCoordinates)
