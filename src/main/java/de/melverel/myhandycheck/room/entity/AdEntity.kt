package de.melverel.myhandycheck.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Werbung
 */
@Entity(tableName = "ads")
data class AdEntity(
    var target: String,
    var reportId: Int,
    var adId: String,
    var idaId: Int,
    var url: String,

    /**
     * Fortlaufende ID
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
)
