/*
 * Holds a device check result and derives display values from it: the header, a price string
 * joining price and unit, and whether the price is shown.
 */
package de.melverel.myhandycheck.mvvm.pojo

import android.content.Context
import de.melverel.myhandycheck.R

data class WellDoneModel(
    var model: String,
    var condition: Int,
    var issueCount: Int,
    var image: Int,
    var summary: String,
    var overalStatus: Int,
    var skipCount: Int,
    var price: String = "",
    var unit: String = ""
) {
    fun getHeader(context: Context): String {
        return if (price.isNotEmpty() && (price.replace(",", ".").toDoubleOrNull() ?: 0.0) > 0)
            context.getString(R.string.well_done_title, model)
        else
            context.getString(R.string.well_done_title_no_offer, model)
    }

    fun getPriceString(): String {
        return "$price $unit"
    }

    fun isPriceVisible(): Boolean {
        return try {
            // The price is hidden when overalStatus is 4; a price like "12,50" parses to 12.5 and
            // shows, while unparsable text lands in the catch and hides it.
            overalStatus != 4 && price.replace(",", ".")
                .toDouble() > 0
        } catch (e: Exception) {
            false
        }
    }
}
