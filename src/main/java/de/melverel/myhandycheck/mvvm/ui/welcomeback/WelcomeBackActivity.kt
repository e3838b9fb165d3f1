/*
 * Shows the welcome-back screen. It reads the "welcome_type" extra and hands it to the view model,
 * which picks the title and button text. The activity then watches finish to close itself, and
 * sets up a toolbar whose cross icon and navigation click both leave the screen.
 */
package de.melverel.myhandycheck.mvvm.ui.welcomeback

import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ActivityWelcomeBackBinding
import de.melverel.myhandycheck.mvvm.core.BaseActivity

class WelcomeBackActivity : BaseActivity<WelcomeBackViewModel, ActivityWelcomeBackBinding>(WelcomeBackViewModel::class.java) {
    override fun getLayoutRes(): Int = R.layout.activity_welcome_back

    override fun initViewModel(viewModel: WelcomeBackViewModel) {
        binding?.viewModel = viewModel
    }

    override fun onInit() {
        // parseIntent runs first, so the title and button ids are set before the listeners and
        // toolbar are wired.
        parseIntent()
        initListeners()
        initToolbar()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }

    private fun initListeners() {
        binding?.viewModel?.apply {
            // Inside apply, this is the view model, so the activity's finish() must be qualified;
            // plain finish means the LiveData.
            finish.observe(this@WelcomeBackActivity, Observer {
                if (it) {
                    this@WelcomeBackActivity.finish()
                }
            })
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        // A cross icon replaces the default up arrow.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_cross_24dp)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = ""
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title)!!
            .setText(R.string.welcome_title)
        // Keeps the string resource id on the view as its tag, next to the text set from it.
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title)!!.tag = R.string.welcome_title

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun parseIntent() {
        // Gives -1 when the extra is missing; the view model then leaves title and button at -1.
        val status = intent.getIntExtra("welcome_type", -1)

        binding?.viewModel?.initWelcomeScreen(status)
    }

}
