/*
 * Fills the home screen price header and price text from a suggestion list. A null or empty list
 * shows a no-offer header and hides the price and grade views. Otherwise a single price or a range
 * is shown. The device name comes from the stored device info, falling back to Build.MODEL, and
 * the views are updated on the UI thread after the suspending lookup.
 */
package de.melverel.myhandycheck

import android.os.Build
import android.view.View
import android.widget.ImageView
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.room.entity.SuggestionEntity

suspend fun MainActivity.setupPriceContent(list: List<SuggestionEntity>?) {
    if (list.isNullOrEmpty()) {
        val deviceInfo = appDatabase.deviceInfoDao().getDeviceInfoSuspend()
        val deviceName = deviceInfo?.name ?: Build.MODEL
        val deviceNameFull = "${Build.BRAND.capitalize()} $deviceName"
        val finalPriceHeader = getString(R.string.sell_no_offer_header, deviceNameFull)

        runOnUiThread {
            findViewById<AppTextView>(R.id.price_header).text = finalPriceHeader
            findViewById<AppTextView>(R.id.price_string).text = ""
            findViewById<AppTextView>(R.id.price_string).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.grade_select).visibility = View.INVISIBLE
        }

    } else {
        // The lower end is the last selected suggestion, or the last entry when none is selected.
        // The upper end is always the first entry.
        val rangeFrom = list.lastOrNull { it.selected } ?: list.lastOrNull()
        val rangeTo = list.firstOrNull()
        // A single price is shown when there is one entry or when the lower end's price equals the
        // first price. For example, with prices 300, 200, 100 and none selected, both priceStrings
        // fill home_price_range; if the first entry is selected, only its priceString is shown.
        val finalPrice = if (list.size == 1 || rangeFrom?.price == list.first().price) {
            list.first().priceString
        } else {
            getString(R.string.home_price_range, rangeFrom?.priceString, rangeTo?.priceString)
        }
        val deviceInfo = appDatabase.deviceInfoDao().getDeviceInfoSuspend()
        val deviceName = deviceInfo?.name ?: Build.MODEL
        val deviceNameFull = "${Build.BRAND.capitalize()} $deviceName"
        val finalPriceHeader = getString(R.string.home_price_string, deviceNameFull)

        runOnUiThread {
            findViewById<AppTextView>(R.id.price_header).text = finalPriceHeader
            findViewById<AppTextView>(R.id.price_string).text = finalPrice
            findViewById<AppTextView>(R.id.price_string).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.grade_select).visibility = View.VISIBLE
        }
    }
}
