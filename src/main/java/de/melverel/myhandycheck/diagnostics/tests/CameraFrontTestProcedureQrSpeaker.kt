/*
 * One-argument lambda that passes the given text, possibly null, unchanged to the procedure's
 * speak method.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.app.Activity

import androidx.camera.core.ImageAnalysis

import kotlin.jvm.internal.Lambda

    class CameraFrontTestProcedureQrSpeaker internal constructor(
        private val gui: Activity,
        private val procedure: CameraFrontTestProcedure,
        private val analyzerConfig: ImageAnalysis
    ) : Lambda<Unit>(1), (String?) -> Unit {

        override fun invoke(text: String?) {
            procedure.speak(text)
        }
    }
