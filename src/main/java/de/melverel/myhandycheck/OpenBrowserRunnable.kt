/*
 * Starts the held browser intent each time the runnable runs, using the activity of the outer
 * KaputtDeAction.
 */
package de.melverel.myhandycheck

import android.content.Intent

import de.melverel.myhandycheck.room.entity.DeviceInfoEntity

/**
 * Opens the browser with the given intent.
 */
class OpenBrowserRunnable(private val browserIntent: Intent, private val outer: KaputtDeAction, private val deviceInfo: DeviceInfoEntity) : Runnable {
    override fun run() {
        outer.activity.startActivity(browserIntent)
    }
}
