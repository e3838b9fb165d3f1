/*
 * Mirrors Wi-Fi state broadcasts into the stored precondition with id 2 on a doAsync background
 * thread. The enabled state sets status 1 and sets the optional ReceiverStatus flag to 2. Any
 * other state sets the flag to 0 and changes the status only when it is 1, turning it into 0, so
 * values such as -1 stay in place.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.room.AppDatabase
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import timber.log.Timber
class WifiStateReceiver(val receiverStatus: ReceiverStatus? = null) : BroadcastReceiver() {

    @Inject
    lateinit var db: AppDatabase

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent?.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {

            (context?.applicationContext as App).component.inject(this)
            // A missing extra falls back to 4, which is not WIFI_STATE_ENABLED and so takes the
            // else branch.
            val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 4)
            Timber.d("Wifi state is $state")

            doAsync {
                val pre = db.preconditionDao().getPreconditionWithIdSync(2)
                when (state) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        pre.status = 1
                        receiverStatus?.isWifiReceiverStatusChanged = 2
                    }
                    else -> {
                        if (pre.status == 1) {
                            pre.status = 0
                        }
                        receiverStatus?.isWifiReceiverStatusChanged = 0
                    }
                }
                db.preconditionDao().insertPrecondition(pre)
            }
        }
    }
}
