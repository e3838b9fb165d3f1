/*
 * Stores one background image in the app's private files directory under a fixed name and loads it
 * back. saveBackgroundToFile replaces any earlier file with a JPEG-compressed copy of the bitmap.
 * loadBackgroundInto later decodes that same file into an ImageView through Glide, and it does
 * nothing when no image has been saved yet.
 */
package de.melverel.myhandycheck.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

/**
 * Static helper methods for background image.
 */
object BackgroundHelper {

    /**
     * Both the save and the load path build the file from this name, so renaming it in one place
     * breaks the round trip.
     */
    private const val FILE_BG_NAME = "background"


    /*######################################################################################*/
    /*  Load background                                                                     */
    /*######################################################################################*/

    /**
     * Load background image from file if this has been set.
     */
    fun loadBackgroundInto(view: ImageView) {
        val file = File(view.context.filesDir, FILE_BG_NAME)
        if(!file.exists()) {
            Timber.w("No background file existing, so there is nothing to load")
            return
        }
        // The view's context must be an Activity, because the cast fails for any other context
        // type.
        Glide.with(view.context as Activity)
            .asBitmap()
            .load(file)
            .into(view)
    }



    /*######################################################################################*/
    /*  Save background                                                                     */
    /*######################################################################################*/

    /**
     * Save background as compressed jpg to file.
     */
    fun saveBackgroundToFile(context: Context, bitmap: Bitmap) {
        logExecutionTime("save background to file") {
            val file = File(context.filesDir, FILE_BG_NAME)
            if (file.exists()) file.delete()
            FileOutputStream(file).use {
                // Quality 80 on the 0–100 JPEG scale makes the image lossy, and JPEG keeps no
                // alpha channel, so transparent areas are not preserved.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
                Timber.d("Saved to file, size -> ${file.length()} bytes")
            }
        }
    }
}
