/*
 * Shows the stepper as one of four prepared images, picked by the completed step from 0 through 3.
 * progress stays -1 until a step is set.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import de.melverel.myhandycheck.R
import timber.log.Timber

class SteppedProgressView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var progress = -1 // none
        private set

    init {
        // The posted call runs later on the UI thread, so step 0 replaces any step set before it
        // runs.
        post { setStepCompleted(0) }
    }

    /**
     * Set current completed step.
     */
    @Keep
    fun setStepCompleted(progress: Int) {
        Timber.d("setStepCompleted(progress = $progress)")
        when (progress) {
            0 -> setImageResource(R.drawable.stepper_first)
            1 -> setImageResource(R.drawable.stepper_second)
            2 -> setImageResource(R.drawable.stepper_third)
            3 -> setImageResource(R.drawable.stepper_fourth)
        }
        // Values outside the range change neither the image nor progress.
        if (progress in 0..3) this.progress = progress
    }
}
