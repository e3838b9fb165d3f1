/*
 * Checks that rows stored in the app's Room database reach a BackendServer started for this class
 * and are then marked sent, and that a result stored offline waits. Each test inserts rows through
 * the DAOs and polls with await until the app's background work changes them. It then compares the
 * ids the server assigned with those written back into the database.
 */
package de.melverel.myhandycheck

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.room.entity.ImageEntity
import de.melverel.myhandycheck.room.entity.ReferralEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.util.Date
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

@RunWith(RobolectricTestRunner::class)
class UploadQueueTest {
    companion object {
        /**
         * One server serves the whole class. It is set in start and read by both tests and by
         * stop.
         */
        lateinit var server: BackendServer

        // App builds its REST client when it is created, so the server must be up before that.
        @BeforeClass @JvmStatic
        fun start() {
            server = BackendServer()
            // start returns the server's URL, which goes into the property ApiManager is named by.
            System.setProperty(ApiManager.SERVER_URL_PROPERTY, server.start())
        }

        @AfterClass @JvmStatic
        fun stop() {
            // The property is cleared before the server stops.
            System.clearProperty(ApiManager.SERVER_URL_PROPERTY)
            server.stop()
        }
    }

    /**
     * Idles the main looper before each check so posted work runs, and sleeps so background
     * threads can go on. 200 tries of 50 ms give about 10 s before it fails, naming what it waited
     * for.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A stored result gets its report id, reaches the server once and is marked sent; offline a new one waits. */
    @Test
    fun storedResultIsUploadedOnceAndWaitsOffline() {
        val app = RuntimeEnvironment.getApplication() as App
        val db = app.appDatabase
        // Registration counts as done only when the server holds an account and the local user row
        // is stored.
        await("registration") { server.accounts.isNotEmpty() && runBlocking { db.interactUserDao().getInteractUserSuspend() } != null }

        runBlocking {
            db.testDao().insertSuspend(TestEntity(idaId = -1, testStamp = System.currentTimeMillis()))
            db.testResultDao().insertSuspend(TestResultEntity(testId = -1, idaId = 227, errorCode = 6, result = "2", comment = "", testGroupId = 17))
        }
        // A positive testResultId means the server gave the result its id. Row 1 is the first
        // result in this test's database.
        await("upload") { runBlocking { db.testResultDao().getTestResultById(1) }.testResultId > 0 }
        assertEquals(2, runBlocking { db.testResultDao().getTestResultById(1) }.status)
        // single fails if the upload made more than one report.
        val report = server.reports.values.single()
        assertEquals(227, report.results.single().tid)
        // The upload writes the server's report id into the test row's idaId.
        assertEquals(report.id, runBlocking { db.testDao().getTestByIdSuspend(1) }.idaId)
        assertEquals(report.results.single().id, runBlocking { db.testResultDao().getTestResultById(1) }.testResultId)

        // About one more second of idling. A second upload of the same result would add to the
        // report, which the next check rules out.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(report.results.size == 1)

        // The connection is lost: a new result waits until the device is online again.
        app.connectionUtil.post(false)
        // Idling lets the offline state reach the app's observers before the insert.
        shadowOf(Looper.getMainLooper()).idle()
        // The new result uses the existing report's id as its testId.
        runBlocking { db.testResultDao().insertSuspend(TestResultEntity(testId = report.id, idaId = 203, errorCode = 6, result = "1", comment = "", testGroupId = 17)) }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Status 0 and a single result on the server show nothing was sent while offline.
        assertEquals(0, runBlocking { db.testResultDao().getTestResultById(2) }.status)
        assertEquals(1, report.results.size)
        app.connectionUtil.post(true)
        await("upload after reconnect") { runBlocking { db.testResultDao().getTestResultById(2) }.testResultId > 0 }
        // The order shows the waiting result joined the same report after the first.
        assertEquals(listOf(227, 203), report.results.map { it.tid })
    }

    /** A waiting image and referral each reach the server once and are marked sent. */
    @Test
    fun imageAndReferralAreSentOnceAndMarkedSent() {
        val app = RuntimeEnvironment.getApplication() as App
        val db = app.appDatabase
        // Only the local user row is awaited here, since uploads depend on it.
        await("registration") { runBlocking { db.interactUserDao().getInteractUserSuspend() } != null }
        // Three bytes are enough; the upload only needs a file with content at that path.
        val file = File(app.filesDir, "camera_back1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        runBlocking {
            db.imageDao().insertSuspend(ImageEntity(testId = 1, imageSrc = file.path, imageContext = "back-full", idaTestId = 42))
            db.referralDao().insertSuspend(ReferralEntity("utm_source=test", Date(), Date()))
        }
        // Status 2 marks the image as sent.
        await("image") { runBlocking { db.imageDao().getImageByContext("back-full") }?.status == 2 }
        val sent = server.files.values.single { it.context == "back-full" }
        // The server's file id is written back into the image row.
        assertEquals(sent.id, runBlocking { db.imageDao().getImageByContext("back-full") }!!.fileId)
        // A sent referral's row is removed, so the DAO then returns null.
        await("referral") { (runBlocking { db.referralDao().getReferralSuspend() } as ReferralEntity?) == null }
        // The referral string is stored under "ref" in the device data of the account that the
        // app's token identifies.
        assertEquals("utm_source=test", server.accountOf(app.getToken())!!.device["ref"])
    }
}
