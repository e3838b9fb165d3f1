package de.melverel.utils

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Animatable
import android.widget.ImageView

/**
 * Starts the image's animated drawable, unless the device is a low-RAM device.
 */
fun ImageView.startAnimatingIfNotLowRam() {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (activityManager?.isLowRamDevice == true) return
    (drawable as? Animatable)?.start()
}
