/*
 * Picks a CPU and a GPU load module at construction, based on ComputationType, and forwards start,
 * stop and counter reads to them. BATTERY_WASTER only replaces the CPU side with native code; the
 * GPU side uses ComputationsWithRs for both types. CPU and GPU stress are started and stopped
 * independently.
 */
package de.melverel.batterydischarge.load

import android.content.Context
import de.melverel.batterydischarge.load.batterywaster.BatteryWaster
import de.melverel.batterydischarge.load.computations.ComputationsWithJava
import de.melverel.batterydischarge.load.computations.ComputationsWithRs

class LoadRunner(context: Context, computationType: ComputationType) {

    /**
     * Read once at construction, for example 8 on an eight-core device, and passed to both
     * modules.
     */
    private val threadCount = Runtime.getRuntime().availableProcessors()
    private val cpuLoadModule: LoadModule
    private val gpuLoadModule: LoadModule

    fun getCPUCycle(): Long = cpuLoadModule.cycle

    fun getGPUCycle(): Long = gpuLoadModule.cycle

    fun getCPUTimes(): Int = cpuLoadModule.times

    /**
     * The when covers both enum values, so both vals are definitely assigned.
     */
    init {
        when (computationType) {
            LoadRunner.ComputationType.JAVA_AND_RS -> {
                cpuLoadModule = ComputationsWithJava(context, threadCount)
                gpuLoadModule = ComputationsWithRs(context, threadCount)
            }
            LoadRunner.ComputationType.BATTERY_WASTER -> {
                cpuLoadModule = BatteryWaster(threadCount)
                gpuLoadModule = ComputationsWithRs(context, threadCount)
            }
        }
    }

    fun startCpuStress() {
        cpuLoadModule.startLoad()
    }

    fun startGpuStress() {
        gpuLoadModule.startLoad()
    }

    fun stopCpuStress() {
        cpuLoadModule.stopLoad()
    }

    fun stopGpuStress() {
        gpuLoadModule.stopLoad()
    }

    enum class ComputationType {
        JAVA_AND_RS,
        BATTERY_WASTER
    }
}
