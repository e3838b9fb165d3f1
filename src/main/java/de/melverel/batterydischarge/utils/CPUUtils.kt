package de.melverel.batterydischarge.utils

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class CPUUtils {
    /**
     * Accepts only names made entirely of "cpu" plus digits, e.g. cpu0 or cpu12, but not cpufreq
     * or cpuidle. The single shared instance comes from the companion.
     */
    class MyFileFilter private constructor() : FileFilter {
        override fun accept(file: File): Boolean {
            return Pattern.matches("cpu[0-9]+", file.name)
        }

        companion object {
            val fileFilter: FileFilter = MyFileFilter()
        }
    }

    companion object {
        /**
         * Gets the number of cores available in this device, across all processors.
         * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
         * @return The number of cores, or 1 if failed to get result
         */
        fun cpuCount(): Int {
            try {
                // Get directory containing CPU info
                val dir = File("/sys/devices/system/cpu/")
                // Filter to only list the devices we care about
                val files = dir.listFiles(MyFileFilter.fileFilter)
                // Return the number of cores (virtual CPU devices)
                return files.size
            } catch (e: Throwable) {
                // Default to return 1 core
                return 1
            }
        }

        /**
         * Gets the number of cores available in this device, NOT across all processors.
         * This result should match with {@link #cpuCount} unless you have multiple processors.
         * @see cpuCount
         */
        fun availableProcessors(): Int {
            // This asks the runtime, so it can differ from cpuCount, which counts sysfs entries.
            return Runtime.getRuntime().availableProcessors()
        }
    }
}
