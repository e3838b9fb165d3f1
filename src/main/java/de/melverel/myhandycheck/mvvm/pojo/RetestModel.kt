/*
 * Carries test numbers, a report id and a message title and text for Gson.
 */
package de.melverel.myhandycheck.mvvm.pojo

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The test list and report id are read-only; only the message fields change.
 */
data class RetestModel(
    @SerializedName("tests")
    val tests: ArrayList<Int>,
    @SerializedName("reportId")
    val reportId: Long,
    @SerializedName("msgTitle")
    var msgTitle: String = "",
    @SerializedName("msgText")
    var msgText: String = ""
)
