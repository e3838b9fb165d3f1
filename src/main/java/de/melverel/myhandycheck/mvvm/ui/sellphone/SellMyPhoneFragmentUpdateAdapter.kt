package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.preference.PreferenceManager

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel

internal fun SellMyPhoneFragment.updateAdapterItems() {
    val offerList = ArrayList<OfferInformationModel>()
    offerList.add(OfferInformationModel(R.string.offer_information_name_address, viewModel.isPersonalInformationFilled(), 1000))
    offerList.add(OfferInformationModel(R.string.offer_information_payment, viewModel.isPaymentInformationFilled(), 1001))
    // Logistics completion comes from the default shared preferences key "sell_logistics_next" and
    // counts as not done until that key is written.
    val doneLogistics = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("sell_logistics_next", false)
    offerList.add(OfferInformationModel(R.string.offer_information_logistics, doneLogistics))
    // The list and the submit button's state are set on the UI thread, so callers may run this
    // from any thread.
    requireActivity().runOnUiThread(OfferInformationUpdate(this, offerList))
}
