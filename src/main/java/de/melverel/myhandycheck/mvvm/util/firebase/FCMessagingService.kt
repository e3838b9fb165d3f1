/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. onMessageReceived reads the
 * numeric "type" data field and maps 1, 2 and 0 to OfferNotification, RetestNotification and
 * StandartNotification; it passes the message to init and then calls executeOperation. Any other
 * type goes back to the base handler. onNewToken injects the database before touching it, then
 * calls clean() and inserts the new token inside one transaction.
 */
package de.melverel.myhandycheck.mvvm.util.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.core.notification.Message
import de.melverel.myhandycheck.mvvm.core.notification.OfferNotification
import de.melverel.myhandycheck.mvvm.core.notification.RetestNotification
import de.melverel.myhandycheck.mvvm.core.notification.StandartNotification
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.FCMTokenEntity

import javax.inject.Inject

import logging.core.ErrorLogger
import appcontext.AppContextHolder

class FCMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AppContextHolder.setContext(this)
        val map = remoteMessage.data
        map.isEmpty()
        val typeString = remoteMessage.data["type"]
        // A missing "type" key yields -1 and so takes the fallback branch. A non-numeric value
        // such as "abc" makes parseInt throw before any handler runs.
        val type = typeString?.let { Integer.parseInt(it) } ?: -1
        ErrorLogger.d("Notification comes\n${type}")
        val message: Message? = when (type) {
            1 -> OfferNotification()
            2 -> RetestNotification()
            0 -> StandartNotification()
            else -> null
        }
        if (message != null) {
            // The message is filled from the raw push before executeOperation runs it with this
            // service.
            message.init(remoteMessage)
            message.executeOperation(this)
        } else {
            super.onMessageReceived(remoteMessage)
        }
    }

    /**
     * appDatabase is lateinit and only gets its value from this inject call, so it must stay ahead
     * of any use of appDatabase.
     */
    override fun onNewToken(token: String) {
        (application as App).component.inject(this)
        super.onNewToken(token)
        // Running clean and insert in one transaction means readers never see the table between
        // the two steps.
        appDatabase.runInTransaction {
            appDatabase.fcmTokenDao().clean()
            appDatabase.fcmTokenDao().insert(FCMTokenEntity(token))
        }
    }
}
