/*
 * Handles SMS Retriever broadcasts by pulling a four-digit code from the received message and
 * storing it in the local Room database. Each broadcast injects the database, reads the status,
 * and on success inserts the code on a background thread. Timeouts are only logged, and other
 * status codes are ignored.
 */
package de.melverel.myhandycheck.mvvm.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.SMSCodeEntity
import org.jetbrains.anko.doAsync
import timber.log.Timber
import javax.inject.Inject

class SmsReceiver : BroadcastReceiver() {

    @Inject
    lateinit var db: AppDatabase
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            (context.applicationContext as App).component.inject(this@SmsReceiver)
            val extras = intent.extras

            // Throws if the intent carries no extras or if the status extra is not a `Status`.
            val status = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {

                    val msg = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                    // `find` returns the first run of four digits, so "Code 123456" yields "1234",
                    // and a message with no such run yields null.
                    val regex = Regex("\\d{4}")
                    val result = msg?.let { regex.find(it) }

                    if (result == null) {
                        Timber.d("Result is null")
                    }
                    if (result != null) {
                        // The insert runs off the main thread, because Room rejects database
                        // access on the main thread by default.
                        doAsync {
                            db.smsCodeDao().insert(SMSCodeEntity(result.value))
                        }
                    }
                }

                CommonStatusCodes.TIMEOUT -> Timber.d("Time out")
            }
        }
    }

}
