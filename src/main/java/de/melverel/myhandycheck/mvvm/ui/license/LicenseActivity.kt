/*
 * Shows a sorted list of open-source libraries found by the AboutLibraries Libs class, plus three
 * hand-built image credits, and pops up a dialog with the license text of a tapped entry. onCreate
 * sets the layout and toolbar, then getLibraries installs a LicenseAdapter whose click handler
 * looks up the Library by position, merges both sources and submits them once. Custom entries
 * carry only names and a License whose description is HTML, rendered through Html.fromHtml.
 */
package de.melverel.myhandycheck.mvvm.ui.license

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.toStringArray

import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License

internal class LicenseActivity: AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_license)
		initToolbar()
		getLibraries()

		App.get(this)?.analytics?.logEvent("screen_view", "licenses", this)
	}

	override fun onSupportNavigateUp(): Boolean {
		finish()
		return true
	}

	private fun initToolbar() {
		val mToolBar = findViewById<Toolbar>(R.id.toolbar)
		mToolBar.setNavigationOnClickListener { onBackPressed() }
		setSupportActionBar(mToolBar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		setUpTitle(R.string.drawer_item_licence)
	}

	/**
	 * The action bar title is blanked so only the toolbar's own txt_toolbar_title view shows the
	 * text; nothing is set if that view is absent.
	 */
	fun setUpTitle(@StringRes titleRes: Int) {
		val mToolBar = findViewById<Toolbar>(R.id.toolbar)
		val toolbarTitle = mToolBar.findViewById<TextView>(R.id.txt_toolbar_title)
		supportActionBar?.setTitle("")
		if (toolbarTitle != null) {
			toolbarTitle.setText(titleRes)
		}
	}

	/**
	 * The click lambda fetches the adapter from the RecyclerView at tap time, so it always reads
	 * from the list that was finally submitted.
	 */
	private fun getLibraries() {
		findViewById<RecyclerView>(R.id.license_recycler).adapter = LicenseAdapter { position ->
			val item = (findViewById<RecyclerView>(R.id.license_recycler).adapter as LicenseAdapter).getItemWithPosition(position)
			val builder = AlertDialog.Builder(this@LicenseActivity)
			builder.setTitle(item.libraryName)
			// A library with no License shows an empty message; <br> tags in the descriptions
			// become line breaks.
			builder.setMessage(Html.fromHtml(item.license?.licenseDescription ?: ""))
			builder.setPositiveButton(R.string.OK) { di, _ ->
				di.dismiss()
			}
			builder.show()
		}
		// Libs receives the names of every field of the app's R.string class, converted by
		// toStringArray, and uses those resource names to find library definitions.
		val m = Libs(this, R.string::class.java.fields.toStringArray())
		// Both name arrays are empty, so the result is whatever Libs detects with all three
		// boolean options enabled.
		m.prepareLibraries(this, emptyArray(), emptyArray(), true, true,true)
		// The list returned by Libs is extended in place with the custom entries and then handed
		// to the adapter.
		val arrayList = m.libraries
		arrayList.addAll(customLibraries())
		// Sorting by libraryName happens after the merge, so custom entries interleave with
		// detected ones; the three custom entries alone sort as Illustrations, then Phone picture
		// by Jonas, then Phone picture by Plush, because 'I' precedes 'P' and 'J' precedes 'P'.
		if (arrayList.size > 1) arrayList.sortBy { it.libraryName }
		(findViewById<RecyclerView>(R.id.license_recycler).adapter as LicenseAdapter).submitList(arrayList)

	}

	/**
	 * Each entry is built by hand, with a display name, a License holding only a description and a
	 * closing name string; every other field is left blank, null or false.
	 */
	private fun customLibraries(): List<Library> {
		val list = ArrayList<Library>()

		// Html.fromHtml collapses plain newlines into spaces, so the text needs explicit <br> tags
		// wherever a visible break is meant.
		val illustrationsLicense = Library(
			"",
			false,
			"Illustrations by Mira Antonova",
			null,
			null,
			null,
			null,
			null, License(
				"",
				"",
				"",
				"",
				"""
					Content: Website: https://undraw.co/ The full license:
					Copyright 2019 Mira Antonova<br> 
					All images, assets and vectors published on unDraw can be used for free. You can use them for noncommercial and commercial purposes. You do not need to ask permission from or provide credit to the creator or unDraw.
					More precisely, unDraw grants you an nonexclusive, worldwide copyright license to download, copy, modify, distribute, perform, and use the assets provided from unDraw for free, including for commercial purposes, without permission from or attributing the creator or unDraw. This license does not include the right to compile assets, vectors or images from unDraw to replicate a similar or competing service, in any form or distribute the assets in packs. This extends to automated and non-automated ways to link, embed, scrape, search or download the assets included on the website without our consent.
				""".trimIndent()
			),
			false,
			null,
			"llustrations by Mira Antonova"
		)

		list.add(illustrationsLicense)

		val phonePicture1 = Library(
			"",
			false,
			"Phone picture by Plush Design Studio",
			null,
			null,
			null,
			null,
			null, License(
				"",
				"",
				"",
				"",
				"""
				Website: https://unsplash.com/@plushdesignstudio<br>License<br>
				All photos published on Unsplash can be used for free. You can use them for commercial and noncommercial purposes. You do not need to ask permission from or provide credit to the photographer or Unsplash, although it is appreciated when possible.
				More precisely, Unsplash grants you an irrevocable, nonexclusive, worldwide copyright license to download, copy, modify, distribute, perform, and use photos from Unsplash for free, including for commercial purposes, without permission from or attributing the photographer or Unsplash. This license does not include the right to compile photos from Unsplash to replicate a similar or competing service.
			""".trimIndent()
			),
			false,
			null,
			"Phone picture by Plush Design Studio"
		)

		list.add(phonePicture1)

		val phonePicture2 = Library(
			"",
			false,
			"Phone picture by Jonas Berghoff",
			null,
			null,
			null,
			null,
			null, License(
				"",
				"",
				"",
				"",
				"""
				Website: https://unsplash.com/@jberghoff<br>
				License
				<br>All photos published on Unsplash can be used for free. You can use them for commercial and noncommercial purposes. You do not need to ask permission from or provide credit to the photographer or Unsplash, although it is appreciated when possible.
				More precisely, Unsplash grants you an irrevocable, nonexclusive, worldwide copyright license to download, copy, modify, distribute, perform, and use photos from Unsplash for free, including for commercial purposes, without permission from or attributing the photographer or Unsplash. This license does not include the right to compile photos from Unsplash to replicate a similar or competing service.
			""".trimIndent()
			),
			false,
			null,
			"Phone picture by Jonas Berghoff"
		)

		list.add(phonePicture2)

		// The order here does not matter, because getLibraries sorts the merged list afterwards.
		return list
	}
}
