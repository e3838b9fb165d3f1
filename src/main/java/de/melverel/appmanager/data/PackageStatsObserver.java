/*
 * Adapts the binder callback of a package size query to a plain listener; each completed query
 * becomes one listener call.
 */
package de.melverel.appmanager.data;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * Receives the answer of PackageManager.getPackageSizeInfo and hands the stats to the listener.
 */
public class PackageStatsObserver extends IPackageStatsObserver.Stub {

    public interface OnPackageStatsListener {
        void onPackageStats(PackageStats stats);
    }

    private final OnPackageStatsListener listener;

    public PackageStatsObserver(OnPackageStatsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // When succeeded is false the listener gets null instead of the stats, so it must check
        // for null.
        listener.onPackageStats(succeeded ? pStats : null);
    }
}
