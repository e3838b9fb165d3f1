/*
 * Holds one image analysis response that Gson builds from JSON. Each category key, some with
 * spaces and capitals, maps to its own BaseAnalysisResult property, and classes keeps the raw list
 * of class names. The isSucceed getter folds the sixteen results into one pass or fail verdict,
 * and toString lays every field out on its own line for logging.
 */
package de.melverel.diagnostics.pojo

import com.google.gson.annotations.SerializedName

data class Classifications(
        @SerializedName("phone")
        var phone: BaseAnalysisResult, // found
        @SerializedName("incomplete-single")
        var inCompleteSingle: BaseAnalysisResult, // not found
        @SerializedName("Camera close-up")
        var closeUp: BaseAnalysisResult, // not found
        @SerializedName("Cover")
        var cover: BaseAnalysisResult, // not found
        @SerializedName("Crack")
        var crack: BaseAnalysisResult, // not found
        @SerializedName("Exposure")
        var exposure: BaseAnalysisResult, // not found
        @SerializedName("Fingers")
        var fingers: BaseAnalysisResult, // not found
        @SerializedName("Fraud")
        var fraud: BaseAnalysisResult, // not found
        @SerializedName("Glass Protector bad")
        var glassProtector: BaseAnalysisResult, // not found
        @SerializedName("No cropping")
        var noCropping: BaseAnalysisResult, // not found
        @SerializedName("Nothing visible")
        var nothingVisible: BaseAnalysisResult, // not found
        @SerializedName("Out of focus")
        var outOfFocus: BaseAnalysisResult, // not found
        @SerializedName("Pixel failure")
        var pixelFailure: BaseAnalysisResult, // not found
        @SerializedName("Reflections")
        var reflections: BaseAnalysisResult, // not found
        @SerializedName("Scratch")
        var scratch: BaseAnalysisResult, // not found
        @SerializedName("Trapeze")
        var trapeze: BaseAnalysisResult, // not found
        @SerializedName("classes")
        var classes: List<String>) {

    // if some error is true - validation failed
    val isSucceed: Boolean
        get() = phone.isFound &&
                inCompleteSingle.notFound() &&
                closeUp.notFound() &&
                cover.notFound() &&
                crack.notFound() &&
                exposure.notFound() &&
                fingers.notFound() &&
                fraud.notFound() &&
                glassProtector.notFound() &&
                noCropping.notFound() &&
                nothingVisible.notFound() &&
                outOfFocus.notFound() &&
                pixelFailure.notFound() &&
                reflections.notFound() &&
                scratch.notFound() &&
                trapeze.notFound()

    // Replaces the generated data-class toString and is rebuilt on each call by concatenating each
    // property's own toString. The list prints in Kotlin list form, such as [a, b].
    override fun toString(): String {
        // The leading newline puts the header on its own line when the text is appended to a log
        // message.
        return "\n=== Classifications === " +
                "\nphone=" + phone +
                "\ninCompleteSingle=" + inCompleteSingle +
                "\ncloseUp=" + closeUp +
                "\ncover=" + cover +
                "\ncrack=" + crack +
                "\nexposure=" + exposure +
                "\nfingers=" + fingers +
                "\nfraud=" + fraud +
                "\nglassProtector=" + glassProtector +
                "\nnoCropping=" + noCropping +
                "\nnothingVisible=" + nothingVisible +
                "\noutOfFocus=" + outOfFocus +
                "\npixelFailure=" + pixelFailure +
                "\nreflections=" + reflections +
                "\nscratch=" + scratch +
                "\ntrapeze=" + trapeze +
                "\nclasses=" + classes +
                ')'
    }
}
