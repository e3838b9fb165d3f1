/*
 * Builds the developer settings screen from the preference_developer XML, passing rootKey so a
 * nested preference screen can act as the root.
 */
package de.melverel.myhandycheck.mvvm.ui.developersettings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import de.melverel.myhandycheck.R

class DeveloperSettingsFragment :  PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_developer, rootKey)
    }
}
