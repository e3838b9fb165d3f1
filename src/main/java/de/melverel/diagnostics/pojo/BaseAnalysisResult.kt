package de.melverel.diagnostics.pojo

import com.google.gson.annotations.SerializedName

/**
 * Holds one analysis outcome as an integer result code with a score.
 */
data class BaseAnalysisResult(
    @SerializedName("result") var result: Int,
    @SerializedName("score") var score: Double
) {

    /**
     * Only result 1 is found and only 0 is notFound, so a value such as 2 is neither.
     */
    val isFound: Boolean
        get() = result == 1

    fun notFound(): Boolean = result == 0


    override fun toString(): String {
        return " result=$result, score=$score "
    }
}
