/*
 * Shows a help screen with a list whose clicks start support actions: an email to support or a
 * relaunch of MainActivity for onboarding. onCreate sets the layout, logs a screen view and calls
 * init, which fills the list from getLegalItems and then sets up the toolbar. Each click is
 * dispatched by the integer LegalAdapter reports. For support mail, a mailto ACTION_SENDTO intent
 * is tried first, and an ACTION_SEND intent is used if starting it throws.
 */
package de.melverel.myhandycheck.mvvm.ui.help

import android.content.Intent
import timber.log.Timber
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.LegalModel
import de.melverel.myhandycheck.mvvm.ui.legal.LegalAdapter

class HelpActivity : AppCompatActivity() {
    private fun fillRecyclerView() {
        val elements = getLegalItems()

        findViewById<RecyclerView>(R.id.legal_recycler).apply {
            adapter = LegalAdapter {
                when (it) {
                    0 -> openSupport()
                    1 -> openOnBoarding()
                    2 -> openFAQ()
                    else -> throw IllegalArgumentException("You should implement click function for LegalAdapter at $it")
                }
            }
            (adapter as LegalAdapter).submitList(elements)
        }
    }

    private fun getLegalItems(): List<LegalModel> {
        val legalModels: ArrayList<LegalModel> = ArrayList()
        legalModels.add(LegalModel(R.string.support, R.drawable.ic_menu_email))
        legalModels.add(LegalModel(R.string.help_onboarding, R.drawable.ic_explore_black_24dp))
        return legalModels
    }

    private fun init() {
        fillRecyclerView()
        initToolbar()

    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setUpTitle(R.string.action_help)
    }

    private fun openFAQ() {
        // todo: FAQ implementation
        Toast.makeText(this, "Not implemented yet!!", Toast.LENGTH_LONG).show()
    }

    private fun openOnBoarding() {
        val startOnBoardingIntent = Intent(this, MainActivity::class.java)
        startOnBoardingIntent.putExtra("intent_type", "onboarding")
        startActivity(startOnBoardingIntent)
    }

    private fun openSupport() {
        val s = getString(R.string.drawer_email)
        // The mailto resource is parsed and the URI is rebuilt from only the recipient and
        // subject, so any cc or body is dropped on this path; Uri.encode keeps spaces or reserved
        // characters in the subject from breaking the query.
        val mt = MailTo.parse(s)
        val uri = Uri.parse("mailto:" + mt.to + "?subject=" + Uri.encode(mt.subject))
        val supportIntent = Intent(Intent.ACTION_SENDTO)
        supportIntent.data = uri

        try {
            startActivity(supportIntent)
        } catch (e: Exception) {
            // Any exception from starting the intent, for example when no app accepts SENDTO,
            // leads to the ACTION_SEND fallback before the error is logged.
            openSupportLegacy()
            Timber.e(e, "Can not handle mailto intent")
        }
    }

    private fun openSupportLegacy() {
        val s = getString(R.string.drawer_email)
        val mt = MailTo.parse(s)
        val supportIntent = Intent(Intent.ACTION_SEND)
        // The rfc822 type asks for email-capable apps; unlike the SENDTO path, this one also
        // passes cc and body as extras.
        supportIntent.type = "message/rfc822"
        supportIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mt.to))
        supportIntent.putExtra(Intent.EXTRA_SUBJECT, mt.subject)
        // A cc value of "one, two" becomes the array [one, two]; a null cc adds no extra.
        mt.cc?.let { supportIntent.putExtra(Intent.EXTRA_CC, it.split(",").map { cc -> cc.trim() }.toTypedArray()) }
        supportIntent.putExtra(Intent.EXTRA_TEXT, mt.body)
        try {
            startActivity(supportIntent)
        } catch (e: Exception) {
            Timber.e(e, "Can not handle mailto intent")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        // If App.get returns null or analytics is null, the event is not logged.
        App.get(this)?.analytics?.logEvent("screen_view", "legal", this)
        init()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * The action bar's own title is blanked and the text goes into the custom title view, so only
     * one title shows; if that view is missing, no title is set.
     */
    fun setUpTitle(stringId: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
        supportActionBar?.setTitle("")
        if (title != null)
            title.setText(stringId)
    }
}
