/*
 * Wraps one installed package with its label, version, enabled and device-admin flags, traffic
 * info and, optionally, loaded size statistics. Size loading goes through AppManager.getSize with
 * an inner listener. A static counter tracks how many items have requested stats and not yet
 * received them, and isAnyPackageStatsLoading reports that count. Static helpers answer system,
 * side-load and launch questions from PackageManager data, and AppSignature reads a package's
 * first signature.
 */
package de.melverel.appmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.text.TextUtils;

import de.melverel.appmanager.data.PackageStatsObserver;
import de.melverel.appmanager.net.TrafficInfo;

import java.util.concurrent.atomic.AtomicInteger;

import logging.core.ErrorLogger;

public class AppItem {

    /**
     * Shared across all items. It is incremented when a stats request is issued and decremented
     * when that request's callback arrives, so zero means no request is outstanding.
     */
    private static final AtomicInteger loadingInstances = new AtomicInteger(0);
    /**
     * Stores the delivered stats and clears this item's loading flag before lowering the shared
     * count.
     */
    private final PackageStatsObserver.OnPackageStatsListener listener = new PackageStatsObserver.OnPackageStatsListener() {
        @Override
        public void onPackageStats(PackageStats stats) {
            packageStats = stats;
            isPkgStatsLoading = false;
            loadingInstances.decrementAndGet();
        }
    };
    public final CharSequence label;
    public final PackageInfo pkgInfo;
    public final ApplicationInfo appInfo;

    public final TrafficInfo trafficInfo;
    public PackageStats packageStats;
    public boolean isPkgStatsLoading;
    private boolean isDeviceAdmin;
    private boolean enabled;

    /**
     * Throws when the package info has no ApplicationInfo, so every item has a non-null appInfo.
     * The enabled flag is copied once here; later changes come only through setEnabled.
     */
    public AppItem(PackageManager pm, PackageInfo info) {
        pkgInfo = info;
        appInfo = info.applicationInfo;
        if (appInfo == null) {
            throw new RuntimeException("ApplicationInfo should not be null!");
        }
        label = pm.getApplicationLabel(appInfo);
        enabled = appInfo.enabled;
        trafficInfo = TrafficInfo.with(appInfo);
    }

    /**
     * Returns true while any item's stats request is outstanding; the count is also logged.
     */
    public static boolean isAnyPackageStatsLoading() {
        int instances = loadingInstances.get();
        synchronized (loadingInstances) {
            ErrorLogger.log("instances: %s", instances);
        }
        return instances != 0;
    }

    public String getVersion() {
        // Formats the version as the name followed by the code in parentheses. For example,
        // versionName 1.2 and versionCode 12 give "1.2 (12)".
        return String.format("%s (%s)", pkgInfo.versionName, pkgInfo.versionCode);
    }

    public boolean isDeviceAdmin() {
        return isDeviceAdmin;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSideLoaded(PackageManager pm) {
        return AppItem.isSideLoaded(pm, pkgInfo.packageName);
    }

    public boolean isSystemApp() {
        return AppItem.isSystemApp(appInfo);
    }

    public boolean launchActivity(Activity activity) {
        return AppItem.launchActivity(activity, this);
    }

    public void loadPackageStats(PackageManager pm) {
        // The assignment stores getSize's result as the loading flag. Only a request that was
        // issued raises the counter, so a failed reflective call leaves the count unchanged.
        if (isPkgStatsLoading = AppManager.getSize(pm, listener, pkgInfo.packageName)) {
            loadingInstances.incrementAndGet();
        }
    }

    public void setDeviceAdmin(boolean deviceAdmin) {
        isDeviceAdmin = deviceAdmin;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static boolean isEnabled(ApplicationInfo appInfo) {
        return appInfo != null && appInfo.enabled;
    }

    /**
     * A null or empty installer package name counts as side-loaded.
     */
    public static boolean isSideLoaded(PackageManager pm, String packageName) {
        String installerPackage = pm.getInstallerPackageName(packageName);
        return TextUtils.isEmpty(installerPackage);
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // Counts both preinstalled system apps and updated system apps as system apps.
        final int flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (info.flags & flags) != 0;
    }

    /**
     * Returns false when the package has no launch intent or its activity cannot be found, instead
     * of throwing.
     */
    public static boolean launchActivity(Activity activity, AppItem item) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(item.pkgInfo.packageName);
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return false;
    }

    public static class AppSignature {

        private Signature[] signatures;

        @SuppressLint("PackageManagerGetSignatures")
        public static AppSignature load(PackageManager pm, String packageName) {
            AppSignature signature = new AppSignature();

            PackageInfo pkgInfo = null;
            try {
                pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            if (pkgInfo != null) {
                signature.signatures = pkgInfo.signatures;
            } else {
                signature.signatures = null;
            }

            return signature;
        }

        /**
         * Returns the first signature as a character string. It returns null when there are no
         * signatures or the first entry is null.
         */
        public String asString() {
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            Signature signature = signatures[0];
            if (signature == null) {
                return null;
            }
            return signature.toCharsString();
        }

    }

}
