/*
 * Loads the device's highest and lowest price suggestions and shows them as a price range with a
 * header in two text views of the main activity. Invoking the loader launches a coroutine in the
 * activity's lifecycle scope. The coroutine reads the cached pair from the database and calls the
 * API only when both are missing. It then stores the offers and reads the pair again, builds both
 * strings and posts them to the UI thread.
 */
package de.melverel.myhandycheck

import android.os.Build
import androidx.lifecycle.lifecycleScope
import logging.core.ErrorLogger
import de.melverel.diagnostics.utils.os.MemoryUtils
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.net.response.SuggestionListResponse
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements a function type returning the launched Job, so callers can run the loader by invoking
 * it and keep the Job to cancel or join.
 */
internal class MainActivityPriceRangeLoader(private val activity: MainActivity) :
    () -> Job {
    override fun invoke() = activity.lifecycleScope.launch {
        /**
         * Get offerSuggestion (highest/lowest value)
         */
        val suggestionDao = activity.appDatabase.suggestionDao()
        // If only one of the two lookups returns a value, no request is made and the range text
        // below stays empty.
        var priceRange = suggestionDao.getHighestSuggestions()
        var priceRangeLow = suggestionDao.getLowestSuggestions()

        /**
         * Load price range only when no price-range is cached
         */
        if (priceRange == null && priceRangeLow == null) {

            var techBrand = Build.MODEL

            /**
             * Use a fixed model name when running on an emulator
             */
            if (activity.buildModelContainsEmulatorHints(techBrand)) {
                techBrand = "Pixel 3"
            }

            // Any exception from the request is logged and turned into null, so a failed call
            // skips the update and falls through to the database re-read.
            val priceRangeResponse: SuggestionListResponse? = try {
                activity.api.getOfferSuggestionRangeSuspend(
                    token = activity.token,
                    model = techBrand,
                    storage = MemoryUtils.getTotalExternalMemoryGigaBytes(
                        activity.application
                    ).toInt(),
                    lang = Locale.getDefault().language
                )
            } catch (e: Exception) {
                ErrorLogger.e(e)
                null
            }

            // The safe call makes a null response count as not ok, and only the status "ok"
            // replaces the stored grade-0 suggestions.
            if (priceRangeResponse?.response == "ok") {
                /**
                 * Clear cached suggestions before storing the new ones
                 */
                suggestionDao.cleanByGrade(0)
                suggestionDao.insertAllSuspend(
                    suggestions = priceRangeResponse.offers
                        .map { SuggestionEntity(it, grade = 0, offerType = 2) }
                )
            }

            /**
             * Get highest & lowest suggestion
             */
            priceRange = suggestionDao.getHighestSuggestions()
            priceRangeLow = suggestionDao.getLowestSuggestions()
        }

        /**
         * Get device name from DB
         */
        val deviceName = (activity.appDatabase.deviceInfoDao()
            .getDeviceInfoSuspend()?.name
            ?: Build.MODEL)

        // Both ends are needed for the range text, which is filled from the lowest price first and
        // then the highest.
        val priceRangeText = if (priceRange != null && priceRangeLow != null) {
            activity.getString(
                R.string.home_price_range,
                priceRangeLow.priceString, // Get lowest price
                priceRange.priceString // Get highest price
            )
        } else ""

        // The header puts the capitalized brand before the stored device name, or before
        // Build.MODEL when none is stored. For example, brand "google" gives "Google" plus that
        // name.
        val priceRangeHeader = if (priceRange != null && priceRangeLow != null) {
            activity.getString(
                R.string.home_price_string,
                "${Build.BRAND.capitalize()} $deviceName"
            )
        } else {
            activity.getString(
                R.string.sell_no_offer_header,
                "${Build.BRAND.capitalize()} $deviceName"
            )
        }

        /**
         * Only fill the views while they are still empty
         */
        activity.runOnUiThread {
            // A view that already shows non-blank text keeps it, so a value set earlier is not
            // overwritten.
            if (activity.findViewById<AppTextView>(R.id.price_header).text.isNullOrBlank())
                activity.findViewById<AppTextView>(R.id.price_header).text = priceRangeHeader
            if (activity.findViewById<AppTextView>(R.id.price_string).text.isNullOrBlank())
                activity.findViewById<AppTextView>(R.id.price_string).text = priceRangeText
        }
    }
}
