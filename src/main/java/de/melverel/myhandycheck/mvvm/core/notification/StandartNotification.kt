package de.melverel.myhandycheck.mvvm.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.h_2

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder

import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.NotificationModel
import de.melverel.myhandycheck.utils.asBitmap

/**
 * Class for sending standard push notifications
 */
class StandartNotification : Message() {

    var notificationModel: NotificationModel? = null

    /**
     * [Message.executeOperation] override
     */
    override fun executeOperation(context: Context) {
        super.executeOperation(context)

        notificationModel?.let{

            //default notification fill
            val result = Intent(context, MainActivity::class.java).apply{
                // MainActivity routes on intent_type, taken here straight from the payload.
                putExtra("intent_type", it.intentName)
            }

            // Same request code 0 as the other types, so extras of the newest notification replace
            // earlier ones.
            val resultPendingIntent = PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT)

            builder?.i(resultPendingIntent)

            builder?.g("default_channel")?.apply {
                builder?.x(it.title)?.o(context.getDrawable(R.drawable.ic_launcher_foreground)?.asBitmap())
                    ?.k(it.title)?.j(it.message)
            }

            // Expanded text is attached only when longDescription is non-empty.
            if (!it.longDescription.isNullOrEmpty()) {
                val bigText = h_2.c()
                bigText.g(it.longDescription)
                builder?.w(bigText)
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                // On O and newer a notification is shown only on a channel that exists. The
                // builder uses "default_channel", so the payload channel ID has to match it.
                val channel = NotificationChannel(it.notificationChannelID, it.notificationChannelName, importance)
                manager!!.createNotificationChannel(channel)
            }

            notifyManager()
        }
    }

    /**
     * [Message.init] override
     */
    override fun init(remoteMessage: RemoteMessage) {
        val message = remoteMessage.k()["body"].toString()

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setDateFormat("dd.MM.yyyy HH:mm:ss")
        val gson = gsonBuilder.create()
        notificationModel = gson.fromJson(message, NotificationModel::class.java)
    }
}
