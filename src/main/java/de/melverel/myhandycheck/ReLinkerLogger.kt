package de.melverel.myhandycheck

import com.getkeepsafe.relinker.ReLinker
import timber.log.Timber

object ReLinkerLogger : ReLinker.Logger {
    /**
     * Passes each message to Timber with a "ReLinker -> " prefix.
     */
    override fun log(message: String) = Timber.d("ReLinker -> $message")
}
