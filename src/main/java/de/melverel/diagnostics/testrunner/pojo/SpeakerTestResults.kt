/*
 * One speaker test entry, which Gson writes under the short keys f, fl and t.
 */
package de.melverel.diagnostics.testrunner.pojo

import com.google.gson.annotations.SerializedName

data class SpeakerTestResults(
    @SerializedName("f")
    var frequency: Int,
    @SerializedName("fl")
    var frequencyList: List<Int>,
    @SerializedName("t")
    var duration: Int,
)
