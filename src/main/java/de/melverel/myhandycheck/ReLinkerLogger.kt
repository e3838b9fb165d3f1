package de.melverel.myhandycheck

import com.getkeepsafe.relinker.ReLinker
import q.a.a

object ReLinkerLogger : ReLinker.Logger {
    /**
     * Passes each message to a.a with a "ReLinker -> " prefix.
     */
    override fun log(message: String) = a.a("ReLinker -> $message")
}
