/*
 * For each emitted user entity, a non-null value starts app.observeDb() and a null value launches
 * app.autoregister() in a GlobalScope coroutine.
 */
package de.melverel.myhandycheck

import androidx.lifecycle.Observer

import de.melverel.myhandycheck.room.entity.InteractUserEntity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserObserver(private val app: App) : Observer<InteractUserEntity?> {
    override fun onChanged(entity: InteractUserEntity?) {
        // The elvis branch also runs if observeDb() itself returns null.
        entity?.let {
            app.observeDb()
        } ?:  GlobalScope.launch {
            app.autoregister()
        }
    }

}
