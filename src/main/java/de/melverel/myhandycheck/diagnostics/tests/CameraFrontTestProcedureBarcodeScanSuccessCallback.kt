/*
 * Zero-argument lambda object whose invocation has no effect; one shared instance serves every
 * caller.
 */
package de.melverel.myhandycheck.diagnostics.tests

import kotlin.jvm.internal.Lambda

    object CameraFrontTestProcedureBarcodeScanSuccessCallback : Lambda<Unit>(0), () -> Unit {

        override fun invoke() {
            // No-op
        }
    }
