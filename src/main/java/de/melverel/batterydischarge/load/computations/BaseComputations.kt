/*
 * Shared start and stop handling for the Kotlin and RenderScript load modules. Subclasses call
 * super.startLoad, add their workers to threadList and poll shouldRun to decide when to exit.
 * stopLoad clears the flag and then joins every thread with no timeout, so it blocks until each
 * loop sees the flag.
 */
package de.melverel.batterydischarge.load.computations

import android.content.Context
import de.melverel.batterydischarge.load.LoadModule
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseComputations(val context: Context) : LoadModule {

    protected val shouldRun = AtomicBoolean(false)
    protected val threadList = ArrayList<Thread>()

    /**
     * Rollover limit used by subclasses for their cycle counters.
     */
    val billion = 1000000000

    override val cycle: Long get() = 0L

    /**
     * Defaults to 1
     */
    override val times: Int get() = 1

    override fun startLoad() {
        shouldRun.set(true)
    }

    override fun stopLoad() {
        shouldRun.set(false)

        val iterator = threadList.iterator()
        while (iterator.hasNext()) {
            val thread = iterator.next()
            try {
                thread.join()
            } catch (ignored: Exception) {
            }

            iterator.remove()
        }
        threadList.clear()
    }
}
