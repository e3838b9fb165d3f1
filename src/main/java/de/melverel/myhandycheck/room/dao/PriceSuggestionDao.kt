/*
 * Inserts price suggestions, replacing conflicts. cleanUp deletes every row whose saving_date is
 * earlier than the given millisecond time; called without an argument, it removes rows saved
 * before the call.
 */
package de.melverel.myhandycheck.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity

import java.util.Date

@Dao
interface PriceSuggestionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(suggestion: PriceSuggestionEntity)

    @Query("Delete From price_suggestions_table where saving_date < :time ")
    fun cleanUp(time : Long = Date().time)
}
