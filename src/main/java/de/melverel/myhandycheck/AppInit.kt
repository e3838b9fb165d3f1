/*
 * Startup routine run on App. In development builds it first turns on StrictMode logging for this
 * thread and the VM. It then sets up Sentry and logging, the connection helper and login,
 * debug-only hooks, the native libraries, and background analytics and cleanup. It finishes by
 * registering the log broadcast receiver and checking preconditions.
 */
package de.melverel.myhandycheck

import android.net.TrafficStats
import android.os.Build
import android.os.StrictMode
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.stetho.Stetho
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import de.melverel.myhandycheck.utils.ConnectionUtil
import de.melverel.myhandycheck.utils.CrashReportTree
import de.melverel.myhandycheck.utils.ImageUtils
import io.sentry.android.core.SentryAndroid
import kotlin.concurrent.thread
import org.jetbrains.anko.runOnUiThread
import timber.log.Timber

internal suspend fun App.initApp()  {
    TrafficStats.setThreadStatsTag(1000)
    if (BuildConfig.BUILD_TYPE_DEVELOPMENT) {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build()
        )

        val x = StrictMode.VmPolicy.Builder()
            .detectAll()
            .penaltyLog()
        // Non-SDK API detection exists only from Android P, so older versions build the policy
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            x.detectNonSdkApiUsage()
        }
        StrictMode.setVmPolicy(x.build())
    }

    SentryAndroid.init(this, SentryConfig)
    Timber.plant(CrashReportTree())
    connectionUtil = ConnectionUtil.getInstance(this@initApp)
    // Login is run on the UI thread, whichever thread this suspend function was called on.
    runOnUiThread { this@initApp.doInteractLogin() }

    if (BuildConfig.EXTRA_DEBUGGING) {
        // Only main-thread ANRs are reported, and only as non-fatal crashes through analytics.
        ANRWatchDog().apply {
            setReportMainThreadOnly()
            setANRListener { tr: ANRError ->
                analytics.logCrashNonFatal(tr)
            }
        }.apply {
            start()
        }
    }

    if (BuildConfig.EXTRA_DEBUGGING) {
        Stetho.initializeWithDefaults(this)
    }

    Timber.d("Trying to load libraries now")

    loadLibrary("battery-research")
    loadLibrary("wtginteract")
    ImageUtils.loadNativeLib()
    Timber.d("Done loading libraries")


    // The launch event and the clearing of stored battery levels each run on their own plain
    // thread. Init does not wait for them, and neither order nor completion is guaranteed.
    thread {
        analytics.logEvent("app_launch", "app_launch")
    }
    thread {
        appDatabase.batteryLevelDao().deleteAll()
    }

    // The action must be on mFilter before registration, or the receiver gets no log events.
    mFilter.addAction("vibration_sensors_logs")
    LocalBroadcastManager.getInstance(this@initApp)
        .registerReceiver(logsFileEventReceiver, mFilter)

    fillPreconditions()
}
