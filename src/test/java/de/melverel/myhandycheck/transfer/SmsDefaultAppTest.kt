/*
 * Two Robolectric tests of SMS handling. One broadcasts an SMS_DELIVER intent carrying a raw PDU
 * and checks that one unread inbox row reaches the fake sms provider. The other starts an SMS
 * restore while another package is the default and follows the resulting request through
 * SetDefaultMessageAppActivity to the system's change-default intent.
 */
package de.melverel.myhandycheck.transfer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import appcontext.AppContextHolder
import de.melverel.myhandycheck.transfer.restore.RestoreSMS
import de.melverel.myhandycheck.transfer.support.SetDefaultMessageAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelephony

/** The SMS receiver of the default SMS app stores what arrives; a restore first asks to become it. */
// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class SmsDefaultAppTest {

    /** A GSM SMS-DELIVER PDU from 27838890001 with the text "hellohello". */
    private val pdu = "07917283010010F5040BC87238880900F10000993092516195800AE8329BFD4697D9EC37"
        .chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun deliveredSmsIsStored() {
        // mms-sms is served by the same fake, which answers mms-sms/threadID queries with an id
        // derived from the recipient.
        val provider = FakeProvider.register("sms", "mms-sms")
        // The activity is built only to reach the Application that the test manifest runs under.
        val app = Robolectric.buildActivity(Activity::class.java).get().application
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).putExtra("pdus", arrayOf<Any>(pdu)))
        // Robolectric holds broadcasts on the paused main looper; idling it runs the receiver
        // before the provider is read.
        shadowOf(Looper.getMainLooper()).idle()

        val row = provider.rows("").single()
        assertEquals("hellohello", row.getAsString("body"))
        // The values come back as strings because getAsString converts them; read 0 marks the
        // message unread, and type 1 is the inbox type in Telephony.Sms.
        assertEquals("0", row.getAsString("read"))
        assertEquals("1", row.getAsString("type"))
    }

    @Test
    fun restoreAsksToBecomeTheDefaultSmsAppFirst() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.setActivity(activity)
        // With another package as the default, the restore may not write SMS and has to ask to
        // switch first.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")

        // The path need not exist, because the task is expected to cancel itself before it gets
        // that far.
        val task = RestoreSMS("/nowhere/sms.xml", false, activity)
        task.execute()
        assertTrue(task.isCancelled)

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(999, request.requestCode)
        assertEquals(activity.packageName, request.intent.getStringExtra("defaultSmsApplication"))

        // The recorded intent is replayed into the switcher, which should forward
        // ACTION_CHANGE_DEFAULT naming this app and then finish.
        val switcher = Robolectric.buildActivity(SetDefaultMessageAppActivity::class.java, request.intent).setup().get()
        val change = shadowOf(switcher).nextStartedActivity
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.action)
        assertEquals(activity.packageName, change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME))
        assertTrue(switcher.isFinishing)
    }
}
