/*
 * Keeps the Bluetooth precondition row in the database in step with the adapter's broadcasts. Each
 * ACTION_STATE_CHANGED intent injects db and reads the new adapter state. Then, on a background
 * thread, it loads precondition 9, updates its status, mirrors the result into the optional shared
 * ReceiverStatus and saves the row back.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.room.AppDatabase
import org.jetbrains.anko.doAsync
import javax.inject.Inject

class BluetoothStatusReceiver(val receiverStatus: ReceiverStatus? = null) :
    BroadcastReceiver() {
    @Inject
    lateinit var db: AppDatabase

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    (context?.applicationContext as App).component.inject(this)
                    // Only STATE_ON counts as enabled, so the turning-on and turning-off states
                    // and a missing extra (the ERROR default) all give false.
                    var isAdapterEnable: Boolean =
                        intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR
                        ) == BluetoothAdapter.STATE_ON
                    doAsync {
                        val ho = db.preconditionDao().getPreconditionWithIdSync(9)
                        // Turning the adapter on marks the precondition as met; turning it off only resets a met one
                        ho.status = if (ho.status == 1) {
                            if (isAdapterEnable) 1 else 0
                        } else {
                            if (isAdapterEnable) 1 else ho.status
                        }
                        // Writes 2 when the stored precondition is met and 0 otherwise, so the
                        // holder sees the saved outcome rather than the raw adapter state.
                        if (ho.status == 1) receiverStatus?.isBluetoothStatusChanged = 2 else receiverStatus?.isBluetoothStatusChanged =
                            0
                        db.preconditionDao().insertPrecondition(ho)
                    }
                }
            }
        }
    }
}
