/*
 * Generates load through native code. startLoad prepares the native side and then launches
 * threadCount threads, each running the native waste routine. stopLoad tears the native side down
 * and joins the threads. Both counters are read straight from the native wrapper. The
 * isWastingBattery flag turns a second start, or a stop without a start, into a no-op.
 */
package de.melverel.batterydischarge.load.batterywaster

import de.melverel.batterydischarge.load.LoadModule
import kotlin.concurrent.thread

class BatteryWaster(private val threadCount: Int = 32) : LoadModule {
    override val cycle: Long
        get() = nativeWrapper.getCycleCount()
    override val times: Int
        get() = nativeWrapper.getTimes()

    private val nativeWrapper = NativeWrapper()
    private val threadList = ArrayList<Thread>(threadCount)

    private var isWastingBattery = false

    override fun startLoad() {
        // Ignoring a repeated start keeps the worker set from being launched twice.
        if (isWastingBattery) {
            return
        }
        isWastingBattery = true
        // Called before any worker is created; teardownBatteryWasting in stopLoad is its
        // counterpart.
        nativeWrapper.prepareBatteryWasting()

        for (i in 0 until threadCount) {
            val thread = thread {
                nativeWrapper.wasteBattery()
            }
            threadList.add(thread)
        }
    }

    override fun stopLoad() {
        if (!isWastingBattery) {
            return
        }
        nativeWrapper.teardownBatteryWasting()
        val threadTotalCount = threadList.size

        var threadRemovalCount = 0
        val iterator = threadList.iterator()
        while (iterator.hasNext()) {
            threadRemovalCount += 1
            val thread = iterator.next()
            try {
                // Each join waits at most THREAD_TIMEOUT (50 ms), so with 8 threads stopLoad
                // blocks for up to about 400 ms.
                thread.join(THREAD_TIMEOUT)
            } catch (ignored: Exception) {
            }

            iterator.remove()
        }
        threadList.clear()

        if (threadTotalCount - threadRemovalCount != 0) {
            timber.log.Timber.w("Something is fishy...\n  - threadTotalCount: $threadTotalCount\n  - threadRemovalCount: $threadRemovalCount")
        }

        isWastingBattery = false
    }

    companion object {
        private const val THREAD_TIMEOUT = 50L
    }
}
