/*
 * Holds the texts, image and flags for a sell-my-phone screen and derives every visibility and
 * enable state from the current status and the per-channel booleans. The getters recompute on each
 * read and fire no notification, so changing status or a flag changes their results at once. The
 * ebay, kaputtDe and martkDe channels all pass through the isExposeEnable gate.
 */
package de.melverel.myhandycheck.mvvm.pojo

import de.melverel.myhandycheck.mvvm.core.Constants.SellMyPhoneScreen
import de.melverel.myhandycheck.mvvm.core.Constants.SellMyPhoneScreen.*

data class SellMyPhoneModel(
    var header: String,
    var detail: String,
    var image: Int,
    var moreInfo: Boolean = false,
    var checkPrices: Boolean = false,
    var shareReport: Boolean = false,
    var showReport: Boolean = false,
    var status: SellMyPhoneScreen = TEST_FINISHED,
    var martkDe: Boolean = false,
    var melveRel: Boolean = true,
    var isMarktDePublished: Boolean = false,
    var isEbayPublished: Boolean = false,
    var isGerman: Boolean = false,
    var showChecklist: Boolean = false,
    var kaputtDe: Boolean = false,
    var ebay: Boolean = false
){
    // Example: with status NO_OFFER and ebay true this is false, because the expose gate rejects
    // NO_OFFER.
    val isEbayEnable: Boolean
        get() = isExposeEnable && ebay

    val isKaputtDeEnable: Boolean
        get() = isExposeEnable && kaputtDe

    val isMarktDeEnable: Boolean
        get() = isExposeEnable && martkDe

    // MelveRel depends on the offer state rather than the expose gate, so it is enabled only while
    // status is OFFER.
    val isMelveRelEnable: Boolean
        get() = isOfferReceived && melveRel

    // Buttons show only for these five statuses; SUBMITTED or OFFER_ACCEPTED hides them.
    val isButtonsVisible: Boolean
        get() = status == TEST_FINISHED || status == NO_OFFER || status == OFFER ||
                status == SellMyPhoneScreen.OFFER_EXPIRED || status == SellMyPhoneScreen.OFFER_DECLINED

    val isDotsVisible: Boolean
        get() = status == TEST_FINISHED || status == NO_OFFER

    val isExposeEnable: Boolean
        get() = status != NO_OFFER && status != SUBMITTED && status != SellMyPhoneScreen.OFFER_ACCEPTED

    // This differs from isExposeEnable only for NO_OFFER, which shows the expose but leaves it
    // disabled.
    val isExposeVisible: Boolean
        get() = status != SUBMITTED && status != SellMyPhoneScreen.OFFER_ACCEPTED

    val isHandyChecklistVisible: Boolean
        get() = showChecklist

    val isOfferAccepted: Boolean
        get() = status == SellMyPhoneScreen.OFFER_ACCEPTED

    val isOfferReceived: Boolean
        get() = status == OFFER

    val isOfferSubmitted: Boolean
        get() = status == SUBMITTED

    // This is constant false, whatever the state.
    val isPriceButtonVisible: Boolean
        get() = false

    // Of the named statuses, only NO_OFFER, OFFER_EXPIRED and OFFER_DECLINED pass this check.
    val isStandardViewVisible: Boolean
        get() = status != SUBMITTED && status != SellMyPhoneScreen.OFFER_ACCEPTED &&
                status != OFFER && status != TEST_FINISHED

}
