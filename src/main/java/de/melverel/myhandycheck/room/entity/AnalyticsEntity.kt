package de.melverel.myhandycheck.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Analytics-Events
 */
@Entity(tableName = "analytics")
data class AnalyticsEntity(
    var eventName: String,
    var eventType: Long,
    var deviceIsOnline: Boolean,
    var timestamp: Long = Date().time,
    var status: Int = 0,

    /**
     * Fortlaufende ID
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
) {
    /**
     * Maps the online flag to a code: online gives 0, offline gives 1.
     */
    fun getConnectionStatus() = if (deviceIsOnline) 0 else 1
}
