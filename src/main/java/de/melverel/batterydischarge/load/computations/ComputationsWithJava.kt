/*
 * Loads the CPU with threadCount threads that keep evaluating random trigonometric, power and
 * integer expressions until shouldRun is cleared. Every evaluation increments a shared counter
 * under a lock. Each billion increments raises times and wraps the counter.
 */
package de.melverel.batterydischarge.load.computations

import android.content.Context
import java.util.Random
import kotlin.concurrent.thread

class ComputationsWithJava(context: Context, private val threadCount: Int = 32) : BaseComputations(context) {

    override val cycle: Long
        get() = cycleCount
    override var times: Int = 1
        private set

    private var cycleCount = 0L

    private fun operations(): Boolean {
        var output = false
        val random = Random()

        while (shouldRun.get()) {
            try {
                val a = Math.tan(Math.tan(random.nextDouble() * random.nextDouble() / random.nextDouble()) * random.nextDouble())
                val b = Math.pow(Math.sqrt(random.nextFloat().toDouble()), Math.sqrt(random.nextFloat().toDouble()))
                // Integer division by a zero from nextInt throws ArithmeticException, which is
                // caught below so the loop keeps running.
                val c = random.nextInt() * random.nextInt() / random.nextInt() / random.nextInt()
                val d = random.nextInt()

                if (a - (b.toFloat()) > c xor d) {
                    output = true
                }
            } catch (ex: ArithmeticException) {
                timber.log.Timber.d(ex)
            }

            // All workers share cycleCount and times, so the increment and the rollover are done
            // under this object's lock.
            synchronized(this) {
                cycleCount++
                if (cycleCount == billion.toLong()) {
                    ++times
                    cycleCount %= billion
                }
            }
        }

        return output
    }

    override fun startLoad() {
        super.startLoad()
        cycleCount = 0L

        (0 until threadCount).forEach { _ ->
            val thread = thread {
                while (shouldRun.get()) {
                    operations()
                }
            }
            threadList.add(thread)
        }
    }
}
