package de.melverel.myhandycheck.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Column handycheckId maps to idaId and timeStamp to testStamp. Id 0 means not yet inserted.
 */
@Entity(tableName = "tests")
data class TestEntity(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) var _id: Long = 0,
    @ColumnInfo(name = "handycheckId") var idaId: Long,
    @ColumnInfo(name = "timeStamp") var testStamp: Long,
    @ColumnInfo(name = "link") var link: String = "",
    @ColumnInfo(name = "status") var status: Int = 0
)
