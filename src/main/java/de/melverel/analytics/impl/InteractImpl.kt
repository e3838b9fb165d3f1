/*
 * Queues analytics events as Room rows and uploads them one at a time to the usage API while the
 * device is online. logEvent maps the type to a numeric TrackingEvents code and inserts a row on
 * the IO dispatcher. A connectivity observer attaches a database observer on the main thread when
 * online and detaches it when offline. The database observer sends the first waiting row and
 * deletes it on success, so the query can emit the next one. close unregisters both observers.
 */
package de.melverel.analytics.impl

import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.melverel.myhandycheck.interact.TrackingEvents
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.AnalyticsEntity
import de.melverel.myhandycheck.utils.ConnectionUtil
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InteractImpl(
    context: Context,
    val appDatabase: AppDatabase
) : AnalyticsImpl(context) {
    /**
     * Written only by observeDb (true) and removeObserver (false).
     */
    private var connected: Boolean = false
    /**
     * Emits the first waiting row; Room re-emits when the table changes, so each delete exposes
     * the next row.
     */
    private val analyticsLive: LiveData<AnalyticsEntity> =
        appDatabase.analyticsDao().getFirstWaitingEvent()
    private val connectionUtil = ConnectionUtil.getInstance(context)
    /**
     * Cancelling this job in removeObserver stops a pending registration that has not run yet.
     */
    private var observeFuture: Job? = null
    val api: IntractableService = ApiManager.getIntractableService()

    /**
     * The last row handed to the uploader; it is compared by id so that repeated emissions of the
     * same row during an upload do not send it twice.
     */
    var analyticsEvent: AnalyticsEntity? = null
    /**
     * Holds the latest connectivity value, stored in each new row as deviceIsOnline; it is false
     * until the first callback.
     */
    var hasConnection = false

    private val connectionObserver = object : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
            if (it) {
                observeDb()
            } else {
                removeObserver()
            }
            hasConnection = it
        }
    }

    init {
        // Registered at construction, so ConnectionUtil keeps this instance referenced until close
        // removes the observer.
        connectionUtil.observeForever(connectionObserver)
    }

    /**
     * Matches an upper-cased type against TrackingEvents constant names; for example, "APP_LAUNCH"
     * gives APP_LAUNCH.event, and any unknown name gives 0.
     */
    private fun getEventId(event_name: String): Long {
        return when (event_name) {
            TrackingEvents.APP_LAUNCH.name -> TrackingEvents.APP_LAUNCH.event
            TrackingEvents.SCREEN_OPEN.name -> TrackingEvents.SCREEN_OPEN.event
            TrackingEvents.USER_CLICK.name -> TrackingEvents.USER_CLICK.event
            TrackingEvents.APP_FOREGROUND.name -> TrackingEvents.APP_FOREGROUND.event
            TrackingEvents.APP_BACKGROUND.name -> TrackingEvents.APP_BACKGROUND.event
            TrackingEvents.APP_CLOSE.name -> TrackingEvents.APP_CLOSE.event
            TrackingEvents.TRANSFER_DONE.name -> TrackingEvents.TRANSFER_DONE.event
            TrackingEvents.DATA_ENUMERATION.name -> TrackingEvents.DATA_ENUMERATION.event
            TrackingEvents.PEER_DETECTION.name -> TrackingEvents.PEER_DETECTION.event
            TrackingEvents.PEER_CONNECTION.name -> TrackingEvents.PEER_CONNECTION.event
            else -> 0L
        }
    }

    private fun observeDb() {
        // LiveData.observeForever must be called on the main thread.
        observeFuture = GlobalScope.launch(Dispatchers.Main) {
            Timber.d("Analytics observing")
            connected = true
            // Clearing the last-sent row lets a row that stayed queued be sent again after
            // reconnection.
            analyticsEvent = null
            analyticsLive.observeForever(observer)
        }
    }

    private fun removeObserver() {
        connected = false
        observeFuture?.cancel()
        analyticsLive.removeObserver(observer)
    }

    val observer: Observer<AnalyticsEntity> = object : Observer<AnalyticsEntity> {
        override fun onChanged(it: AnalyticsEntity?) {
            // Null when no row is waiting.
            if (it == null)
                return
            val id = it.id
            if (analyticsEvent == null || id != analyticsEvent?.id) {
                analyticsEvent = it
                // The network call and the DAO writes run on IO, off the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // The stored timestamp is divided by 1000, for example milliseconds to
                        // seconds: 5999 becomes 5.
                        val res = api.reportUsage(
                            getToken(),
                            it.timestamp / 1000,
                            it.eventType,
                            it.eventName,
                            it.getConnectionStatus()
                        )
                        if (res.result == "ok") {
                            appDatabase.analyticsDao().delete(it)
                        } else {
                            // upload rejected: re-queue the event. analyticsEvent keeps its id,
                            // so the row is sent again after the next reconnection, not at once.
                            appDatabase.analyticsDao().insert(it)
                        }
                    } catch (e: Exception) {
                        // On a network or database failure the row stays queued and analyticsEvent
                        // keeps its id, so it is retried only after reconnection clears
                        // analyticsEvent.
                        Timber.e(e)
                    }
                }
            }
        }
    }

    override fun close() {
        // Detaches the database observer first, then stops listening for connectivity.
        removeObserver()
        connectionUtil.removeObserver(connectionObserver)
        super.close()
    }

    fun getToken() : String {
        // The stored token is turned into bytes by hexStringToByteArray and Base64-encoded for the
        // API.
        val token = PreferenceUtils.getPrefs(context, "token")
        return Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)
    }

    override fun logEvent(eventName: String, eventParamsBundle: Bundle) {
        // Bundles without an item_name key, or with a null value for it, are dropped.
        if (eventParamsBundle.containsKey("item_name")) {
            eventParamsBundle.getString("item_name").let {
                if (it!=null) {
                    // Known types map directly; for example, "user_tap_button" becomes USER_CLICK.
                    val event_name = when (eventName) {
                        "button" -> TrackingEvents.USER_CLICK.event
                        "screen_view_" -> TrackingEvents.SCREEN_OPEN.event
                        "user_tap_drawer" -> TrackingEvents.USER_CLICK.event
                        "user_tap_button" -> TrackingEvents.USER_CLICK.event
                        "screen_view" -> TrackingEvents.SCREEN_OPEN.event
                        "connectivity_change" -> TrackingEvents.CONNECTIVITY_CHANGE.event
                        "interact_connectivity_change" -> TrackingEvents.INTERACT_CONNECTION.event
                        else -> {
                            // For example, "app_close" becomes "APP_CLOSE" and then
                            // APP_CLOSE.event; unmatched names give 0.
                            val value = eventName.uppercase()
                            getEventId(value)
                        }
                    }
                    // The insert runs on IO; if the observer is attached and this becomes the
                    // first waiting row, the LiveData emits it for upload.
                    GlobalScope.launch(Dispatchers.IO) {
                        appDatabase.analyticsDao()
                            .insert(
                                AnalyticsEntity(
                                    eventName = it,
                                    eventType = event_name,
                                    deviceIsOnline = hasConnection
                                )
                            )
                    }

                }
            }
        }
    }
}
