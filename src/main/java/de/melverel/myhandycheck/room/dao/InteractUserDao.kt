/*
 * Keeps rows of interact_user_table: inserts replace conflicting rows, and clear deletes all rows.
 * The first row can be read as LiveData, through a suspend call, or blocking, and the nullable
 * reads return null on an empty table.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.InteractUserEntity

@Dao
interface InteractUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(interactUser: InteractUserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(interactUser: InteractUserEntity)

    @Query("SELECT * FROM interact_user_table LIMIT 1")
    fun getInteractUser(): LiveData<InteractUserEntity>

    /**
     * Unlike the other reads, this one skips rows whose user_id equals the empty string, so it can
     * return null while the table still holds a row. getAllInteractUserSync is the unfiltered
     * blocking read.
     */
    @Query("SELECT * FROM interact_user_table WHERE user_id != \"\" LIMIT 1")
    fun getInteractUserSync(): InteractUserEntity?

    @Query("SELECT * FROM interact_user_table LIMIT 1")
    suspend fun getInteractUserSuspend(): InteractUserEntity?

    @Query("SELECT * FROM interact_user_table LIMIT 1")
    fun getAllInteractUserSync(): InteractUserEntity?


    @Query("Delete from interact_user_table")
    fun clear()
}
