/*
 * Anko async action that logs a button event and then starts the marketplace activity with the
 * view model's link. When a type is given, it also adds the template type and auction price, and
 * it posts the start to the UI thread.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.content.Intent
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceActivity
import org.jetbrains.anko.AnkoAsyncContext

internal class OpenTemplateScreenAction(private val fragment: SellMyPhoneFragment, private val type: Int?) : (AnkoAsyncContext<SellMyPhoneFragment>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<SellMyPhoneFragment>) {
        // The block runs even when binding or viewModel is null, in which case the link extra is
        // null.
        fragment.binding?.viewModel?.getUser().run {
            ((fragment.requireActivity().application) as App).analytics.logEvent("button", "selling_expose")
            val backgroundIntent = Intent(fragment.requireActivity(), MarketPlaceActivity::class.java)
            backgroundIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            backgroundIntent.putExtra("link", fragment.binding?.viewModel?.getLink())

            type?.let{
                backgroundIntent.putExtra("template_type", it)
                // This is an unchecked cast, so it throws ClassCastException if the fragment's
                // viewModel is not a SellMyPhoneViewModel.
                backgroundIntent.putExtra("auction_price", (fragment.viewModel as SellMyPhoneViewModel).suggestionPrice.get())
            }
            // Invoke runs in an Anko async context, so startActivity is posted to the UI thread.
            fragment.requireActivity().runOnUiThread {
                with(fragment) {
                    startActivity(backgroundIntent)
                }
            }
        }

    }

}
