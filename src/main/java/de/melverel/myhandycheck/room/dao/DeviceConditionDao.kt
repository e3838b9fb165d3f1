/*
 * Keeps device condition rows with replace-on-conflict inserts, a read of the first row, and a
 * full-table delete. All three block the calling thread because none is suspend or LiveData.
 */
package de.melverel.myhandycheck.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.DeviceConditionEntity

@Dao
interface DeviceConditionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceCondition: DeviceConditionEntity)

    @Query("SELECT * FROM device_condition_table Limit 1")
    fun getDeviceCondition(): DeviceConditionEntity

    @Query("Delete From device_condition_table")
    fun deleteAll()
}
