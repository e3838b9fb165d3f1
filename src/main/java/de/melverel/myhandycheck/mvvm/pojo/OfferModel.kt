/*
 * Holds a Gson-mapped offer and formats it for display: the price as a two-decimal amount and the
 * time left until dueDate as localized days, hours and minutes. getRemainingText nests the
 * getDifference result in a second string resource.
 */
package de.melverel.myhandycheck.mvvm.pojo

import android.content.Context
import com.google.gson.annotations.SerializedName
import de.melverel.myhandycheck.R
import java.util.Date
import java.util.concurrent.TimeUnit

data class OfferModel(
    @SerializedName("price") var price:Double,
    @SerializedName("cargoPrice") var cargoPrice:Double,
    @SerializedName("dueDate") var dueDate:Date,
    @SerializedName("testId") var testId:Int,
    @SerializedName("offerDetail") var offerDetail:String,
    @SerializedName("msgTitle") var msgTitle:String="",
    @SerializedName("msgText") var msgText:String="",
    @SerializedName("offerId") var offerId:Int,
    @SerializedName("buyer") var buyer:String
){

    fun getDifference(context: Context):String{
        var evstart = Date()
        var evend = dueDate

        var diff = (evend?.time!! - evstart.time)


        // Splits the span by peeling off whole units, so 99,000,000 ms gives 1 day, leaving
        // 12,600,000 ms, which gives 3 hours and then 30 minutes. Seconds are dropped, and a
        // dueDate already past yields negative parts.
        var dDays = TimeUnit.MILLISECONDS.toDays(diff)
        diff -= TimeUnit.DAYS.toMillis(dDays)
        var dHours = TimeUnit.MILLISECONDS.toHours(diff)
        diff -= TimeUnit.HOURS.toMillis(dHours)
        var dMinutes = TimeUnit.MILLISECONDS.toMinutes(diff)

        return context.getString(R.string.date_difference,dDays,dHours,dMinutes)
    }

    fun getOfferMoney():String{
        return "%.2f \u20ac".format(price)
    }

    fun getRemainingText(context: Context):String{
        return context.getString(R.string.offer_information_remaining,getDifference(context))
    }
}
