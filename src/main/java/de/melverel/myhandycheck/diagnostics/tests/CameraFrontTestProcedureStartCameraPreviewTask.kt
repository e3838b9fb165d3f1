/*
 * Coroutine task that starts the camera flow. After a 500 ms suspension it binds preview, capture
 * and QR analysis on the UI thread, in that order. One second later it starts the animation whose
 * start callback schedules the timeout.
 */
package de.melverel.myhandycheck.diagnostics.tests

import kotlinx.coroutines.delay

    /**
     * Asynchronous task to execute all bind calls
     */
    class CameraFrontTestProcedureStartCameraPreviewTask internal constructor(
        private val procedure: CameraFrontTestProcedure
    ) {

        suspend fun run() {
            // delay suspends the coroutine instead of blocking its thread.
            delay(500)
            // If gui is null, nothing is bound and no timeout is scheduled.
            procedure.gui?.runOnUiThread {
                procedure.bindCameraPreview()
                procedure.bindCameraCapture()
                procedure.bindQRAnalyzer()
                procedure.handler.postDelayed(
                    {
                        procedure.animateAndStart(
                            start = {
                                procedure.handler.postDelayed(procedure.timeoutRunnable, 30000)
                            })
                    }, 1000
                )
            }
        }
    }
