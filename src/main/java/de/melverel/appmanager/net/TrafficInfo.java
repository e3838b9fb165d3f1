/*
 * Reads byte and packet counters from Android's TrafficStats, either for the single app uid
 * captured at construction or device-wide by network type. The getters query the system on every
 * call and cache nothing, so two calls can return different values.
 */
package de.melverel.appmanager.net;

import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;

public class TrafficInfo {

    private int uid;

    private TrafficInfo(int uid) {
        this.uid = uid;
    }

    public static TrafficInfo with(ApplicationInfo appInfo) {
        return TrafficInfo.with(appInfo.uid);
    }

    public static TrafficInfo with(int uid) {
        return new TrafficInfo(uid);
    }

    public long getReceivedBytes() {
        return TrafficStats.getUidRxBytes(uid);
    }

    public long getReceivedPackets() {
        return TrafficStats.getUidRxPackets(uid);
    }

    public long getTransmittedBytes() {
        return TrafficStats.getUidTxBytes(uid);
    }

    public long getTransmittedPackets() {
        return TrafficStats.getUidTxPackets(uid);
    }

    public enum Type {
        ALL,
        MOBILE,
        WIFI
    }

    public static long getReceivedBytes(Type type) {
        switch (type) {
            case MOBILE:
                return TrafficStats.getMobileRxBytes();
            case WIFI:
                // Wi-Fi traffic is not measured directly but derived as total minus mobile, e.g.
                // 5000 − 3000 = 2000, and clamped at zero so the result is never negative.
                return Math.max(0, TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes());
            case ALL:
            default:
                return TrafficStats.getTotalRxBytes();
        }
    }

    public static long getTransmittedBytes(Type type) {
        switch (type) {
            case MOBILE:
                return TrafficStats.getMobileTxBytes();
            case WIFI:
                // This uses the same derivation as for received bytes.
                return Math.max(0, TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes());
            case ALL:
            default:
                return TrafficStats.getTotalTxBytes();
        }
    }
}
