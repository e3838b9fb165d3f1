/*
 * Reads and writes test rows, largely split by is_feedback: rows where it is null form the current
 * set and rows where it equals 1 the finished set. Each set is ordered by test_date descending, so
 * LIMIT 1 yields the newest. Many reads come in LiveData, suspend and blocking variants, and
 * several return TestWithResults, loaded under @Transaction. Inserts replace conflicting rows and
 * return the row id.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.view.TestWithResults

@Dao
interface TestDao {
    /**
     * Returns the rowid of the written row. With REPLACE, an existing row with the same key is
     * deleted and reinserted, so any ON DELETE actions of tables referencing it also run.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(test: TestEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(test: TestEntity): Long

    /**
     * is_feedback is null selects the current tests, and the latest test_date wins. For example,
     * rows dated 10 and 20 give the row dated 20, and the LiveData emits null when none exists.
     */
    @Query("Select * From tests_table where is_feedback is null order by test_date DESC limit 1")
    @Transaction
    fun getCurrentTestLive(): LiveData<TestEntity>

    @Query("Select * From tests_table where is_feedback is null order by test_date DESC limit 1")
    @Transaction
    suspend fun getCurrentTestSuspend(): TestWithResults?

    @Query("Select * From tests_table where is_feedback is null order by test_date DESC limit 1")
    @Transaction
    fun getCurrentTest(): TestWithResults?

    @Query("Select * From tests_table where is_feedback =1 order by test_date DESC limit 1")
    @Transaction
    fun getLatestFinishedTest(): TestEntity

    /**
     * Blocking and nullable: returns null when no row has is_feedback = 1.
     */
    @Query("Select * From tests_table where is_feedback =1 order by test_date DESC limit 1")
    @Transaction
    fun getLatestFinishedTestSync(): TestWithResults?

    @Query("Select * From tests_table order by test_date DESC limit 1")
    @Transaction
    suspend fun getLatestIdSuspend(): Long

    /**
     * No is_feedback filter: returns the newest test by test_date in any state, or null when the
     * table is empty.
     */
    @Query("Select * From tests_table  order by test_date DESC limit 1")
    @Transaction
    fun getLatestTestSync(): TestWithResults?

    @Query("Select id From tests_table where is_feedback is null order by test_date DESC limit 1")
    fun getCurrentTestIdLive(): LiveData<Long>

    /**
     * Returns the id column of the newest current test, or null when there is none; runs off the
     * calling thread.
     */
    @Query("Select id From tests_table where is_feedback is null order by test_date DESC limit 1")
    suspend fun getCurrentTestLocalIdSuspend(): Long?

    @Query("Select id From tests_table where is_feedback is null order by test_date DESC limit 1")
    fun getCurrentTestLocalId(): Long?

    @Query("Select count(id) From tests_table where is_feedback is null ")
    fun getCurrentTestCount(): LiveData<Int>

    /**
     * Counts rows with is_feedback = 1. Rows holding any other non-null value are counted by
     * neither this query nor getCurrentTestCount, which counts only nulls.
     */
    @Query("Select count(id) From tests_table where is_feedback = 1 ")
    fun getFinishedTestCount(): LiveData<Int>

    /**
     * Returns the test_id column, unlike getCurrentTestLocalId, which returns the id column; null
     * when no current test exists.
     */
    @Query("Select test_id From tests_table where is_feedback is null order by test_date DESC limit 1")
    fun getCurrentTestId(): Long?

    @Query("Select test_id From tests_table where is_feedback = 1 order by test_date DESC limit 1")
    fun getLatestCompletedTestId(): Long?

    @Query("Select id From tests_table where is_feedback =1 order by test_date DESC limit 1")
    fun getLatestCompletedTestLocalId(): Long?

    @Query("Select * From tests_table where is_feedback =1 order by test_date DESC limit 1")
    suspend fun getLatestCompletedTestSuspend(): TestWithResults?

    @Query("Select * From tests_table where is_feedback =1 order by test_date DESC limit 1")
    fun getLatestCompletedTestSync(): TestWithResults?


    @Transaction
    @Query("SELECT * from tests_table  where send_status = 0 order by test_date DESC limit 1")
    fun getLatestTest(): LiveData<TestWithResults>


    @Transaction
    @Query("SELECT * from tests_table  where test_link = :link  limit 1")
    suspend fun getTestFromLink(link: String): TestEntity


    /**
     * offer_status = 2 equals OfferStatus.ACCEPTED. In SQL, null != 1 is not true, so rows with a
     * null is_feedback are excluded as well, and only a non-null value other than 1 passes.
     */
    @Query("Select * from tests_table where offer_status =2 and is_feedback !=1")
    fun getWaitingToCreateReport(): LiveData<TestEntity>

    /**
     * Blocking lookup by the id column; getTestByIdSuspend does the same off the calling thread.
     */
    @Query("Select * from tests_table where id = :id")
    fun getTestById(id: Long): TestEntity

    @Query("Select * from tests_table where id = :id")
    suspend fun getTestByIdSuspend(id: Long): TestEntity

    @Query("Delete from tests_table where id = :id")
    fun deleteTestById(id: Long)

    @Query("Delete from tests_table")
    fun clean()

    /**
     * Deletes rows of the test table whose status equals 1903, the value of
     * Constants.TestStatus.FEEDBACK.
     */
    @Query("Delete from test where status = 1903")
    fun removeFeedback()
}
