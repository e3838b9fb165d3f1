package de.melverel.myhandycheck.mvvm.util

import android.content.Context
import com.hbb20.CountryCodePicker
import com.hbb20.CCPCountry
import de.melverel.myhandycheck.mvvm.pojo.CountryCodeModel

/**
 * Helper-Object for mobile country codes
 */
object CountryCodeHelper {

    /**
     * Get country models for dialog and presenter to search
     * @param context Needed to get resources
     * @return List<CountryCodeModel> List of all country models
     */
    fun getCountryModels(context: Context): List<CountryCodeModel> {
        val list = mutableListOf<CountryCodeModel>()
        val countryList = CCPCountry.getCustomMasterCountryList(context, CountryCodePicker(context))
        // Each entry gets a leading "+", so a value of 49 becomes "+49". The result is a new list,
        // separate from countryList.
        list.addAll(countryList.map { CountryCodeModel("+${it.phoneCode}", it.name) })
        return list
    }

}
