/*
 * Runnable that pushes an offer information list into the fragment's recycler adapter and then
 * recomputes whether submit is enabled.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel

internal class OfferInformationUpdate(
    private val fragment: SellMyPhoneFragment,
    private val list: List<OfferInformationModel>) : Runnable {

    override fun run() {
        fragment.binding?.informationRecycler?.adapter?.run {
            (this as? OfferInformationAdapter)?.submitList(list)
        }

        // Enabled only if every entry's status is true and terms are accepted; an empty list
        // passes all, so terms alone decide.
        fragment.binding?.viewModel?.submitEnabled?.set(
            list.all { it.status }
                    && fragment.binding?.viewModel?.termsAccepted?.value == true)
    }

}
