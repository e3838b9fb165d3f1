package de.melverel.myhandycheck.room

import android.app.Application
import android.content.Context
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dagger.internal.DoubleCheck
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule_GetDatabaseFactory
import javax.inject.Provider
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.room.entity.OfferEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.net.response.RegisterResponse
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // As DaggerApplicationComponent joins it: DatabaseModule behind its generated factory, one instance.
    private val db = DoubleCheck.provider(DatabaseModule_GetDatabaseFactory.create(DatabaseModule(), Provider { context })).get()

    @After
    fun close() = db.close()

    private fun result(idaId: Int, testId: Long, status: Int = 0, testLocalId: Long = 1) =
        TestResultEntity(0L, testId, idaId, 1, "ok", "", 3, "", -1, status, Date().time, testLocalId)

    /** The v24 database opens through DatabaseModule; results are stored, queued and attached to the report. */
    @Test
    fun storesTestResultsAndQueuesThemForUpload() {
        val localId = db.testDao().insert(TestEntity(idaId = -1, testStamp = Date().time))
        val results = db.testResultDao()
        results.insert(result(203, -1, testLocalId = localId))
        results.insert(result(211, -1, status = 2, testLocalId = localId))
        results.insert(result(193, -1, status = -1, testLocalId = localId))

        assertEquals(1L, results.getTestCountWithIdaId(203))
        assertEquals(listOf(203), results.getOfflineResults().map { it.idaId })
        assertEquals(listOf(193), results.getWaitingFallbackTests().map { it.idaId })
        assertNull(runBlocking { results.getWaitingTestFlow().first() })

        // The server allocated report 77: offline results are attached to it and wait for upload.
        results.insertAll(results.getOfflineResults().onEach { it.testId = 77 })
        val waiting = runBlocking { results.getWaitingTestFlow().first() }!!
        assertEquals(203, waiting.idaId)
        assertEquals(localId, waiting.testLocalId)
        assertEquals(203, runBlocking { results.getTestResultByTestId(203) }!!.idaId)
        assertEquals(3, db.testDao().getCurrentTest()!!.testResults!!.size)

        // An accepted upload marks the row sent, so nothing waits any more.
        waiting.status = 2
        runBlocking { results.insertSuspend(waiting) }
        assertNull(runBlocking { results.getWaitingTestFlow().first() })
    }

    /** The user, precondition and offer tables keep what their callers store. */
    @Test
    fun storesUserPreconditionsAndOffers() {
        db.interactUserDao().insert(InteractUserEntity(RegisterResponse("ok", 5L, "dn", 6L, false, "abcd"), true))
        assertEquals("abcd", db.interactUserDao().getAllInteractUserSync()!!.token)
        assertTrue(db.interactUserDao().getInteractUserSync()!!.isSkipped)

        db.preconditionDao().insertPreconditionList(listOf(0L, 3L).map { PreconditionEntity(id = it, title = 0, position = 1) })
        db.preconditionDao().markSucceedById(0)
        assertEquals(1, db.preconditionDao().getPreconditionWithIdSync(0).status)
        assertEquals(-1, db.preconditionDao().getPreconditionWithIdSync(3).status)

        val offer = OfferEntity(150.0, 5.9, Date(), 77, 9, "Buyer", 0)
        db.offerDao().insert(offer)
        db.offerDao().insert(offer.copy(price = 1.0))
        assertEquals(150.0, runBlocking { db.offerDao().getOfferByOfferId(9) }.price, 0.0)
        assertEquals(9, db.offerDao().getLatestOfferWithTestIdSync(77).offerId)
    }

    /** Results stored offline take the report id the server allocates and then wait for upload. */
    @Test
    fun attachesOfflineResultsToTheReport() {
        val results = db.testResultDao()
        results.insert(result(203, -1))
        results.updateTestId(77)
        assertEquals(77L, runBlocking { results.getWaitingTestFlow().first() }!!.testId)
    }

    /** Each test finds its own latest offer, also when another test got a newer one. */
    @Test
    fun findsTheLatestOfferOfItsTest() {
        db.offerDao().insert(OfferEntity(150.0, 5.9, Date(), 77, 9, "Buyer", 0))
        db.offerDao().insert(OfferEntity(99.0, 5.9, Date(), 78, 10, "Buyer", 0))
        assertEquals(9, db.offerDao().getLatestOfferWithTestIdSync(77).offerId)
    }

    /** Closes the test's database and opens its file at [version], the way an older app left it; [change] runs on the downgrade. */
    private fun downgradeTo(version: Int, change: (androidx.sqlite.db.SupportSQLiteDatabase) -> Unit) {
        db.openHelper.writableDatabase
        db.close()
        val file = context.getDatabasePath("app-database")
        val helper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
            .name(file.name).callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) = Unit
                override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
                override fun onDowngrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                    change(db)
            }).build())
        assertEquals(version, helper.writableDatabase.version)
        helper.close()
    }

    /** A database of schema 23 is migrated to 24 (MigrationHelper) and validated on open. */
    @Test
    fun migratesVersion23() {
        downgradeTo(23) {
            it.execSQL("DROP TABLE `batteryLevel`")
            it.execSQL("CREATE TABLE `batteryLevel` (`timestamp` INTEGER NOT NULL, `level` REAL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        }

        val migrated = DatabaseModule_GetDatabaseFactory.getDatabase(DatabaseModule(), context)
        assertEquals(24, migrated.openHelper.writableDatabase.version)
        migrated.batteryLevelDao().deleteAll()
        migrated.close()
    }

    /** A database of schema 20 is migrated to 24; its images keep their context and file id. */
    @Test
    fun migratesVersion20KeepingImages() {
        downgradeTo(20) {
            it.execSQL("INSERT INTO ImageEntity (`testId`, `imageSrc`, `imageContext`, `fileId`, `status`, `idaTestId`) VALUES (1, 'camera_front1.jpg', 'front-logo', 'f1', 2, 5)")
        }

        val migrated = DatabaseModule_GetDatabaseFactory.getDatabase(DatabaseModule(), context)
        val image = runBlocking { migrated.imageDao().getImageListById(1) }.single()
        assertEquals("front-logo", image.imageContext)
        assertEquals("f1", image.fileId)
        migrated.close()
    }
}
