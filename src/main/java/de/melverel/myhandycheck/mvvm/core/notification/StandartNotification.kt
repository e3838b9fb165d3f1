/*
 * Shows a generic push whose payload decides most of the notification. init parses the JSON body
 * into a NotificationModel. After the base setup, executeOperation takes the intent type, channel
 * id and name, title, message and optional long text from the model. It creates that channel on O
 * and newer and posts. Unlike the other message types, it writes nothing to storage.
 */
package de.melverel.myhandycheck.mvvm.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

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
                putExtra("intent_type", it.intentName)
            }

            val resultPendingIntent = PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT)

            builder?.setContentIntent(resultPendingIntent)

            builder?.setChannelId(it.notificationChannelID)?.apply {
                // This large icon, drawn from the vector drawable, replaces the one decoded in the
                // base setup.
                builder?.setTicker(it.title)?.setLargeIcon(context.getDrawable(R.drawable.ic_launcher_foreground)?.asBitmap())
                    ?.setContentTitle(it.title)?.setContentText(it.message)
            }

            // Only a non-empty long text switches to the expandable big-text style. Otherwise the
            // plain message line is all that shows.
            if (!it.longDescription.isNullOrEmpty()) {
                val bigText = NotificationCompat.BigTextStyle()
                bigText.bigText(it.longDescription)
                builder?.setStyle(bigText)
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                // On O and newer a notification is shown only on a channel that exists: the one
                // the builder names.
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
        // Parsing works as in the other types. Dates in the body must match the pattern below, and
        // a missing body leaves the model null.
        val message = remoteMessage.data["body"].toString()

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setDateFormat("dd.MM.yyyy HH:mm:ss")
        val gson = gsonBuilder.create()
        notificationModel = gson.fromJson(message, NotificationModel::class.java)
    }
}
