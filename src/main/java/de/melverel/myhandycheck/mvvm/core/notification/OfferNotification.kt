/*
 * Turns an offer push into a notification. init parses the JSON body into an OfferModel. After the
 * base setup, executeOperation injects the database and builds a MainActivity tap intent carrying
 * the offer id. It then sets title and text with resource fallbacks, makes sure the channel exists
 * and posts. Meanwhile a background block stores the offer, clears a preference flag and reports a
 * status for the offer to the API. Without a model nothing is shown.
 */
package de.melverel.myhandycheck.mvvm.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.preference.PreferenceManager

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.OfferModel
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.OfferEntity
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils

import javax.inject.Inject

import org.jetbrains.anko.doAsync

/**
 * Class for sending push notifications about offers
 */
class OfferNotification : Message() {

    var offerModel: OfferModel? = null
    /**
     * Obtained once when the object is built, before any message is parsed.
     */
    val api: IntractableService = ApiManager.getIntractableService()
    /**
     * Set only by the inject call in executeOperation's model branch, which runs before the
     * background block reads it.
     */
    @Inject
    lateinit var appDatabase: AppDatabase

    /**
     * [Message.executeOperation] override
     */
    override fun executeOperation(context: Context) {
        super.executeOperation(context)

        offerModel?.let{
            (context.applicationContext as App).component.inject(this)

            val result = Intent(context, MainActivity::class.java)
            result.putExtra("intent_type", "notification_offer")
            result.putExtra("from_notification", it.offerId)

            val resultPendingIntent = PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT)

            // A non-empty payload title or text wins. Otherwise resource strings are used, with
            // the detail text formatted with the offer price.
            val title = if(it.msgTitle.isNullOrEmpty()) context.resources.getString(R.string.notification_offer_header)!! else it.msgTitle
            val description = if(it.msgText.isNullOrEmpty()) context.resources.getString(R.string.notification_offer_detail, it.price)!! else it.msgText

            builder?.setContentIntent(resultPendingIntent)

            // The ticker always shows the standard offer header, even when the payload supplies
            // its own title.
            builder?.setChannelId("offer_channel")?.apply {
                builder?.setTicker(context.resources.getString(R.string.notification_offer_header)!!)
                    ?.setContentTitle(title)?.setContentText(description)
            }

            // Channels exist only from O on. Creating a channel that already exists keeps its
            // user-set importance.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel("offer_channel", "Offer Channel", importance)
                manager!!.createNotificationChannel(mChannel)
            }


            // Runs off the calling thread, so notifyManager below posts without waiting for the
            // insert or the API call.
            doAsync {
                val offerEntity = OfferEntity(it.price, it.cargoPrice, it.dueDate, it.testId, it.offerId, it.buyer)
                appDatabase.offerDao().insert(offerEntity)

                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sell_logistics_next", false).apply()

                // Stored token is hex, sent Base64-encoded
                val authToken = PreferenceUtils.getPrefs(context, "token")
                val encodedToken = Base64.encodeToString(authToken.hexStringToByteArray(), Base64.DEFAULT)

                api.updateOfferStatus(encodedToken,
                    it.offerId,
                    2).execute()
            }

            notifyManager()
        }
    }

    /**
     * [Message.init] override
     */
    override fun init(remoteMessage: RemoteMessage) {
        // A missing body becomes the text "null", which Gson parses to null. offerModel is then
        // null and executeOperation shows nothing.
        val message = remoteMessage.data["body"].toString()

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setDateFormat("dd.MM.yyyy HH:mm:ss")
        val gson = gsonBuilder.create()
        offerModel = gson.fromJson(message, OfferModel::class.java)
    }
}
