/*
 * Maps a marketplace type number to the screen's header string, logo drawable and display flags.
 * Type 0 is the normal screen, and types 1 and 2 are the two marketplaces. Any other number gets
 * the normal header and no logo. A debug header names the target and whether its preference
 * selects LIVE or SANDBOX.
 */
package de.melverel.myhandycheck.mvvm.pojo

import android.content.SharedPreferences
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R

// type: 0 = normal, 1 = markt.de, 2 = ebay
data class MarketPlaceTemplateScreenModel (
    val type: Int
)  {

    /**
     * The preference default is the inverse of EXTRA_DEBUGGING. With no stored value, debug builds
     * therefore report SANDBOX.
     */
    private fun getName(preferences: SharedPreferences): String {
        return when (type) {
            0 -> "Unknown"
            1 -> {
                "Markt.de " + (if(preferences.getBoolean("publish_ad_markt_de", !BuildConfig.EXTRA_DEBUGGING)) "LIVE" else "SANDBOX")
            }
            2 -> {
                "Ebay " + (if(preferences.getBoolean("publish_ad_ebay", !BuildConfig.EXTRA_DEBUGGING)) "LIVE" else "SANDBOX")
            }
            else -> "Unknown"
        }
    }

    fun getDebugHeader(pref: SharedPreferences): String{
        return "You are publishing on ${getName(pref)}"
    }

    val header: Int
        get() = when (type) {
            2 -> R.string.sell_ebay_step1
            1 -> R.string.market_place_header_markt_de
            // must be index 0 -> normal
            0 -> R.string.market_place_header
            // other
            else -> R.string.market_place_header
        }

    /**
     * Null for type 0 and for unknown types, so callers must handle a missing logo.
     */
    val logo: Int?
        get() = when (type) {
            2 -> R.drawable.ic_ebay_logo
            1 -> R.drawable.ic_markt_de
            // must be index 0
            0 -> null
            // other
            else -> null
        }

    /**
     * Only types 1 and 2 are editable.
     */
    val isEditable: Boolean
        get() = isMarktDe || isEbay

    val isEbay: Boolean
        get() = type == 2

    val isMarktDe: Boolean
        get() = type == 1

    val isNormal: Boolean
        get() = type == 0

    /**
     * Unlike logo, this is true for unknown types. For example, type 5 shows the logo view while
     * logo is null.
     */
    val isLogoVisible: Boolean
        get() = type != 0
}
