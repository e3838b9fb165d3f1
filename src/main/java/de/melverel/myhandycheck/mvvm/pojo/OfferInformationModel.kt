/*
 * Offer information entry whose status flag picks the ok or nok check drawable.
 */
package de.melverel.myhandycheck.mvvm.pojo

import de.melverel.myhandycheck.R

data class OfferInformationModel (
    var title: Int,
    var status: Boolean = false,
    var requestCode: Int = 0
){
    val statusImage: Int
        get() = if (status) R.drawable.ic_check_ok else R.drawable.ic_check_nok
}
