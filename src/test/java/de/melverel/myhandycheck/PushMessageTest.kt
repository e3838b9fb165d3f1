/*
 * Feeds push messages straight into FCMessagingService and follows what they cause. push() posts a
 * message with a type and a JSON body, checks that exactly one notification with an existing
 * channel was added, and returns the Intent that notification's content PendingIntent holds. Tests
 * then check stored rows, the server state held by StartHost, or the activity MainActivity starts
 * when built from that Intent. They also check the handling of a new push token and the device
 * info stored after login.
 */
package de.melverel.myhandycheck

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import com.google.firebase.messaging.RemoteMessage
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.util.firebase.FCMessagingService
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.FCMTokenEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    companion object {
        /**
         * Touches StartHost.server before any test of this class runs.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * create() runs the service's onCreate before any message is handed to it.
     */
    private val service = Robolectric.buildService(FCMessagingService::class.java).create().get()
    private val manager = app.getSystemService(NotificationManager::class.java)

    /**
     * The check passed to StartHost.waitFor is that a user is stored; runBlocking is needed
     * because the DAO call is suspending.
     */
    private fun registered() = StartHost.waitFor { runBlocking { app.appDatabase.interactUserDao().getInteractUserSuspend() } != null }

    /** Posts the message and answers the Intent its notification opens. */
    private fun push(type: Int, body: String): Intent {
        // Counting first makes the check below hold whatever notifications earlier calls have
        // posted.
        val before = shadowOf(manager).allNotifications.size
        service.onMessageReceived(RemoteMessage(mapOf("type" to "$type", "body" to body)))
        val posted = shadowOf(manager).allNotifications
        assertEquals(before + 1, posted.size)
        val notification = posted.last()
        // The notification's channel must exist in the NotificationManager.
        assertNotEquals(null, manager.getNotificationChannel(notification.channelId))
        // The shadow of the content PendingIntent exposes the Intent it was made from.
        return shadowOf(notification.contentIntent).savedIntent
    }

    /** The offer push stores the offer, marks it seen on the server and opens its offer on the home screen. */
    @Test
    fun offerPushOpensTheOffer() {
        registered()
        // The server holds offer 9001 with status 0 before the push arrives.
        StartHost.server.offers[9001] = BackendServer.Offer(9001, 0, "120", "EUR", "5", "Buyer", Date())
        // Type 1 is the offer push; its JSON names offer 9001.
        val intent = push(1, """{"price":120.0,"cargoPrice":5.0,"dueDate":"01.01.2030 10:00:00","testId":3,"offerDetail":"","offerId":9001,"buyer":"Buyer"}""")
        assertEquals("notification_offer", intent.getStringExtra("intent_type"))
        // Handling the push must move the server's offer 9001 to status 2.
        StartHost.waitFor { StartHost.server.offers.getValue(9001).status == 2 }

        // The start happens during setup, so nextStartedActivity is read without waiting.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val sell = shadowOf(main).nextStartedActivity
        assertEquals(SellMyPhoneActivity::class.java.name, sell.component?.className)
        assertEquals(9001, sell.getIntExtra("from_notification", 0))
    }

    /** A retest push stores the tests to repeat; a standard push with screen 2 leads to feedback. */
    @Test
    fun retestAndStandardPushesReachTheHomeScreen() {
        // Type 2 is the retest push; its test ids must reach the Intent as an integer list in the
        // same order.
        val retest = push(2, """{"tests":[203,204],"reportId":55}""")
        assertEquals(MainActivity::class.java.name, retest.component?.className)
        assertEquals(arrayListOf(203, 204), retest.getIntegerArrayListExtra("retest_ids"))
        // The waiting retest rows must hold the ids 203 and 204 in that order.
        StartHost.waitFor { runBlocking { app.appDatabase.retestDao().getWaitingTest() }.map { it.idaId } == listOf(203, 204) }

        // Type 0 is the standard push; with screen_id 2 the home screen must start
        // FeedbackActivity.
        val standard = push(0, """{"title":"Hi","message":"Tell us","screen_id":2}""")
        val main = Robolectric.buildActivity(MainActivity::class.java, standard).setup().get()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    /** A new token is stored and then registered at the server once. */
    @Test
    fun newTokenIsStoredAndRegistered() {
        registered()
        // Hands the service a new token directly.
        service.onNewToken("fcm-token-1")
        // The stored token row must reach status 2.
        StartHost.waitFor { (app.appDatabase.fcmTokenDao().getToken() as FCMTokenEntity?)?.status == 2 }
        // Counting matches rather than checking containment shows that the token was registered
        // only once.
        assertEquals(1, StartHost.server.accountOf(app.getToken())!!.pushKeys.count { it == "fcm-token-1" })
    }

    /** After login the server's model info for this device is stored. */
    @Test
    fun deviceInfoIsStoredFromTheServer() {
        registered()
        // Waits until a device info row with an id above 0 is stored.
        StartHost.waitFor { ((app.appDatabase.deviceInfoDao().getDeviceInfoSync() as DeviceInfoEntity?)?.id ?: 0) > 0 }
        val info = app.appDatabase.deviceInfoDao().getDeviceInfoSync()!!
        // A name that differs from Build.MODEL shows the row was filled from the server's data and
        // not from the local model.
        assertNotEquals(Build.MODEL, info.name)
        assertNotEquals(null, info.depletionTime)
    }
}
