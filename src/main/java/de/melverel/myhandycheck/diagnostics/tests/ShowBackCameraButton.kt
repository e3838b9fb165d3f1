/*
 * Fades in the back-camera capture button with a spring animation and lets it be clicked only once
 * the fade has ended. It returns quietly if the procedure has no GUI or the button is missing.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.view.View
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.extensions.spring

internal class ShowBackCameraButton(private val procedure: CameraBackTestProcedure) : () -> Unit {
    override fun invoke() {
        val gui = procedure.gui ?: return
        val button = gui.findViewById<ImageView>(
                R.id.btn_take_back_camera) ?: return
        // Starting at alpha 0 makes the spring toward 1 a visible fade-in.
        button.alpha = 0.0f
        button.visibility = View.VISIBLE
        val animation = button.spring(DynamicAnimation.ALPHA)
        animation.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
            override fun onAnimationEnd(
                    animation: DynamicAnimation<*>?, canceled: Boolean,
                    value: Float, velocity: Float
            ) {
                // Disabling on click keeps a second tap from starting the flow twice. The canceled
                // flag is ignored, so the button is enabled even if the spring is cut short.
                button.setOnClickListener {
                    button.isEnabled = false
                    procedure.startFlow()
                }
                button.isEnabled = true
            }
        })
        (animation as SpringAnimation).animateToFinalPosition(1.0f)
    }
}
