/*
 * Reads, inserts, deletes one, or empties battery samples. Both insertAll overloads use Room's
 * default ABORT strategy, so inserting a row whose id already exists throws instead of replacing
 * it.
 */
package de.melverel.myhandycheck.room.battery

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface BatteryLevelDao {
    @Query("Select * from battery_level")
    fun getAll(): List<BatteryLevel>

    @Insert
    fun insertAll(vararg batteryLevels: BatteryLevel)

    @Insert
    fun insertAll(batteryLevels: List<BatteryLevel>)

    @Delete
    fun delete(batteryLevel: BatteryLevel)

    @Query("Delete from battery_level")
    fun deleteAll()
}
