/*
 * Adds nothing to BaseViewModel and only passes the Application on to it.
 */
package de.melverel.myhandycheck.mvvm.ui.developersettings

import android.app.Application
import de.melverel.myhandycheck.mvvm.core.BaseViewModel

class DeveloperSettingsViewModel(app: Application) : BaseViewModel(app) {

}
