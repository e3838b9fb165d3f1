/*
 * Keeps the location precondition row in step with provider changes. On each
 * PROVIDERS_CHANGED_ACTION it injects db and asks LocationManager whether GPS or network location
 * is enabled. Then, in a coroutine on the IO dispatcher, it loads precondition 3, updates its
 * status, mirrors the result into the optional ReceiverStatus and saves the row.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class GpsStatusReceiver(val receiverStatus: ReceiverStatus? = null) : BroadcastReceiver() {
    @Inject
    lateinit var db: AppDatabase

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    (context?.applicationContext as App).component.inject(this)
                    val manager: LocationManager =
                        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Either provider is enough, so GPS off with network location on still counts
                    // as enabled.
                    val isGpsEnable: Boolean =
                        manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
                            LocationManager.NETWORK_PROVIDER
                        )
                    GlobalScope.launch(Dispatchers.IO) {
                        // When no row comes back, the let below is skipped, so nothing is written
                        // or reported.
                        val ho: PreconditionEntity? =
                            db.preconditionDao().getPreconditionWithIdSuspend(3)
                        ho?.let {
                            // Enabling location marks the precondition as met; disabling only resets a met one
                            it.status = if (it.status == 1) {
                                if (isGpsEnable) 1 else 0
                            } else {
                                if (isGpsEnable) 1 else it.status
                            }
                            // 2 means met and 0 means not met. For example, with a stored status
                            // of 2, disabling location keeps status 2 and reports 0.
                            if (it.status == 1) receiverStatus?.isGPSReceiverStatusChanged = 2 else receiverStatus?.isGPSReceiverStatusChanged =
                                0
                            db.preconditionDao().insertPreconditionSuspend(it)
                        }
                    }
                }
            }
        }
    }
}
