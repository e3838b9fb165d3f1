/*
 * Turns a retest push into a notification. init parses the JSON body into a RetestModel. After the
 * base setup, executeOperation injects the database and builds a MainActivity tap intent carrying
 * the test ids. It then sets title and text with resource fallbacks, makes sure the retest channel
 * exists and posts. A coroutine meanwhile stores one row per listed test under the report id.
 */
package de.melverel.myhandycheck.mvvm.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.RetestModel
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.RetestEntity

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Class for sending push notifications about tests
 */
class RetestNotification : Message() {

    var retestModel: RetestModel? = null
    @Inject
    lateinit var appDatabase: AppDatabase

    /**
     * [Message.executeOperation] override
     */
    override fun executeOperation(context: Context) {
        super.executeOperation(context)

        retestModel?.let{
            (context.applicationContext as App).component.inject(this)

            val result = Intent(context, MainActivity::class.java)
            result.putExtra("intent_type", "retest")
            result.putExtra("retest_ids", it.tests)

            val resultPendingIntent = PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT)

            // A non-empty payload title or text is used, otherwise resource strings. The title
            // also serves as the ticker below.
            val title = if(it.msgTitle.isNullOrEmpty()) context.resources.getString(R.string.retest_notification_title)!! else it.msgTitle
            val description = if(it.msgText.isNullOrEmpty()) context.resources.getString(R.string.retest_notification_detail)!! else it.msgText

            builder?.setContentIntent(resultPendingIntent)

            builder?.setChannelId("retest_channel")?.apply {
                builder?.setTicker(title)?.setContentTitle(title)?.setContentText(description)
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel("retest_channel", "Test Again Channel", importance)
                manager!!.createNotificationChannel(mChannel)
            }

            // Store one retest entry per test id
            GlobalScope.launch {
                val testRetestList: MutableList<RetestEntity> = mutableListOf()

                // For example, report 12 with tests 4 and 7 yields rows (12, 4) and (12, 7). An
                // empty list reaches insertAll with no rows.
                it.tests.forEach { testId ->
                    val test = testId.toInt()
                    // Inside this lambda with a named parameter, it still refers to the retest
                    // model, so reportId comes from the payload.
                    val retestEntity = RetestEntity(it.reportId, test)
                    testRetestList.add(retestEntity)
                }
                // All rows go to the DAO in one call after the loop, not one insert per test.
                appDatabase.retestDao().insertAll(testRetestList)
            }

            // Posted without waiting for the coroutine's insert.
            notifyManager()
        }
    }

    /**
     * [Message.init] override
     */
    override fun init(remoteMessage: RemoteMessage) {
        // A missing body turns into the text "null", which Gson parses to null, so nothing is
        // shown later.
        val message = remoteMessage.data["body"].toString()

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setDateFormat("dd.MM.yyyy HH:mm:ss")
        val gson = gsonBuilder.create()
        retestModel = gson.fromJson(message, RetestModel::class.java)
    }
}
