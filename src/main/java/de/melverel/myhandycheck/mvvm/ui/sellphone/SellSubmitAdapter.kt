/*
 * Shows the numbered steps for submitting a phone in a RecyclerView. Each row's title is HTML from
 * a string resource, and any listed phrases in it are made bold, blue and clickable. `type`
 * decides which row shows the transfer button and which row shows the shipping carrier buttons.
 * Phrase clicks and transfer-button clicks both go to the one `callback`, with the row position
 * and a text. Each carrier button opens its fixed page in `WebViewActivity`.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.view.LayoutInflater
import timber.log.Timber
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jaychang.st.SimpleText

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.mvvm.pojo.SellSubmitModel
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView

class SellSubmitAdapter(
    val callback: (Int, String) -> Unit,
    val type: Int = 0
) : ListAdapter<SellSubmitModel, SellSubmitAdapter.ViewHolder>(object : DiffUtil.ItemCallback<SellSubmitModel>() {

    /**
     * Rows count as the same item when they share a title resource, so two rows with an equal
     * title are matched to each other by the diff.
     */
    override fun areItemsTheSame(oldItem: SellSubmitModel, newItem: SellSubmitModel): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: SellSubmitModel, newItem: SellSubmitModel): Boolean {
        // Whether a row is rebound depends on `SellSubmitModel`'s own `equals`.
        return oldItem == newItem
    }

}) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let { submit ->
            holder.number.text = (position + 1).toString()
            // from resource
            holder.title.setTextResHtml(submit.title)
            // from array
            submit.clicks?.let { clicks ->
                if (clicks.isNotEmpty()) {
                    // This must come after `setTextResHtml`, because the styling is layered over
                    // the HTML text that the title already holds.
                    with(SimpleText.from(holder.title.text)) {
                        // style each clickable phrase and route its clicks to the callback
                        clicks.forEach { click ->
                            try {
                                // Only the first occurrence of each phrase is selected, so a
                                // repeated phrase stays plain after its first use.
                                first(click)
                                bold()
                                textColor(R.color.wtg_blue)
                                // The callback gets the position read at click time plus the clicked
                                // phrase text.
                                onClick(holder.title) { text, _, _ ->
                                    callback(holder.adapterPosition, text.toString())
                                }
                            } catch (exc: Exception) {
                                // If one phrase fails, the error is reported and logged, and the
                                // loop goes on with the remaining phrases.
                                App.get(holder.title.context)?.analytics?.logCrashNonFatal(exc)
                                Timber.w(exc, "Could not process: $click")
                            }
                        }
                        // The styled text is written back only once, after all phrases have been
                        // handled.
                        holder.title.text = this
                    }
                }
            }
            // transfer button: first item for type 0, second item for type 1
            holder.transferButton.visibility = if ((position == 0 && type == 0) || (position == 1 && type == 1)) {
                // Visibility is set in both branches because holders are recycled. With type 0
                // only row 0 shows the button, with type 1 only row 1 does, and with any other
                // type no row does.
                View.VISIBLE
            } else {
                View.GONE
            }
            // shipping options: fifth item for type 1 only
            holder.logistics.visibility = if (type == 1 && position == 4) {
                // With type 1 the carrier buttons show on position 4, the fifth row. They are
                // hidden on every other row and for every other type.
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The holder gets the same callback, so transfer clicks reach the same place as phrase
        // clicks.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sell_submit, parent, false), callback)
    }

    class ViewHolder(
        view: View,
        callback: (Int, String) -> Unit/* position, string */
    ) : RecyclerView.ViewHolder(view) {

        val title: AppTextView = view.findViewById(R.id.explanation)
        val number: AppTextView = view.findViewById(R.id.number)

        val transferButton: AppButton = view.findViewById<AppButton>(R.id.submit_transfer)
        val logistics: View = view.findViewById(R.id.logistics)
        private val dhl: View = view.findViewById(R.id.dhl_button)
        private val hermes: View = view.findViewById(R.id.hermes_button)
        private val dpd: View = view.findViewById(R.id.dpd_button)

        init {
            // Sends the position as it is when the click happens, together with the button's
            // label. That position can be `RecyclerView.NO_POSITION` if the holder is no longer
            // bound.
            transferButton.setOnClickListener { callback(adapterPosition, transferButton.button.text.toString()) }
            dhl.setOnClickListener {
                // Each carrier button opens its fixed URL, with the carrier name as the title.
                WebViewActivity.openUrl(view.context, "DHL", URL_DHL)
            }
            hermes.setOnClickListener {
                WebViewActivity.openUrl(view.context, "Hermes", URL_HERMES)
            }
            dpd.setOnClickListener {
                WebViewActivity.openUrl(view.context, "DPD", URL_DPD)
            }
        }

    }

    // Holds the fixed page URLs used by the carrier buttons.
    companion object {

        private const val URL_DHL = "https://www.dhl.de/de/privatkunden/pakete-versenden/online-frankieren.html?type=ShipmentEditor"
        private const val URL_DPD = "https://my.dpd.de/sending/sendparcel.aspx?pk_vid=06d916fe050af29f15634629986f8e99"
        private const val URL_HERMES = "https://www.myhermes.de/versenden/paketschein-erstellen/?country=DE&parcelclass=S"

    }
}
