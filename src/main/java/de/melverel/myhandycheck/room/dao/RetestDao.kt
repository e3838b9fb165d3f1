/*
 * Tracks retest rows through their newTestId and is_uploaded columns: a row whose newTestId is
 * null counts as waiting. Waiting rows not yet uploaded are listed, waiting rows are counted once
 * or observed, and updateStatus sets is_uploaded = 1 on rows matching a newTestId.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.RetestEntity

@Dao
interface RetestDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(retest : RetestEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(retests: List<RetestEntity>)

    /**
     * Blocking; returns null when no row has that newTestId.
     */
    @Query("Select *  From retest_table  where newTestId = :id limit 1")
    fun getRetestEntity(id: Int): RetestEntity?

    @Query("Select * From retest_table where is_uploaded = 0 and newTestId is null")
    suspend fun getWaitingTest(): List<RetestEntity>

    /**
     * Count(oldLocalTestId) counts only non-null oldLocalTestId values among rows with null
     * newTestId. Unlike getWaitingTest, it ignores is_uploaded.
     */
    @Query("Select Count(oldLocalTestId) From retest_table where newTestId is null")
    suspend fun getWaitingTestCount(): Int

    @Query("Select Count(oldLocalTestId) From retest_table where newTestId is null")
    fun getWaitingTestCountLive(): LiveData<Int>

    /**
     * Rows with a null newTestId never satisfy the equality, so waiting rows cannot be marked
     * uploaded through this query.
     */
    @Query("Update retest_table Set is_uploaded = 1 where newTestId = :id ")
    fun updateStatus(id: Int)
}
