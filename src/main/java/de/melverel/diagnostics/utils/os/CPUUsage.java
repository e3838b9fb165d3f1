/*
 * Holds idle and total CPU time in milliseconds for one sample. Subtracting a baseline sample
 * gives the interval whose busy share usagePercent reports.
 */
package de.melverel.diagnostics.utils.os;

public class CPUUsage {
    public long nIdleMsec;
    public long nTotalMsec;

    public static CPUUsage diffUsage(CPUUsage usage, CPUUsage baseline) {
        CPUUsage diff = new CPUUsage();
        diff.nIdleMsec = usage.nIdleMsec - baseline.nIdleMsec;
        diff.nTotalMsec = usage.nTotalMsec - baseline.nTotalMsec;
        return diff;
    }

    public String toString() {
        return "CPU usage: total=" + this.nTotalMsec + "ms, idle=" + this.nIdleMsec + "ms";
    }

    public double usagePercent() {
        // Busy share of the interval: idle 250 of total 1000 gives 75.0. A zero total yields NaN
        // or negative infinity in double arithmetic, not an exception.
        return (1.0d - ((double) this.nIdleMsec) / this.nTotalMsec) * 100.0d;
    }

    public CPUUsage usageSince(CPUUsage baseline) {
        CPUUsage diff = new CPUUsage();
        diff.nIdleMsec = this.nIdleMsec - baseline.nIdleMsec;
        diff.nTotalMsec = this.nTotalMsec - baseline.nTotalMsec;
        return diff;
    }
}
