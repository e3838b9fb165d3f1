/*
 * Contract for a load generator that starts, stops and reports cycle and times counters.
 */
package de.melverel.batterydischarge.load

interface LoadModule {
    val cycle: Long

    val times: Int

    fun startLoad()

    fun stopLoad()
}
