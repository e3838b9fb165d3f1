/*
 * Forwards every non-null token entity emitted to this observer to registerFcmToken in a
 * background coroutine.
 */
package de.melverel.myhandycheck

import androidx.lifecycle.Observer

import de.melverel.myhandycheck.room.entity.FCMTokenEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TokenObserver(private val app: App) : Observer<FCMTokenEntity?> {
    override fun onChanged(entity: FCMTokenEntity?) {
        // Null emissions do nothing.
        entity?.let {
            // Dispatchers.IO overrides MainScope's main dispatcher, so registration runs off the
            // main thread.
            MainScope().launch(context = Dispatchers.IO) {
                registerFcmToken(app, it)
            }
        }
    }
}
