/*
 * Fills each row of the About screen with a label and a value, taken from string resources,
 * literal texts and the stored account id. It also wires a few taps onto those rows. Tapping the
 * build value shows the app signatures. Tapping the account id shows the stored FCM token, but
 * only once a background lookup has found one. A shared counter, advanced by taps on the logo and
 * then on the app name, switches the battery depletion percentage preference between two values.
 * The action bar's home button closes the screen.
 */
package de.melverel.myhandycheck

import android.annotation.SuppressLint
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import de.melverel.myhandycheck.interact.Interact
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.utils.AppSignatureHelper

import org.jetbrains.anko.doAsync

class AboutActivity : BaseActivity() {
    /**
     * Shared by the logo and app-name listeners; it can only reach 10 through a run of logo taps
     * up to 7 followed by app-name taps.
     */
    var counter = 0
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured by the build-item listener below, so the signatures are read only when that
        // dialog opens.
        val appSignature = AppSignatureHelper(this)

        supportActionBar?.setTitle("")
        setUpTitle(R.string.about)
        // content
        findViewById<View>(R.id.app_version_item).findViewById<TextView>(R.id.name).text =
            getString(R.string.about_item_app_version)
        findViewById<View>(R.id.app_version_item).findViewById<TextView>(R.id.value).text =
            "1 (54)"
        findViewById<View>(R.id.build_item).findViewById<TextView>(R.id.name).text =
            getString(R.string.about_item_build)
        findViewById<View>(R.id.build_item).findViewById<TextView>(R.id.value).text =
            "1.6.3" + if (BuildConfig.EXTRA_DEBUGGING) "" else "20210219_1147"
        findViewById<View>(R.id.build_item).findViewById<TextView>(R.id.value).setOnClickListener {
            AlertDialog.Builder(this, R.style.AppTheme_DialogDefault).apply {
                setTitle("App Hash")
                // joinToString uses its default ", " separator, so several signatures appear on
                // one line.
                setMessage(appSignature.appSignatures.joinToString())
            }.create().show()
        }

        findViewById<View>(R.id.package_item).findViewById<TextView>(R.id.name).text =
            getString(R.string.about_item_package_id)
        findViewById<View>(R.id.package_item).findViewById<TextView>(R.id.value).text =
            "de.melverel.myhandycheck"

        findViewById<View>(R.id.account_id_item).findViewById<TextView>(R.id.name).text =
            getString(R.string.about_item_account_id)
        // LiveData delivers only once the activity is started, so this can later replace the value
        // set below; a null entity clears the field to an empty string.
        appDatabase.interactUserDao().getInteractUser().observe(this,
            Observer<InteractUserEntity> { t ->
                t?.let {
                    findViewById<View>(R.id.account_id_item).findViewById<TextView>(R.id.value).text = it.accountId.toString()
                }?:let {
                    findViewById<View>(R.id.account_id_item).findViewById<TextView>(R.id.value).text = ""
                }
            })
        // Shown first from Interact.accountID until the database observer overrides it.
        findViewById<View>(R.id.account_id_item).findViewById<TextView>(R.id.value).text =
            Interact.accountID.toString()

        // The token query runs off the main thread. The click listener is attached, on the UI
        // thread, only when a token row exists, so without one tapping the account id does
        // nothing.
        doAsync {
           val token =  appDatabase.fcmTokenDao().getToken()
            if (token != null) {
                runOnUiThread {
                    findViewById<View>(R.id.account_id_item).findViewById<TextView>(R.id.value).setOnClickListener {
                        AlertDialog.Builder(this@AboutActivity, R.style.AppTheme_DialogDefault).apply {
                            setTitle("App Hash")
                            setMessage("FCM Token is \n${token.token}")
                        }.create().show()
                    }
                }
            }
        }
        findViewById<View>(R.id.sdk_item).findViewById<TextView>(R.id.name).text =
            getString(R.string.about_item_min_target_sdk)
        findViewById<View>(R.id.sdk_item).findViewById<TextView>(R.id.value).text =
            "21 - 29"

        // tracking
        App.get(this)?.analytics?.logEvent("screen_view", analyticsEventName)

        // Counts up to 7. An eighth tap resets it to 0, and so does any logo tap after app-name
        // taps have pushed the counter past 7.
        findViewById<ImageView>(R.id.image_logo).setOnClickListener {
            if (counter < 7){
                counter++
            } else {
                counter = 0
            }
        }
        // Seven taps on the logo followed by three on the app name toggle the battery depletion setting
        findViewById<AppTextView>(R.id.app_name).setOnClickListener {
                // Below 7 an app-name tap resets the count, so the app name has no effect until
                // the logo run is complete; from 7 its taps give 8, 9, then 10.
                if(counter > 6) {
                    counter++
                } else {
                    counter = 0
                }
                if(counter == 10) {
                    // The preference is stored as a string and parsed here; a missing key reads as
                    // the default 10.
                    val usePercentage = PreferenceManager.getDefaultSharedPreferences(this).getString("battery_depletion_percentage", 10.toString())?.toInt()

                    // Any value other than 10, including 2, takes the else branch and restores 10,
                    // so repeated triggers alternate between 10 and 2.
                    if (usePercentage == 10) {
                        Toast.makeText(this, R.string.battery_hack_enabled,
                            Toast.LENGTH_LONG).show()
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("battery_depletion_percentage", "2").apply()
                    } else {
                        Toast.makeText(this, R.string.battery_hack_disabled,
                            Toast.LENGTH_LONG).show()
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("battery_depletion_percentage", 10.toString()).apply()
                    }
                    // Reset so that another toggle needs the whole tap sequence again.
                    counter = 0
                }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable in this signature; a null item falls through to the superclass.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Sent with the screen_view event logged in onCreate.
     */
    override val analyticsEventName: String
        get() = "about"
    /**
     * Layout this screen reports to BaseActivity; every id looked up in onCreate has to exist in
     * it.
     */
    override val contentViewResource: Int
        get() = R.layout.activity_about
}
