package de.melverel.batterydischarge

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import de.melverel.myhandycheck.R

/**
 * Settings of the battery check, opened from BatteryDrainingActivity's menu: which conditions it
 * checks before and during a run, and which CPU load it runs. The values go to the default shared
 * preferences that BatteryDrainingActivity.onResume reads.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_settings)
        setSupportActionBar(findViewById(R.id.toolbar))
        title = getString(R.string.battery_settings)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.battery_settings_container, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.battery_preferences, rootKey)
        }
    }
}
