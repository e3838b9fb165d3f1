/*
 * Hosts DeveloperSettingsFragment below a custom toolbar whose own TextView shows the title, and
 * closes the screen from the toolbar or the up action.
 */
package de.melverel.myhandycheck.mvvm.ui.developersettings

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.melverel.myhandycheck.R

class DeveloperSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer_settings)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The navigation icon goes through onBackPressed, while onSupportNavigateUp finishes the
        // activity directly.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setUpTitle("Developer Settings")
        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment restored on recreation, rather than stacking a second one
        // in the container.
        transaction.replace(R.id.container, DeveloperSettingsFragment())
        transaction.commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true;
    }

    /**
     * Runs after setContentView because it looks up the toolbar; if txt_toolbar_title is missing,
     * the text is not set.
     */
    fun setUpTitle(title: String) {
        val toolbarTitle = findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.txt_toolbar_title)
        // Clears the action bar's own title so only the custom TextView shows text.
        supportActionBar?.title = ""
        toolbarTitle?.text = title
    }
}
