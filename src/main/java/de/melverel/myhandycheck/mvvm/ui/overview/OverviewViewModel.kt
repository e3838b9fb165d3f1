package de.melverel.myhandycheck.mvvm.ui.overview

import androidx.lifecycle.d0

/**
 * Holds no state; the fragment only requests an instance of it.
 */
class OverviewViewModel : d0() {

}
