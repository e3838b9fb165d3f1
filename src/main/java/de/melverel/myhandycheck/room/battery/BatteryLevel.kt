package de.melverel.myhandycheck.room.battery

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 0 so that Room assigns a new row id on insert. Readings that are null are stored
 * as NULL.
 */
@Entity(tableName = "battery_level")
data class BatteryLevel(
    @ColumnInfo(name = "timestamp") var timestamp: Long,
    @ColumnInfo(name = "batteryLevel") var batteryLevel: Float?,
    @ColumnInfo(name = "batteryTemperature") var batteryTemperature: Float?,
    @ColumnInfo(name = "cpuCycle") var cpuCycle: Long?,
    @ColumnInfo(name = "cpuTimes") var cpuTimes : Int?,
    @ColumnInfo(name = "gpuCycle") var gpuCycle: Long?,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    )
