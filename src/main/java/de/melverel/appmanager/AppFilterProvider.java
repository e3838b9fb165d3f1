/*
 * Supplies three AppFilter implementations for AppManager.getInstalledPackages, which drops a
 * package whenever isFiltered returns true.
 */
package de.melverel.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class AppFilterProvider {

    /**
     * Returns true for packages that are not system apps, so using this filter keeps only system
     * packages. A null package or null application info is never filtered.
     */
    public static class UserAppFilter implements AppManager.AppFilter {
        @Override
        public boolean isFiltered(PackageInfo pkgInfo) {
            if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                return !AppItem.isSystemApp(pkgInfo.applicationInfo);
            }
            return false;
        }
    }

    /**
     * Does the reverse: drops system packages and keeps all the rest.
     */
    public static class SystemAppFilter implements AppManager.AppFilter {
        @Override
        public boolean isFiltered(PackageInfo pkgInfo) {
            if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                return AppItem.isSystemApp(pkgInfo.applicationInfo);
            }
            return false;
        }
    }

    /**
     * Drops nothing.
     */
    public static class DefaultAppFilter implements AppManager.AppFilter {
        @Override
        public boolean isFiltered(PackageInfo pkgInfo) {
            return false;
        }
    }

}
