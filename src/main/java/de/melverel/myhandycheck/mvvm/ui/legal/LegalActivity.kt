/*
 * Shows a screen listing four legal entries and opens the matching page when one is tapped.
 * onCreate inflates the layout, logs a screen view, then init fills the list before the toolbar is
 * set up. The click lambda given to LegalAdapter maps a row position to an opener, so the order of
 * items in getLegalItems must match the branches of that when. Privacy, terms and imprint go
 * through WebViewActivity helpers, and licences start LicenseActivity.
 */
package de.melverel.myhandycheck.mvvm.ui.legal

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.mvvm.pojo.LegalModel
import de.melverel.myhandycheck.mvvm.ui.license.LicenseActivity

class LegalActivity: AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_legal)
		App.get(this)?.analytics?.logEvent("screen_view", "legal", this)

		init()
	}

	/**
	 * Up navigation finishes this activity and returns true to mark the event as handled.
	 */
	override fun onSupportNavigateUp(): Boolean {
		finish()
		return true
	}

	private fun init() {
		fillRecyclerView()
		initToolbar()
	}

	/**
	 * List order defines positions 0 to 3, which fillRecyclerView maps to openers; adding an item
	 * without a matching branch makes a tap on it throw IllegalArgumentException.
	 */
	private fun getLegalItems(): List<LegalModel> {
		val list = ArrayList<LegalModel>()
		list.add(LegalModel(R.string.drawer_item_privacy, R.drawable.ic_menu_privacy))
		list.add(LegalModel(R.string.drawer_item_terms_and_conditions, R.drawable.ic_terms_conditions))
		list.add(LegalModel(R.string.drawer_item_licence, R.drawable.ic_copyright_black_24dp))
		list.add(LegalModel(R.string.drawer_item_imprint, R.drawable.ic_account_balance_black_24dp))
		return list
	}

	private fun initToolbar() {
		val mToolBar = findViewById<Toolbar>(R.id.toolbar)
		mToolBar.setNavigationOnClickListener { onBackPressed() }
		setSupportActionBar(mToolBar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		setUpTitle(R.string.drawer_group_legal)
	}

	/**
	 * The action bar title is blanked so only the custom TextView inside the toolbar shows the
	 * text; if the layout lacks txt_toolbar_title, no title is set at all.
	 */
	fun setUpTitle(@StringRes titleRes: Int) {
		val mToolBar = findViewById<Toolbar>(R.id.toolbar)
		val toolbarTitle = mToolBar.findViewById<TextView>(R.id.txt_toolbar_title)
		supportActionBar?.setTitle("")
		if (toolbarTitle != null) {
			toolbarTitle.setText(titleRes)
		}
	}

	private fun fillRecyclerView() {
		val items = getLegalItems()
		// The adapter is installed first and then fetched back by cast, so submitList reaches the
		// same instance that owns the click lambda.
		findViewById<RecyclerView>(R.id.legal_recycler).adapter = LegalAdapter { position ->
			when(position) {
				0 -> openDataPrivacyStatement()
				1 -> openTermsAndConditions()
				2 -> openLicences()
				3 -> openImprint()
				else -> throw IllegalArgumentException("You should implement click function for LegalAdapter at $position")
			}
		}
		(findViewById<RecyclerView>(R.id.legal_recycler).adapter as LegalAdapter).submitList(items)
	}

	private fun openImprint() {
		WebViewActivity.openUrl(this, R.string.drawer_item_imprint,  R.string.imprint_url)
	}

	private fun openLicences() {
		startActivity(Intent(this, LicenseActivity::class.java))
	}

	private fun openDataPrivacyStatement() {
		WebViewActivity.openPrivacyPolicy(this)
	}

	private fun openTermsAndConditions() {
		// Terms takes a literal URL string while imprint passes a string resource, so openUrl is
		// called with both forms.
		WebViewActivity.openUrl(this, R.string.drawer_item_terms_and_conditions, "https://www.vendor.example/termsandconditions")
	}
}
