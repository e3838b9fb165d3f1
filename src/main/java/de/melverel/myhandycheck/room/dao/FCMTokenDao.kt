/*
 * Holds a token row: inserts replace a conflicting row, clean empties fcm_table, and two reads
 * return the first row. One read blocks on the calling thread; the other is LiveData that re-emits
 * whenever the table changes.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import de.melverel.myhandycheck.room.entity.FCMTokenEntity

@Dao
interface FCMTokenDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(token: FCMTokenEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(token: FCMTokenEntity)

    @Query("SELECT * FROM fcm_table LIMIT 1")
    @Transaction
    fun getToken(): FCMTokenEntity

    @Query("SELECT * FROM fcm_table LIMIT 1")
    fun getWaitingToken(): LiveData<FCMTokenEntity>

    @Query("Delete from fcm_table")
    fun clean()
}
