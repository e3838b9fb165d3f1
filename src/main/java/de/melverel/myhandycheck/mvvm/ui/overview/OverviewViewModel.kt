/*
 * Declares an empty ViewModel for the overview screen, with no state or methods yet.
 */
package de.melverel.myhandycheck.mvvm.ui.overview

import androidx.lifecycle.ViewModel

class OverviewViewModel : ViewModel() {

}
