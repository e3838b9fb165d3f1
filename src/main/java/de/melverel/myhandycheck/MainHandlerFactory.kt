package de.melverel.myhandycheck

import android.os.Handler
import android.os.Looper

/**
 * Creates a handler bound to the main looper.
 */
object MainHandlerFactory : () -> Handler {
    /**
     * Every call creates a new Handler, and anything posted to it runs on the main thread.
     */
    override fun invoke() = Handler(Looper.getMainLooper())
}
