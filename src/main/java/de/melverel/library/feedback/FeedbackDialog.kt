/*
 * Shows the smile choices in a horizontal list and keeps the chosen one as the single selected
 * entry of an immutable list. Submit stays disabled until a choice is made. Submitting sets
 * answered before dismissing, so the dismiss listener, which also fires on cancel, reports a
 * cancellation only when no rating was sent. The Builder collects the optional listener, colors
 * and style; style is 0 when unset.
 */
package de.melverel.library.feedback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melverel.library.feedback.core.Rate
import de.melverel.library.feedback.pojo.SmileModel

/**
 * Asks for a rating (one smile per Rate) and an optional comment; the result or the cancellation
 * goes to the listener.
 */
class FeedbackDialog private constructor(
    context: Context,
    style: Int,
    private val listener: FeedbackListener?,
    private val selectedColor: Int?,
    private val unSelectedColor: Int?
) : Dialog(context, style) {

    /**
     * The list is replaced as a whole on each tap rather than changed in place, so submitList
     * always receives a new list.
     */
    private var smiles = listOf(
        SmileModel(R.string.feedback_rate_bad, R.drawable.ic_smile_bad, Rate.BAD),
        SmileModel(R.string.feedback_rate_neutral, R.drawable.ic_smile_neutral, Rate.NEUTRAL),
        SmileModel(R.string.feedback_rate_good, R.drawable.ic_smile_good, Rate.GOOD),
        SmileModel(R.string.feedback_rate_very_good, R.drawable.ic_smile_very_good, Rate.VERY_GOOD)
    )
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feedback)
        val header = findViewById<TextView>(R.id.feedback_rate_header)
        val submit = findViewById<Button>(R.id.feedback_submit)
        // lateinit lets the click lambda refer to the adapter it is being passed to.
        lateinit var adapter: SmileAdapter
        adapter = SmileAdapter(selectedColor, unSelectedColor) { index ->
            if (index == RecyclerView.NO_POSITION) return@SmileAdapter
            // Exactly one smile ends up selected: tapping index 2 marks GOOD and clears the other
            // three.
            smiles = smiles.mapIndexed { i, smile -> smile.copy(isSelected = i == index) }
            adapter.submitList(smiles)
            header.setText(smiles[index].header)
            submit.isEnabled = true
        }
        findViewById<RecyclerView>(R.id.feedback_smiles).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        adapter.submitList(smiles)
        submit.isEnabled = false
        submit.setOnClickListener {
            // Without a selection the click does nothing, although submit is disabled in that
            // state anyway.
            val rate = smiles.find { it.isSelected }?.rate ?: return@setOnClickListener
            answered = true
            listener?.feedbackSubmitted(rate, findViewById<EditText>(R.id.feedback_comment).text?.toString())
            dismiss()
        }
        findViewById<Button>(R.id.feedback_cancel).setOnClickListener { cancel() }
        // Covers the back button, outside taps and the cancel button alike, since cancelling also
        // dismisses the dialog.
        setOnDismissListener { if (!answered) listener?.feedbackCancelled() }
    }

    class Builder(private val context: Context) {
        private var listener: FeedbackListener? = null
        private var selectedColor: Int? = null
        private var unSelectedColor: Int? = null
        /**
         * Passing 0 to Dialog selects the theme's default dialog style.
         */
        private var style: Int = 0

        fun setListener(listener: FeedbackListener) = apply { this.listener = listener }

        /** Color resource ids for the chosen smile and the others. */
        fun setColors(selectedColorRes: Int, unSelectedColorRes: Int) = apply {
            selectedColor = selectedColorRes
            unSelectedColor = unSelectedColorRes
        }

        fun setStyle(style: Int) = apply { this.style = style }

        fun build() = FeedbackDialog(context, style, listener, selectedColor, unSelectedColor)
    }
}
