/*
 * Hosts the stolen-device check screen. It passes its view model class and layout to the base
 * class and puts the view model into the binding. onInit then sets up a toolbar with an up arrow
 * and its own title text, and starts watching the view model's finish LiveData so the screen
 * closes itself when that turns true.
 */
package de.melverel.myhandycheck.mvvm.ui.stolencheck

import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ActivityStolenCheckBinding
import de.melverel.myhandycheck.mvvm.core.BaseActivity

class StolenCheckActivity : BaseActivity<StolenCheckViewModel, ActivityStolenCheckBinding>(StolenCheckViewModel::class.java) {
    override fun getLayoutRes() = R.layout.activity_stolen_check

    override fun initViewModel(viewModel: StolenCheckViewModel) {
        binding?.viewModel = viewModel
    }

    override fun onInit() {
        initToolbar()
        observe()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }

    private fun initToolbar() {
        // The !! makes a layout without this toolbar id fail here with an exception instead of
        // later.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setUpTitle(R.string.stolen_check_title)
    }

    /**
     * Writes the title into the toolbar's own TextView and blanks the action bar title, so the two
     * are not both shown.
     */
    fun setUpTitle(title: Int) {
        val textView = findViewById<Toolbar>(R.id.toolbar)!!
            .findViewById<TextView>(R.id.txt_toolbar_title)
        supportActionBar?.title = ""
        textView?.setText(title)
    }

    private fun observe() {
        // Only a true value closes the screen; the view model's initial false is ignored.
        binding?.viewModel?.finish?.observe(this, Observer {
            if (it) {
                finish()
            }
        })
    }
}
