/*
 * Forwards each change of the suggestion list, including null, to setupPriceContent inside a
 * lifecycleScope coroutine, because that function suspends.
 */
package de.melverel.myhandycheck

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import kotlinx.coroutines.launch

class PriceObserver(private val activity: MainActivity) : Observer<List<SuggestionEntity>> {
    override fun onChanged(list: List<SuggestionEntity>?) {
        activity.lifecycleScope.launch {
            activity.setupPriceContent(list)
        }
    }
}
