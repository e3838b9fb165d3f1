package de.melverel.myhandycheck.diagnostics.tests

import android.app.Activity

import androidx.camera.core.y1

import kotlin.jvm.internal.Lambda

    class CameraFrontTestProcedureQrSpeaker internal constructor(
        private val gui: Activity,
        private val procedure: CameraFrontTestProcedure,
        private val analyzerConfig: y1
    ) : Lambda<Unit>(1), (String?) -> Unit {

        /**
         * Passes the text unchanged, null included, to procedure.speak.
         */
        override fun invoke(text: String?) {
            procedure.speak(text)
        }
    }
