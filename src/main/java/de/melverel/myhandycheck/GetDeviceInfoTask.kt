/*
 * Task for Anko's doAsync that requests device info from the server. It passes the stored hex
 * token Base64 encoded and hands the reply to a DeviceInfoCallback bound to this task, so the
 * callback can reach app's database.
 */
package de.melverel.myhandycheck

import android.util.Base64
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import org.jetbrains.anko.AnkoAsyncContext

internal class GetDeviceInfoTask(val app: App) : (AnkoAsyncContext<App>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<App>) {
        with(app) {
            val token = PreferenceUtils.getPrefs(this.applicationContext, "token")
            val base64token = Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)
            ApiManager.getIntractableService().apply {
                // enqueue returns at once; the result arrives later in the callback.
                getDeviceInfo(base64token).enqueue(DeviceInfoCallback(this@GetDeviceInfoTask))
            }
        }
    }
}
