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
import de.melverel.myhandycheck.utils.legacy.PreferenceUtils
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InteractImpl(
    context: Context,
    val appDatabase: AppDatabase
) : AnalyticsImpl(context) {
    private var connected: Boolean = false
    private val analyticsLive: LiveData<AnalyticsEntity> =
        appDatabase.analyticsDao().getFirstWaitingEvent()
    private val connectionUtil = ConnectionUtil.getInstance(context)
    private var observeFuture: Job? = null
    val api: IntractableService = ApiManager.getIntractableService()

    var analyticsEvent: AnalyticsEntity? = null
    var hasConnection = false

    /**
     * Uploading runs only while connected: going online starts watching the queue, going offline
     * stops it.
     */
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
        // Registered forever, so close() must remove it or this instance stays referenced.
        connectionUtil.observeForever(connectionObserver)
    }

    private fun getEventId(event_name: String): Long {
        return when (event_name) {
            TrackingEvents.APP_LAUNCH.name -> TrackingEvents.APP_LAUNCH.getEvent()
            TrackingEvents.SCREEN_OPEN.name -> TrackingEvents.SCREEN_OPEN.getEvent()
            TrackingEvents.USER_CLICK.name -> TrackingEvents.USER_CLICK.getEvent()
            TrackingEvents.APP_FOREGROUND.name -> TrackingEvents.APP_FOREGROUND.getEvent()
            TrackingEvents.APP_BACKGROUND.name -> TrackingEvents.APP_BACKGROUND.getEvent()
            TrackingEvents.APP_CLOSE.name -> TrackingEvents.APP_CLOSE.getEvent()
            TrackingEvents.TRANSFER_DONE.name -> TrackingEvents.TRANSFER_DONE.getEvent()
            TrackingEvents.DATA_ENUMERATION.name -> TrackingEvents.DATA_ENUMERATION.getEvent()
            TrackingEvents.PEER_DETECTION.name -> TrackingEvents.PEER_DETECTION.getEvent()
            TrackingEvents.PEER_CONNECTION.name -> TrackingEvents.PEER_CONNECTION.getEvent()
            else -> 0L
        }
    }

    private fun observeDb() {
        observeFuture = GlobalScope.launch {
            Timber.d("Analytics observing")
            connected = true
            // Cleared so the first waiting row is sent even if it has the same id as the last one
            // tried.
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
            if (it == null)
                return
            val id = it.id
            // The query can emit the same row again before its delete lands; matching ids are
            // skipped to avoid a double upload.
            if (analyticsEvent == null || id != analyticsEvent?.id) {
                analyticsEvent = it
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val res = api.reportUsage(
                            getToken(),
                            it.timestamp / 1000,
                            it.eventType,
                            it.eventName,
                            it.connectionStatus
                        )
                        if (res.result == "ok") {
                            appDatabase.analyticsDao().delete(it)
                        } else {
                            // upload rejected: re-queue the event
                            analyticsEvent = null
                            // Clearing analyticsEvent above lets this row be picked again when the
                            // query emits it.
                            appDatabase.analyticsDao().insert(it)
                        }
                    } catch (e: Exception) {
                        // Failures are only logged, and analyticsEvent keeps this id, so the row
                        // waits until a different row arrives or the connection comes back.
                        Timber.e(e)
                    }
                }
            }
        }
    }

    override fun close() {
        removeObserver()
        connectionUtil.removeObserver(connectionObserver)
        super.close()
    }

    fun getToken() : String {
        val token = PreferenceUtils.getPrefs(context, "token")
        // The stored token is hex; its bytes are Base64-encoded, e.g. "4142" becomes "QUI=" plus
        // the newline Base64.DEFAULT appends.
        return Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)
    }

    override fun logEvent(eventName: String, eventParamsBundle: Bundle) {
        // Events without an "item_name", or with a null one, are dropped and never queued.
        if (eventParamsBundle.containsKey("item_name")) {
            eventParamsBundle.getString("item_name").let {
                if (it!=null) {
                    val event_name = when (eventName) {
                        "button" -> TrackingEvents.USER_CLICK.getEvent()
                        "screen_view_" -> TrackingEvents.SCREEN_OPEN.getEvent()
                        "user_tap_drawer" -> TrackingEvents.USER_CLICK.getEvent()
                        "user_tap_button" -> TrackingEvents.USER_CLICK.getEvent()
                        "screen_view" -> TrackingEvents.SCREEN_OPEN.getEvent()
                        "connectivity_change" -> TrackingEvents.CONNECTIVITY_CHANGE.getEvent()
                        "interact_connectivity_change" -> TrackingEvents.INTERACT_CONNECTION.getEvent()
                        else -> {
                            // Other names are uppercased to match TrackingEvents names, e.g.
                            // "app_launch" becomes APP_LAUNCH.
                            val value = eventName.toUpperCase()
                            getEventId(value)
                        }
                    }
                    // Only queues the row; the waiting-event query then hands it to the observer
                    // for upload.
                    GlobalScope.launch(Dispatchers.IO) {
                        appDatabase.analyticsDao()
                            .insert(
                                AnalyticsEntity(
                                    eventName = it,
                                    eventType = event_name,
                                    connectionStatus = hasConnection
                                )
                            )
                    }

                }
            }
        }
    }
}
