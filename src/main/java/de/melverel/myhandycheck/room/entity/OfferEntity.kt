package de.melverel.myhandycheck.room.entity

import android.content.Context

import de.melverel.myhandycheck.R

import java.util.Date

data class OfferEntity(
    var price: Double,
    var cargoPrice: Double,
    var dueDate: Date,
    var testId: Int,
    var offerId: Int,
    var buyer: String,
    var status: Int = 0,
    var id: Int = 0
) {
    fun getCargoPriceString() : String {
        // Two decimals in the default locale, e.g. 4.5 gives "4.50€".
        return "%.2f\u20ac".format(cargoPrice)
    }

    fun getOfferMoney() : String {
        // toInt truncates, so 19.99 gives "19 €".
        return "%d \u20ac".format(price.toInt())
    }

    fun getDifference(context: Context) : String {
        // Now date and future in relation
        val nowDate = Date()

        // Subtract two dates in milliseconds
        val diff: Long = dueDate.time - nowDate.time

        // Convert milliseconds into days, hours and minutes
        val msInstanceDay = 60 * 60 * 24 * 1000
        val msInstanceHour = 60 * 60 * 1000
        val msInstanceMinute = 60 * 1000

        // Example: 90,060,000 ms gives 1 day, 1 hour, 1 minute. Past the due date every part is
        // negative.
        val resultDays = diff / msInstanceDay
        val resultHours = (diff % msInstanceDay / msInstanceHour)
        val resultMinutes = (diff % msInstanceDay % msInstanceHour / msInstanceMinute)

        return context.getString(R.string.date_difference, resultDays, resultHours, resultMinutes)
    }

    fun getOfferDetail(context: Context): String = context.getString(R.string.sell_buy_offer_detail, getCargoPriceString())

    fun getRemainingText(context: Context): String = context.getString(R.string.offer_information_remaining, getDifference(context))

    /** The offer's code runs out with its due date. */
    fun isResetCodeExpired(): Boolean = dueDate.before(Date())

    /** The price is guaranteed until the due date. */
    fun showPriceGuarantee(): Boolean = !isResetCodeExpired()
}
