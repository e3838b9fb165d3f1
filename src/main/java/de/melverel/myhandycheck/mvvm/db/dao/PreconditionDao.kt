/*
 * Room access to the precondition table. Inserts replace any row with the same id. Status writes
 * either reset every row to -1 or set one row by id. Reads come as blocking calls, LiveData or
 * suspend calls. The page queries feed the two checklist pages, page 1 and page 2, each in id
 * order.
 */
package de.melverel.myhandycheck.mvvm.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity

@Dao
interface PreconditionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrecondition(precondition: PreconditionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPreconditionSuspend(precondition: PreconditionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPreconditionList(list: List<PreconditionEntity>)

    /**
     * The condition id > -1 matches every row with a non-negative id. clear uses the same
     * condition.
     */
    @Query("Update precondition set status = -1 where id > -1")
    fun clearPreconditionStatus()

    /**
     * This is the same as changeStatusById(id, 1).
     */
    @Query("Update precondition set status = 1 where id = :id")
    fun markSucceedById(id: Long)

    @Query("Update precondition set status = :status where id = :id")
    fun changeStatusById(id: Long, status: Int)

    @Query("Delete from precondition where id > -1")
    fun clear()

    @Query("Select * from precondition where id = :id")
    fun getPreconditionWithIdSync(id: Long): PreconditionEntity

    @Query("Select * from precondition where id = :id")
    fun getPreconditionWithId(id: Long): LiveData<PreconditionEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("Select * from precondition where id = :id")
    suspend fun getPreconditionWithIdSuspend(id: Long): PreconditionEntity?

    @Query("Select id from precondition where status = -1")
    fun getNextPreconditionId(): LiveData<Long>

    @Query("Select COUNT(*) from precondition")
    fun getCountSync(): Int

    /**
     * Rows come back in id order; for example, ids 3, 1, 2 are returned as 1, 2, 3.
     */
    @Query("Select * from precondition order by id")
    fun getPreconditionsSync(): List<PreconditionEntity>

    @Query("Select * from precondition where page = 1 order by id")
    fun getPreconditionsFirstPage(): LiveData<List<PreconditionEntity>>

    @Query("Select * from precondition where page = 2 order by id")
    fun getPreconditionsSecondPage(): LiveData<List<PreconditionEntity>>
}
