/*
 * Maps the SIM state string in the broadcast's "ss" extra onto two stored preconditions, id 0 and
 * id 1, inside an IO coroutine. Each record's status becomes 1 or 0, or keeps -1. The matching
 * flag on the optional ReceiverStatus is set to 2 when the status is 1 and to 0 otherwise, and
 * then the record is written back. The database is injected from the App component before the
 * coroutine reads it.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.melverel.diagnostics.utils.network.SIMUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.room.AppDatabase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SimStateReceiver(val receiverStatus: ReceiverStatus? = null) : BroadcastReceiver() {

    @Inject
    lateinit var db: AppDatabase

    override fun onReceive(context: Context?, intent: Intent?) {
        (context?.applicationContext as App).component.inject(this)

        val simState = intent?.extras?.getString("ss")

        GlobalScope.launch (Dispatchers.IO) {
            // Both records are read before either is written, so the network rule below works from
            // its own stored status and not from the SIM result.
            var simPre = db.preconditionDao().getPreconditionWithIdSuspend(0)
            var networkPre = db.preconditionDao().getPreconditionWithIdSuspend(1)

            // Without the SIM precondition the network precondition is left untouched as well
            (simPre ?: return@launch).let {
                // Locked and ready states both pass only when isSimPresent reports a SIM; for
                // example, "ABSENT" on a stored status of 1 gives 0, while a stored -1 stays -1.
                it.status = when (simState) {
                    "PIN_REQUIRED",
                    "PUK_REQUIRED",
                    "NETWORK_LOCKED" -> if (SIMUtils.isSimPresent(context)) 1 else 0

                    "LOADED",
                    "IMSI",
                    "READY" -> if (SIMUtils.isSimPresent(context)) 1 else 0

                    "ABSENT",
                    "UNKNOWN" -> if (it.status != -1) 0 else -1

                    else -> 0
                }

                if (it.status != 1) {
                    receiverStatus?.isSimReceiverStatusChanged = 0
                } else {
                    receiverStatus?.isSimReceiverStatusChanged = 2
                }
                db.preconditionDao().insertPreconditionSuspend(it)
            }

            networkPre?.let {
                // Only READY and LOADED can yield 1, and only if isMobileAvailable is true;
                // absent, locked or unknown SIMs reset any status other than -1 to 0.
                it.status = when (simState) {
                    "ABSENT" -> if (it.status != -1) 0 else -1

                    "PIN_REQUIRED" -> if (it.status != -1) 0 else -1

                    "PUK_REQUIRED" -> if (it.status != -1) 0 else -1

                    "NETWORK_LOCKED" -> if (it.status != -1) 0 else -1

                    "UNKNOWN" -> if (it.status != -1) 0 else -1

                    "READY" -> if (SIMUtils.isMobileAvailable(context)) 1 else 0

                    "LOADED" -> if (SIMUtils.isMobileAvailable(context)) 1 else 0

                    else -> 0
                }

                if (it.status != 1) {
                    receiverStatus?.isNetworkReceiverStatusChanged = 0
                } else {
                    receiverStatus?.isNetworkReceiverStatusChanged = 2
                }
                db.preconditionDao().insertPreconditionSuspend(it)
            }
        }
    }
}
