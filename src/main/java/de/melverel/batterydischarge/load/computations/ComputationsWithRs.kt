/*
 * Loads the GPU by repeatedly running the calculations RenderScript kernel over a bitmap decoded
 * from a drawable. The bitmaps, RenderScript context, script and allocations are all lazy, so the
 * render thread's first iteration pays for their creation. startLoad resets the counter and starts
 * one render thread, which writes only to the first output slot.
 */
package de.melverel.batterydischarge.load.computations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.renderscript.Allocation
import android.renderscript.RenderScript
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.tryIgnore
import kotlin.concurrent.thread

class ComputationsWithRs(context: Context, private val threadCount: Int = 1) : BaseComputations(context) {

    override val cycle: Long
        get() = cycleCount
    override var times: Int = 0
        private set

    private var cycleCount = 0L

    private val mBitmapIn by lazy { loadBitmap(context, R.drawable.image_cpu) }

    /**
     * Allocates NUM_BITMAPS outputs shaped like the input; on OutOfMemoryError it stops and leaves
     * the remaining slots null.
     */
    private val mBitmapsOut by lazy {
        val bitmapArray = arrayOfNulls<Bitmap>(NUM_BITMAPS)
        for (i in 0 until NUM_BITMAPS) {
            try {
                bitmapArray[i] = Bitmap.createBitmap(mBitmapIn.width, mBitmapIn.height, mBitmapIn.config)
            } catch (oome: OutOfMemoryError) {
                timber.log.Timber.w(oome)
                break
            }
        }
        bitmapArray
    }

    private val mRs by lazy { RenderScript.create(context) }

    private val mScript by lazy { ScriptC_calculations(mRs) }

    private val mInAllocation by lazy { Allocation.createFromBitmap(mRs, mBitmapIn) }

    private val mOutAllocations by lazy {
        val outAlloc = arrayOfNulls<Allocation>(NUM_BITMAPS)
        for (i in 0 until NUM_BITMAPS) {
            tryIgnore {
                outAlloc[i] = Allocation.createFromBitmap(mRs, mBitmapsOut[i])
            }
        }
        outAlloc
    }

    override fun startLoad() {
        super.startLoad()
        cycleCount = 0L

        // Only one render thread is started, whatever threadCount is, so the counter updates stay
        // on a single thread.
        val renderThread = thread {
            var saturationValue = 1f
            while (shouldRun.get()) {
                // The two values always sum to 1: at saturationValue 1 they are 0.01 and 0.99, and
                // at 49 they are 0.49 and 0.51, after which the value restarts at 1.
                mScript.set_calculationValue(.01f * saturationValue)
                mScript.set_saturationValue(.01f * (100f - saturationValue))
                saturationValue += 1f
                if (saturationValue == 50f) {
                    saturationValue = 1f
                }

                mScript.forEach_calculations(mInAllocation, mOutAllocations[0])
                // The ?. skips the copy when the first output allocation is null.
                mOutAllocations[0]?.copyTo(mBitmapsOut[0])

                cycleCount++
                if (cycleCount == billion.toLong()) {
                    ++times
                    // Each billion frames, times goes up by one (0 to 1 the first time) and
                    // cycleCount returns to 0.
                    cycleCount -= billion
                }
            }
        }

        threadList.add(renderThread)
    }

    companion object {

        private const val NUM_BITMAPS = 1

        /**
         * Decodes a drawable resource into an ARGB_8888 bitmap.
         */
        private fun loadBitmap(context: Context, resource: Int): Bitmap {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            return BitmapFactory.decodeResource(context.resources, resource, options)
        }
    }
}
