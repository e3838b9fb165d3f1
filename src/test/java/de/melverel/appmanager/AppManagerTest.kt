package de.melverel.appmanager

import android.app.Application
import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageStats
import org.robolectric.RuntimeEnvironment
import de.melverel.appmanager.ida.IdaObject
import de.melverel.appmanager.utils.SortHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun install(pkg: String, label: String, system: Boolean = false, installer: String? = null) {
        val info = PackageInfo().apply {
            packageName = pkg
            versionName = "1.0"
            @Suppress("DEPRECATION")
            versionCode = 3
            firstInstallTime = 1000L
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                enabled = true
                if (system) flags = ApplicationInfo.FLAG_SYSTEM
            }
        }
        shadowOf(context.packageManager).installPackage(info)
        if (installer != null) context.packageManager.setInstallerPackageName(pkg, installer)
    }

    @Before
    fun setUp() {
        install("org.zeta", "Zeta")
        install("org.alpha", "Alpha", installer = "com.android.vending")
        install("android.sys", "System UI", system = true)
    }

    private fun names(filter: AppManager.AppFilter?) =
        AppManager.getInstalledPackages(context, filter).map { it.packageName }.toSet()

    @Test
    fun listsUserAppsSortedAndSerialisesThem() {
        val items = AppManager.convertToAppItems(context.packageManager,
            AppManager.getInstalledPackages(context, AppFilterProvider.SystemAppFilter()))
            .filter { it.pkgInfo.packageName.startsWith("org.") }
            .sortedWith(SortHelper.APP_ITEM_COMPARATOR)

        val json = IdaObject.from(context, IdaObject.TESTING_CLIENT_ID.toLong(), items).jsonObject

        assertEquals(1L, json.getLong("did"))
        val apps = json.getJSONArray("apps")
        assertEquals(listOf("Alpha", "Zeta"), (0 until apps.length()).map { apps.getJSONObject(it).getString("name") })
        val alpha = apps.getJSONObject(0)
        assertEquals("org.alpha", alpha.getString("package"))
        assertEquals(0, alpha.getInt("sideloaded"))
        assertEquals(1, apps.getJSONObject(1).getInt("sideloaded"))
        assertEquals(3, alpha.getInt("vcode"))
        assertEquals(1000L, alpha.getLong("inst_date"))
        // battery values are Integer.MIN_VALUE placeholders, the signature is never set
        assertFalse(alpha.has("bat_cons") || alpha.has("bat_cons_period") || alpha.has("sign") || alpha.has("size"))
    }

    @Test
    fun filtersKeepSystemOrUserAppsOrAll() {
        assertEquals(setOf("android.sys"), names(AppFilterProvider.UserAppFilter()) - context.packageName)
        assertFalse("android.sys" in names(AppFilterProvider.SystemAppFilter()))
        assertTrue(names(AppFilterProvider.DefaultAppFilter()).containsAll(setOf("org.zeta", "org.alpha", "android.sys")))
        assertEquals(names(null), names(AppFilterProvider.DefaultAppFilter()))
    }

    @Test
    fun marksActiveDeviceAdminsAndLoadsSizesThroughTheStatsObserver() {
        val admin = ComponentName("org.zeta", "org.zeta.Admin")
        val receiver = ActivityInfo().apply {
            packageName = admin.packageName
            name = admin.className
            applicationInfo = context.packageManager.getApplicationInfo("org.zeta", 0)
        }
        shadowOf(context.packageManager).addOrUpdateReceiver(receiver)
        shadowOf(context.packageManager).addIntentFilterForReceiver(admin, IntentFilter(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED))
        shadowOf(context.getSystemService(android.app.admin.DevicePolicyManager::class.java)).setActiveAdmin(admin)

        val items = AppManager.getInstalledPackagesWithDeviceAdmin(context).toBlocking().single()
        val zeta = items.first { it.pkgInfo.packageName == "org.zeta" }
        assertTrue(zeta.isDeviceAdmin)
        assertFalse(items.first { it.pkgInfo.packageName == "org.alpha" }.isDeviceAdmin)

        val stats = PackageStats("org.zeta").apply { codeSize = 1000; externalCodeSize = 200; dataSize = 30; externalDataSize = 4 }
        shadowOf(context.packageManager).addPackage(zeta.pkgInfo, stats)
        zeta.loadPackageStats(context.packageManager)
        assertTrue(zeta.isPkgStatsLoading && AppItem.isAnyPackageStatsLoading())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(zeta.isPkgStatsLoading || AppItem.isAnyPackageStatsLoading())
        val json = IdaObject.from(context, 7, listOf(zeta)).jsonObject.getJSONArray("apps").getJSONObject(0)
        assertEquals(1, json.getInt("admin"))
        assertEquals("1200", json.getString("size"))
        assertEquals("34", json.getString("data_size"))
    }
}
