package de.melverel.myhandycheck

import android.content.Intent
import android.net.Uri
import android.os.Build

/**
 * Opens the kaputt.de repair search for this device's brand and model. Nothing opens while no
 * device info is stored.
 */
class KaputtDeAction(val activity: BaseActivity) {
    suspend operator fun invoke() {
        val deviceInfo = activity.appDatabase.deviceInfoDao().getDeviceInfoSuspend() ?: return
        val url = "https://www.kaputt.de/search?manufacturer=${Uri.encode(Build.BRAND)}&product=${Uri.encode(deviceInfo.name)}&utm_source=myhandycheck" +
            if (BuildConfig.EXTRA_DEBUGGING) "Test" else "Defect"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.runOnUiThread(OpenBrowserRunnable(intent, this, deviceInfo))
    }
}
