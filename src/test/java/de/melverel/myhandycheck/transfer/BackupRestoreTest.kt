/*
 * Backs up contacts, call logs and SMS with the transfer backup tasks, then restores each kind
 * from the written file with the matching restore task. Each test reads the file's path and the
 * status lines from EngineExport.calls, using type 1 for contacts, 2 for call logs and 3 for SMS.
 * Between backup and restore the FakeProvider tables are cleared, and sometimes one record is put
 * back, to show it is not restored a second time. setUp must run first: it builds a live Activity,
 * hands it to AppContextHolder, grants the permissions and registers the fake provider under each
 * authority the tasks use.
 */
package de.melverel.myhandycheck.transfer

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import appcontext.AppContextHolder
import de.melverel.myhandycheck.transfer.backup.CallLogsBackup
import de.melverel.myhandycheck.transfer.backup.ContactsBackup
import de.melverel.myhandycheck.transfer.backup.SMSBackup
import de.melverel.myhandycheck.transfer.restore.RestoreCallLogs
import de.melverel.myhandycheck.transfer.restore.RestoreContacts
import de.melverel.myhandycheck.transfer.restore.RestoreSMS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelephony
import wtg.common.EngineExport
import java.io.File

/**
 * Each kind of data is backed up to its file, reported to the engine, and restored from
 * that file into an empty store; a record already present is skipped.
 */
// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class BackupRestoreTest {
    private lateinit var activity: Activity
    private lateinit var provider: FakeProvider

    @Before
    fun setUp() {
        // setup() drives the activity through its start-up, so it can act as a context and host
        // for the tasks.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Code that looks up the current activity through AppContextHolder finds this one.
        AppContextHolder.setActivity(activity)
        // Only READ_SMS is granted for messages; the SMS restore below depends on the app being
        // made the default SMS app instead.
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS)
        // One FakeProvider answers for all four authorities, and its tables let the tests read
        // what the tasks wrote.
        provider = FakeProvider.register("com.android.contacts", "call_log", "sms", "mms-sms")
        // EngineExport.calls is shared by all tests, so it is cleared to keep only this test's
        // calls.
        EngineExport.calls.clear()
    }

    /**
     * execute() starts the task, get() blocks until its background work ends, and idling the main
     * looper then runs whatever the task posted there, such as onPostExecute, before the
     * assertions.
     */
    private fun run(task: android.os.AsyncTask<Void, Int, Void>) {
        task.execute()
        task.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The path the engine was given for the exported file of this type. */
    private fun exported(type: Int): File {
        // A line reads "WTG_xfer_on_export_data <type> <path>", so the third token is the path;
        // for example "WTG_xfer_on_export_data 2 /x/calls.xml" gives /x/calls.xml. If no line
        // matches, first() throws.
        val line = EngineExport.calls.first { it.startsWith("WTG_xfer_on_export_data $type ") }
        return File(line.split(" ")[2])
    }

    private fun insert(uri: Uri, vararg pairs: Pair<String, Any>) =
        activity.contentResolver.insert(uri, ContentValues().apply { pairs.forEach { (k, v) -> put(k, v.toString()) } })!!

    @Test
    fun contactsGoToAVCardAndComeBack() {
        // The new raw contact's id is the last segment of the returned URI, and the data rows
        // below refer to it.
        val raw = insert(ContactsContract.RawContacts.CONTENT_URI).lastPathSegment!!
        insert(ContactsContract.Data.CONTENT_URI, "raw_contact_id" to raw, "mimetype" to CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            "data1" to "Anna Muster", "data2" to "Anna", "data3" to "Muster")
        insert(ContactsContract.Data.CONTENT_URI, "raw_contact_id" to raw, "mimetype" to CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            "data1" to "+49151000111", "data2" to CommonDataKinds.Phone.TYPE_MOBILE)
        // The nickname goes into the vCard as an X-ANDROID-CUSTOM line, as the later check
        // requires.
        insert(ContactsContract.Data.CONTENT_URI, "raw_contact_id" to raw, "mimetype" to CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
            "data1" to "Anni")

        run(ContactsBackup(activity))
        // The status line carries type 1 and true, and its trailing counts match the one contact.
        assertTrue(EngineExport.calls.contains("WTG_xfer_on_export_data_status 1 true 1 1"))
        val vcf = exported(1).readText()
        assertTrue(vcf, vcf.contains("FN:Anna Muster") && vcf.contains("+49151000111") && vcf.contains("X-ANDROID-CUSTOM:"))

        // An empty store stands for the device the data is restored to.
        provider.tables.clear()
        run(RestoreContacts(exported(1).path, activity))
        // Keys the restored data rows by mimetype, so one row of each kind is expected.
        val data = provider.rows("data").associate { it.getAsString("mimetype") to it.getAsString("data1") }
        assertEquals("Anna Muster", data[CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE])
        assertEquals("+49151000111", data[CommonDataKinds.Phone.CONTENT_ITEM_TYPE])
        assertEquals("Anni", data[CommonDataKinds.Nickname.CONTENT_ITEM_TYPE])
        // The name, phone and nickname rows all come back under a single raw contact.
        assertEquals(1, provider.rows("raw_contacts").size)
        assertTrue(EngineExport.calls.contains("WTG_xfer_on_import_data_status 1 true 1 1"))
    }

    @Test
    fun callLogsGoToXmlAndComeBackSkippingKnownCalls() {
        insert(CallLog.Calls.CONTENT_URI, "number" to "0301234", "type" to 1, "date" to 1000, "duration" to 60)
        insert(CallLog.Calls.CONTENT_URI, "number" to "0405678", "type" to 2, "date" to 2000, "duration" to 5)
        run(CallLogsBackup(activity))
        val file = exported(2)

        provider.tables.clear()
        // The first call is already present before the restore, so it must be skipped; the
        // expected list holds it once, followed by the restored second call.
        insert(CallLog.Calls.CONTENT_URI, "number" to "0301234", "type" to 1, "date" to 1000, "duration" to 60)
        run(RestoreCallLogs(file.path, activity))
        val calls = provider.rows("calls").map { it.getAsString("number") to it.getAsString("duration") }
        assertEquals(listOf("0301234" to "60", "0405678" to "5"), calls)
        // The counts in this status line are 2 and 2, although one of the two calls was skipped.
        assertTrue(EngineExport.calls.contains("WTG_xfer_on_import_data_status 2 true 2 2"))
    }

    @Test
    fun callFromAHiddenNumberComesBackWithoutNumber() {
        // An empty number stands for a call from a hidden number.
        insert(CallLog.Calls.CONTENT_URI, "number" to "", "type" to 1, "date" to 1000, "duration" to 60)
        insert(CallLog.Calls.CONTENT_URI, "number" to "0405678", "type" to 2, "date" to 2000, "duration" to 5)
        run(CallLogsBackup(activity))
        val file = exported(2)

        provider.tables.clear()
        run(RestoreCallLogs(file.path, activity))
        val calls = provider.rows("calls").map { it.getAsString("number") to it.getAsString("duration") }
        // The hidden call comes back with an empty number.
        assertEquals(listOf("" to "60", "0405678" to "5"), calls)
    }

    @Test
    fun smsGoToXmlAndComeBackSkippingKnownMessages() {
        val sms = Uri.parse("content://sms")
        // The body holds "%" and "+", which must survive the round trip without being changed.
        insert(sms, "address" to "0151", "read" to 1, "date" to 1000, "body" to "Hallo 50% + mehr", "status" to -1, "type" to 1, "thread_id" to 1)
        insert(sms, "address" to "0152", "read" to 0, "date" to 2000, "body" to "Bis morgen", "status" to -1, "type" to 2, "thread_id" to 2)
        run(SMSBackup(activity))
        val file = exported(3)

        provider.tables.clear()
        // This message is already present before the restore, so only the other one is written.
        insert(sms, "address" to "0152", "read" to 0, "date" to 2000, "body" to "Bis morgen", "status" to -1, "type" to 2)
        // Android lets only the default SMS app write messages, so the app becomes the default.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.packageName)
        run(RestoreSMS(file.path, true, activity))
        val bodies = provider.rows("").map { it.getAsString("address") to it.getAsString("body") }
        assertEquals(listOf("0152" to "Bis morgen", "0151" to "Hallo 50% + mehr"), bodies)
        assertTrue(EngineExport.calls.contains("WTG_xfer_on_import_data_status 3 true 2 2"))
    }
}
