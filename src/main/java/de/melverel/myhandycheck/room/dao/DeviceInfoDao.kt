/*
 * Stores device info, offering the insert and the first-row read in blocking, suspend and LiveData
 * forms so callers choose the threading model. The nullable reads return null on an empty table,
 * the LiveData emits null, and deleteAll empties the table. The LIMIT 1 reads have no ORDER BY, so
 * with several rows SQLite picks which one comes back.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.DeviceInfoEntity

@Dao
interface DeviceInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceInfo: DeviceInfoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(deviceInfo: DeviceInfoEntity)

    @Query("SELECT * FROM device_info_table LIMIT 1")
    fun getDeviceInfo(): LiveData<DeviceInfoEntity>

    @Query("SELECT * FROM device_info_table LIMIT 1")
    suspend fun getDeviceInfoSuspend(): DeviceInfoEntity?

    @Query("SELECT * FROM device_info_table LIMIT 1")
    fun getDeviceInfoSync(): DeviceInfoEntity?

    @Query("DELETE FROM device_info_table")
    fun deleteAll()
}
