/*
 * Gathers installed packages and active device administrators and combines them into AppItem
 * lists. getInstalledPackages asks PackageManager first, falls back to the shell listing, and then
 * applies an optional AppFilter. getDeviceAdmins resolves device-admin receivers and keeps only
 * the active ones. The observable variants run these on the io scheduler, and
 * getInstalledPackagesWithDeviceAdmin zips both results to flag each item; getSize starts a
 * package size query for AppItem by reflection.
 */
package de.melverel.appmanager;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import de.melverel.appmanager.data.PackageStatsObserver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import logging.core.ErrorLogger;

public class AppManager {

    /**
     * Returning true excludes the package from getInstalledPackages.
     */
    public interface AppFilter {
        boolean isFiltered(PackageInfo pkgInfo);
    }

    @SuppressWarnings("unused")
    public static class FillConfiguration {

        public boolean withTrafficInfo;

        /**
         * True exactly when traffic info is not requested.
         */
        public boolean isNoop() {
            return !withTrafficInfo;
        }

    }

    @SuppressWarnings("unused")
    public static List<AppItem> convertToAppItems(PackageManager packageManager, List<PackageInfo> pkgInfo) {
        List<AppItem> appItems = new ArrayList<>(pkgInfo.size());
        for (PackageInfo info : pkgInfo) {
            AppItem item = new AppItem(packageManager, info);
            appItems.add(item);
        }
        return appItems;
    }

    /**
     * Returns only receivers whose admin component is currently active. Any failure of the
     * receiver query, or finding no receivers at all, yields an empty set.
     */
    public static HashSet<ActivityInfo> getDeviceAdmins(Context context) {
        DevicePolicyManager dama = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        PackageManager pm = context.getPackageManager();

        HashSet<ActivityInfo> enabledDeviceAdminStates = new HashSet<>();
        Intent queryIntent = new Intent();
        queryIntent.setAction(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        List<ResolveInfo> receivers;
        try {
            receivers = new ArrayList<>(pm.queryBroadcastReceivers(queryIntent, 0));
        } catch (Exception e) {
            return enabledDeviceAdminStates;
        }
        if (receivers.isEmpty()) {
            ErrorLogger.log("Did not resolve any device admin receivers");
            return enabledDeviceAdminStates;
        }
        List<ActivityInfo> admins = new ArrayList<>(receivers.size());
        // Entries without activity info or application info are dropped before the active check,
        // since the check builds a component from the package and class name.
        for (ResolveInfo receiver : receivers) {
            ActivityInfo info = receiver.activityInfo;
            if (info != null && info.applicationInfo != null) {
                admins.add(info);
            }
        }

        Collections.sort(admins, new PackageItemInfo.DisplayNameComparator(pm));
        for (ActivityInfo info : admins) {
            ComponentName component = new ComponentName(info.packageName, info.name);
            if (dama.isAdminActive(component)) {
                enabledDeviceAdminStates.add(info);
            }
        }
        return enabledDeviceAdminStates;
    }

    /**
     * Emits the admin set once and completes; the query runs on the io scheduler.
     */
    public static Observable<HashSet<ActivityInfo>> getDeviceAdminsObservable(final Context context) {
        return Observable.create(new Observable.OnSubscribe<HashSet<ActivityInfo>>() {
                    @Override
                    public void call(Subscriber<? super HashSet<ActivityInfo>> subscriber) {
                        subscriber.onNext(AppManager.getDeviceAdmins(context));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * A null or empty result from the package manager triggers the shell fallback. That fallback
     * always returns a list, so the isEmpty check below never sees null.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, AppFilter filter) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgInfos = new ArrayList<>();
        List<PackageInfo> originalPackageInfos = new ArrayList<>();
        List<PackageInfo> installedPackages = AppManagerInternal.getInstalledPackages(pm);
        if (installedPackages == null || installedPackages.isEmpty()) {
            installedPackages = AppManagerInternal.getInstalledPackagesShell(pm);
        }
        if (installedPackages.isEmpty()) {
            return pkgInfos;
        }
        originalPackageInfos.addAll(installedPackages);

        // Null entries are skipped, and a null filter keeps every package.
        for (PackageInfo packageInfo : originalPackageInfos) {
            if (packageInfo == null) {
                continue;
            }
            if (filter != null && filter.isFiltered(packageInfo)) {
                continue;
            }
            pkgInfos.add(packageInfo);
        }
        return pkgInfos;
    }

    /**
     * The AppFilter parameter is passed straight through to getInstalledPackages.
     */
    public static Observable<List<PackageInfo>> getInstalledPackagesObservable(final Context context, final AppFilter fillConfig) {
        return Observable.create(new Observable.OnSubscribe<List<PackageInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<PackageInfo>> subscriber) {
                        subscriber.onNext(AppManager.getInstalledPackages(context, fillConfig));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * zipWith pairs the single admin set with the single package list, so the function runs once,
     * after both have emitted. The package list is unfiltered because the filter is null. A
     * package is marked as a device admin when any active admin receiver shares its package name.
     */
    public static Observable<List<AppItem>> getInstalledPackagesWithDeviceAdmin(final Context context) {
        return getDeviceAdminsObservable(context)
                .subscribeOn(Schedulers.io())
                .zipWith(getInstalledPackagesObservable(context, null), new Func2<HashSet<ActivityInfo>, List<PackageInfo>, List<AppItem>>() {
                    @Override
                    public List<AppItem> call(HashSet<ActivityInfo> enabledAdmins, List<PackageInfo> packageInfos) {
                        List<AppItem> appItems = new ArrayList<>(packageInfos.size());
                        PackageManager pm = context.getPackageManager();
                        for (PackageInfo pkgInfo : packageInfos) {
                            AppItem item = new AppItem(pm, pkgInfo);
                            // mark as device admin
                            for (ActivityInfo admin : enabledAdmins) {
                                if (TextUtils.equals(pkgInfo.packageName, admin.packageName)) {
                                    item.setDeviceAdmin(true);
                                }
                            }
                            appItems.add(item);
                        }
                        return appItems;
                    }
                });
    }

    /**
     * Looks up getPackageSizeInfo(String, IPackageStatsObserver) by reflection on the concrete
     * PackageManager class and invokes it with an observer that wraps the listener. Returns true
     * once the call completes without throwing; the stats themselves arrive through the listener.
     * Any exception, such as the method being absent, is logged and gives false.
     */
    public static boolean getSize(PackageManager pm, PackageStatsObserver.OnPackageStatsListener onPackageStatsLoaded, String packageName) {
        try {
            Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, packageName, new PackageStatsObserver(onPackageStatsLoaded));
            return true;
        } catch (Exception e) {
            ErrorLogger.error(e, "AppHelper.getSize()");
        }
        return false;
    }

}
