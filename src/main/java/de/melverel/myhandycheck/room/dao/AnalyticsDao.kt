/*
 * Queues analytics events: insert adds one, getFirstWaitingEvent observes the row with the
 * smallest timestamp, and delete removes it. Because the LiveData re-runs after each deletion, the
 * next-oldest event follows, and null is emitted once the table is empty.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.AnalyticsEntity

@Dao
interface AnalyticsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: AnalyticsEntity)


    @Query("SELECT * FROM analytics_table ORDER BY timestamp ASC LIMIT 1")
    fun getFirstWaitingEvent(): LiveData<AnalyticsEntity>


    @Delete
    suspend fun delete(event: AnalyticsEntity)

}
