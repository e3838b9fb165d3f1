/*
 * Three numeric readings, one per photo, taken without flash, with flash, then without flash
 * again.
 */
package de.melverel.diagnostics.pojo

import com.google.gson.annotations.SerializedName

data class FlashlightCommentModel(

        @SerializedName("photo 1 without flash")
        var firstPhoto: Double,

        @SerializedName("photo 2 with flash")
        var secondPhoto: Double,

        @SerializedName("photo 3 without flash")
        var thirdPhoto: Double)
