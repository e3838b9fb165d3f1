/*
 * Writes image rows with replace-on-conflict inserts in blocking and suspend forms. Rows are read
 * back by observation, by testId, or by session_id, and clean deletes every row of image_table.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import de.melverel.myhandycheck.room.entity.ImageEntity

@Dao
interface ImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dto: ImageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(dto: ImageEntity)

    /**
     * The query selects every row, but the single-object LiveData type makes Room deliver only the
     * first row, or null when the table is empty.
     */
    @Query("SELECT * FROM image_table")
    @Transaction
    fun getImageList(): LiveData<ImageEntity>

    @Query("SELECT * FROM ImageEntity WHERE testId=:id")
    suspend fun getImageListById(id:Long): List<ImageEntity>

    /**
     * Returns null when no row has that session_id; the parameter named context is bound as the
     * compared string.
     */
    @Query("SELECT * FROM image_table WHERE session_id=:context LIMIT 1")
    suspend fun getImageByContext(context: String): ImageEntity?

    @Query("Delete from image_table")
    fun clean()
}
