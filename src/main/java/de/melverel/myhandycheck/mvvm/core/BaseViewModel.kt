/*
 * Base ViewModel with application access and a token property built from stored preferences.
 */
package de.melverel.myhandycheck.mvvm.core

import android.app.Application
import android.util.Base64

import androidx.lifecycle.AndroidViewModel

import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Recomputed on each read: the hex string stored under "token" is turned into bytes and
     * Base64-encoded, and !! throws if that preference is absent.
     */
    val token: String
        get() {
            val sid = PreferenceUtils.getPrefs(getApplication<Application>(), "token")
            val bytes = sid!!.hexStringToByteArray()
            return Base64.encodeToString(bytes, Base64.DEFAULT)
        }

}
