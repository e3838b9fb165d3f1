package de.melverel.myhandycheck.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Id 0 lets Room assign the next row id on insert.
 */
@Entity(tableName = "smscodes")
data class SMSCodeEntity (
    @ColumnInfo(name = "code") var code: String,
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) var id: Int = 0
)
