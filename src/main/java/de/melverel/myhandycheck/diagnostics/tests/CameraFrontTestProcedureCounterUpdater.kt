/*
 * Sets the image counter text to the number of pictures saved so far, read from the procedure's
 * image-saved listener and shown against 7, e.g. "3 / 7" after three saves.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.widget.TextView

import kotlin.jvm.internal.Lambda

import org.jetbrains.anko.AnkoAsyncContext

class CameraFrontTestProcedureCounterUpdater internal constructor(
    private val imageCounterTextView: TextView?,
    private val outer: CameraFrontTestProcedure,
    private val doAsync: AnkoAsyncContext<CameraFrontTestProcedure>
) : Lambda<Unit>(1), (CameraFrontTestProcedure) -> Unit {

    override fun invoke(it: CameraFrontTestProcedure) {
        // A null TextView makes the update a no-op.
        imageCounterTextView?.text = "${outer.imageSavedListener.picturesTaken} / 7"
    }
}
