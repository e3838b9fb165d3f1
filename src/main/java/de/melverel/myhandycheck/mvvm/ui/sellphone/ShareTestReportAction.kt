/*
 * Anko async action that logs a button event and then, on the UI thread, opens a share chooser.
 * The chooser carries a plain-text test report URL built from the view model's link and the device
 * language.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import androidx.core.app.ShareCompat
import de.melverel.myhandycheck.App
import org.jetbrains.anko.AnkoAsyncContext
import java.util.Locale

internal class ShareTestReportAction(private val fragment: SellMyPhoneFragment)  : (AnkoAsyncContext<SellMyPhoneFragment>) -> Unit{
    override fun invoke(p1: AnkoAsyncContext<SellMyPhoneFragment>) {
        fragment.binding?.viewModel?.getUser().run {
            ((fragment.requireActivity().application) as App).analytics.logEvent("button", "result_testreport")

            // let hands the link, possibly null, on as it; a null link is formatted as the text
            // null.
            fragment.binding?.viewModel?.getLink().let {
                fragment.requireActivity().runOnUiThread {
                    ShareCompat.IntentBuilder.from(fragment.requireActivity())
                        .apply {
                            setType("text/plain")
                            setChooserTitle("Share test report via")
                            val locale = Locale.getDefault().language
                            // The encoded part is passed as an argument, not written into the
                            // format string, so %3D is not read as a specifier; for example, link
                            // abc with German gives id=abc&ln=de&referrer=utm_source%3Dsharedlink.
                            setText(String.format("https://www.sample-vendor.example/test-report/?id=%s&ln=%s&referrer=utm_source%s", it, locale, "%3Dsharedlink"))
                            startChooser()
                        }
                }
            }
        }
    }

}
