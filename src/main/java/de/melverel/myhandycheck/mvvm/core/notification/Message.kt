/*
 * Base for push notifications built from a remote message. A subclass fills its model in init.
 * executeOperation here then sets up a builder with icons, timestamp, default sound and
 * auto-cancel, and looks up the notification manager. The subclass adds content and a channel, and
 * notifyManager posts the result. builder and manager stay null until executeOperation runs.
 */
package de.melverel.myhandycheck.mvvm.core.notification

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage

import de.melverel.myhandycheck.R

import java.util.Random

/**
 * Class for sending push notifications
 */
abstract class Message {
    var builder: NotificationCompat.Builder? = null
    var manager: NotificationManager? = null

    /**
     * Initialize standard fields for all notifications
     */
    @TargetApi(Build.VERSION_CODES.O)
    open fun executeOperation(context: Context) {
        builder = NotificationCompat.Builder(context)
        builder?.setSmallIcon(R.mipmap.ic_launcher)?.setWhen(System.currentTimeMillis())?.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_foreground))?.setAutoCancel(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // On Lollipop and newer this replaces the mipmap small icon chosen just above.
            builder?.setSmallIcon(R.drawable.ic_launcher_foreground)

        manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Send a standard notification
     */
    fun notifyManager() {
        val randomID = Random()
        if(manager != null)
            // nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998. If executeOperation
            // never ran, manager is null and nothing is posted.
            manager?.notify(1000 + randomID.nextInt(8999), builder?.build())
    }

    /**
     * [RemoteMessage] abstract method for customization in child elements.
     */
    abstract fun init(remoteMessage: RemoteMessage)
}
