/*
 * Stores ads, replacing any conflicting row on insert, and reads one ad by id. The read comes
 * either as LiveData, which is null while absent and re-emits on table changes, or as a suspend
 * call returning null.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.AdEntity

@Dao
interface AdDao{
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAd(ad: AdEntity)

    @Query("SELECT * FROM ad_table WHERE id = :id")
    fun isExist(id: String): LiveData<AdEntity>

    @Query("SELECT * FROM ad_table WHERE id = :id")
    suspend fun getAd(id: String): AdEntity?
}
