package de.melverel.myhandycheck.mvvm.pojo

import com.google.gson.annotations.SerializedName

/**
 *
 * model for overall condition result
 *
 */
data class OverallConditionModel (
    @SerializedName("status") var status:Int,
    @SerializedName("point_score") var score:Int,
    @SerializedName("status_text") var statusText:String
)
