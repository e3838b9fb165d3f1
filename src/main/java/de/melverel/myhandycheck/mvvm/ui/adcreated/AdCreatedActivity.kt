/*
 * Shows a success screen after an ad is published, picking the image and texts from the
 * template_type extra, then offers two actions. The home button and the back key both restart
 * MainActivity in a fresh task with show_welcome set to false, so this screen cannot be returned
 * to. The feedback button opens a rating dialog whose submission is sent through ApiManager on
 * lifecycleScope, with the rating mapped to a numeric grade and any failure reported to
 * ErrorLogger.
 */
package de.melverel.myhandycheck.mvvm.ui.adcreated

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import de.melverel.library.feedback.FeedbackDialog
import de.melverel.library.feedback.FeedbackListener
import de.melverel.library.feedback.core.Rate
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.net.ApiManager
import kotlinx.coroutines.launch
import logging.core.ErrorLogger

class AdCreatedActivity : BaseActivity() {

    private fun init() {
        parseIntent()
        initToolbar()
        initButtons()
    }

    private fun initButtons() {
        findViewById<AppButton>(R.id.home_button).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK discards the existing back stack, so MainActivity
            // becomes the only activity in its task; onBackPressed repeats these same steps.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("show_welcome", false)
            startActivity(intent)
        }

        findViewById<AppButton>(R.id.feedback_button).setOnClickListener {
            FeedbackDialog.Builder(this)
                .setListener(object : FeedbackListener {
                    override fun feedbackCancelled() {}
                    override fun feedbackSubmitted(rate: Rate, comment: String?) {
                        lifecycleScope.launch {
                            try {
                                // A null comment or a missing email extra is sent as an empty
                                // string, and the dialog's rating is converted to a number by
                                // getGrade.
                                val result = ApiManager.getIntractableService().sendFeedback(
                                    token,
                                    comment ?: "",
                                    intent?.getStringExtra("email") ?: "",
                                    getGrade(rate)
                                )
                                // Any reply other than result "ok" is logged together with the
                                // whole result instead of being shown to the user; exceptions
                                // thrown by the call land in the catch below.
                                if (result.result == "ok") {
                                    runOnUiThread {
                                        Toast.makeText(
                                            this@AdCreatedActivity,
                                            R.string.feedback_thanks_for_submitting,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                } else
                                    ErrorLogger.e(java.lang.RuntimeException("Error while feedback sent. $result"))
                            } catch (e: java.lang.Exception) {
                                ErrorLogger.e(e)
                            }
                        }
                    }
                })
                .setColors(R.color.wtg_blue, R.color.grey)
                .setStyle(R.style.AppTheme_FeedbackDialog)
                .build()
                .show()
        }
    }

    /**
     * Maps ratings onto 4 down to 1: VERY_GOOD gives 4, GOOD 3, NEUTRAL 2, and every other Rate
     * value gets 1.
     */
    private fun getGrade(rate: Rate): Int {
        return when (rate) {
            Rate.VERY_GOOD -> 4
            Rate.GOOD -> 3
            Rate.NEUTRAL -> 2
            else -> 1
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Clears the action bar's default title so only the custom title view inside the toolbar
        // shows text.
        supportActionBar?.title = ""
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
            .setText(R.string.well_done_markt_de_title)
        // The title's string resource id is also stored as the view's tag.
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
            .setTag(R.string.well_done_markt_de_title)
    }

    private fun parseIntent() {
        // A missing template_type defaults to 0, which, like any value other than 1 or 2, leaves
        // the layout's own image and texts unchanged.
        when (intent.getIntExtra("template_type", 0)) {
            1 -> {
                findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_marktde_succeed)
                findViewById<AppBoldTextView>(R.id.header)
                    .setTextRes(R.string.well_done_markt_de_message)
                findViewById<AppTextView>(R.id.detail).visibility = View.GONE
            }
            2 -> {
                findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_ebay_published)
                findViewById<AppBoldTextView>(R.id.header)
                    .setTextRes(R.string.sell_ebay_success_header)
                findViewById<AppTextView>(R.id.detail).setTextRes(R.string.sell_ebay_success_text)
                findViewById<AppTextView>(R.id.detail).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does not call super, so the back key never just finishes this screen; it restarts
     * MainActivity exactly as the home button does.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("show_welcome", false)
        startActivity(intent)
    }

    override val analyticsEventName: String
        get() = "ad_published"

    override val layoutResToLoad: Int
        get() = R.layout.activity_ad_created

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
