/*
 * Room DAO for the test_result table, plus two queries on device_condition that are keyed by test
 * id. A test_result row with status 0 counts as waiting. Each selection query combines sendStatus
 * with idaId to decide which waiting rows it returns. Writes come in blocking and suspend pairs
 * that share the same SQL. Flow and LiveData queries re-run whenever Room sees the table change.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.melverel.myhandycheck.room.entity.TestResultEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface TestResultDao {
    /**
     * Rows with testId 0 match any testId argument. For testId 7, rows with testId 0 and rows with
     * testId 7 of that status are both counted.
     */
    @Query("SELECT COUNT(*) FROM test_result WHERE status = :status AND (testId = 0 OR testId = :testId)")
    fun getTestCount(testId: Long, status: Int): Int

    @Query("SELECT COUNT(*) FROM device_condition WHERE testId = :testId")
    fun getDeviceConditionTestCount(testId: Long): Int

    /**
     * REPLACE overwrites an existing row with the same primary key, and the returned Long is the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(it: TestResultEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(it: TestResultEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(it: List<TestResultEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSuspend(it: List<TestResultEntity>)

    @Query("SELECT * FROM test_result WHERE timestamp = :timestamp")
    fun getTestResultWithTimestamp(timestamp: Long): TestResultEntity

    @Query("SELECT * FROM test_result WHERE id = :id")
    suspend fun getTestResultById(id: Long): TestResultEntity

    /**
     * The argument is compared with idaId, and also with testId on rows whose idaId is 3. For 5,
     * it counts rows with idaId 5 plus rows with idaId 3 and testId 5.
     */
    @Query("SELECT COUNT(*) FROM test_result WHERE idaId = :idaId OR (idaId = 3 AND testId = :idaId)")
    fun getTestCountWithIdaId(idaId: Int): Long

    @Query("SELECT * FROM test_result WHERE status = 0 AND (sendStatus = 0 OR (idaId = 3 AND sendStatus != 11) OR (idaId = 4 AND sendStatus = 7)) ")
    fun getWaitingFallbackTests(): List<TestResultEntity>

    /**
     * The SQL is identical to getOfflineResultsSuspend, so the two must be changed together.
     */
    @Query("SELECT * FROM test_result WHERE status = 0 AND (sendStatus < 2 OR (sendStatus = 12 AND idaId = 2) OR (sendStatus = 10 AND idaId = 3) OR (sendStatus = 6 AND idaId = 4))")
    fun getOfflineResults(): List<TestResultEntity>

    @Query("SELECT * FROM test_result WHERE status = 0 AND (sendStatus < 2 OR (sendStatus = 12 AND idaId = 2) OR (sendStatus = 10 AND idaId = 3) OR (sendStatus = 6 AND idaId = 4))")
    suspend fun getOfflineResultsSuspend(): List<TestResultEntity>

    /**
     * Emits only the oldest matching row by timestamp, or null when none matches.
     */
    @Query("SELECT * FROM test_result WHERE status = 0 AND (testId > 0 OR sendStatus = 7) ORDER BY timestamp ASC LIMIT 1")
    fun getWaitingTestFlow(): Flow<TestResultEntity>

    @Query("SELECT * FROM test_result WHERE status = 0 AND (testId > 0 OR sendStatus = 7) ORDER BY timestamp ASC LIMIT 1")
    fun getWaitingTest(): LiveData<TestResultEntity>

    @Query("SELECT COUNT(*) FROM test_result WHERE status = 0")
    fun getWaitingTestCount(): LiveData<Long>

    @Query("SELECT COUNT(*) FROM test_result")
    fun getCount(): Int

    @Query("SELECT * FROM test_result WHERE testId = :testId")
    suspend fun getTestResultByTestId(testId: Int): TestResultEntity

    @Query("SELECT testId FROM test_result WHERE status = 1")
    fun getCompletedTestIds(): LiveData<List<Int>>

    @Query("DELETE FROM test_result WHERE id = :id")
    fun delete(id: Int)

    @Query("UPDATE test_result SET sendStatus = :sendStatus WHERE id = :id")
    fun updateSendStatusById(id: Int, sendStatus: Long)

    @Query("UPDATE test_result SET sendStatus = :sendStatus WHERE id = :id")
    suspend fun updateSendStatusByIdSuspend(id: Int, sendStatus: Long)

    /**
     * Gives every offline result (status 0, no test id yet) the given test id, so it waits for
     * upload.
     */
    @Query("UPDATE TestResultEntity SET testId = :testId, status = 0 WHERE status = 0 AND testId < 1")
    fun updateTestId(testId: Long)

    /**
     * Shifts every waiting row's sendStatus by 10. A row at 0 becomes 10, so the offline query's
     * sendStatus < 2 branch no longer matches it; only its idaId 3 branch still does.
     */
    @Query("UPDATE test_result SET sendStatus = sendStatus + 10 WHERE status = 0")
    fun updateAllWaiting()

    /**
     * Removes condition rows whose testId has no test_result row. Rows with testId 0 are kept.
     */
    @Transaction
    @Query("DELETE FROM device_condition WHERE testId NOT IN (SELECT testId FROM test_result) AND testId != 0")
    fun clean()

    /**
     * Room re-emits after any write to the table, and data class equality drops emissions whose
     * oldest waiting row is unchanged.
     */
    fun getWaitingTestUntilChanged(): Flow<TestResultEntity> = getWaitingTestFlow().distinctUntilChanged()
}
