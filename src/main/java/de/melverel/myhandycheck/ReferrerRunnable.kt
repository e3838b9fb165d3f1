/*
 * Runnable that invokes ReferrerSetup for the activity inside tryIgnore.
 */
package de.melverel.myhandycheck

import de.melverel.myhandycheck.utils.tryIgnore

class ReferrerRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        tryIgnore { ReferrerSetup(activity)() }
    }
}
