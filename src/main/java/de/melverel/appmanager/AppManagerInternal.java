/*
 * Provides the two ways AppManager obtains installed packages. The first is the PackageManager
 * call, which returns null on any exception. The second is a fallback that parses the output of
 * the shell command pm list packages and resolves each name back to a PackageInfo.
 */
package de.melverel.appmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import shell.core.exec.ShellExecutor;

import java.util.ArrayList;
import java.util.List;

import logging.core.ErrorLogger;

class AppManagerInternal {

    static List<PackageInfo> getInstalledPackages(PackageManager pm) {
        try {
            return pm.getInstalledPackages(0);
        } catch (Exception ex) {
            ErrorLogger.error(ex,
                    "Could not get installed packages via package manager, falling back...");
        }
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    static List<PackageInfo> getInstalledPackagesShell(PackageManager pm) {
        List<PackageInfo> pkgInfos = new ArrayList<>();
        List<String> packageNames = ShellExecutor.run("pm list packages");
        if (packageNames != null && !packageNames.isEmpty()) {
            for (String packageName : packageNames) {
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                // Keeps the text after the first colon, so package:com.example.app becomes
                // com.example.app. A line without a colon is kept whole, because indexOf gives -1
                // and the substring starts at 0.
                packageName = packageName.substring(packageName.indexOf(":") + 1);
                PackageInfo pkgInfo;
                // Names the package manager cannot resolve are skipped, so the result may be
                // shorter than the listing.
                try {
                    pkgInfo = pm.getPackageInfo(packageName, 0);
                    pkgInfos.add(pkgInfo);
                } catch (Exception ignored) {
                }
            }
        }
        return pkgInfos;
    }

}
