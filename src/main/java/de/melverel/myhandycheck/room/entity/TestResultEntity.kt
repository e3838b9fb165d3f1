/*
 * Room row in table "xml_with_id" holding one test result, where idaId is stored in column
 * handycheckId and testGroupId in testGroup.
 */
package de.melverel.myhandycheck.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * resultJson defaults to "", testResultId and testLocalId to -1, status to 0, and timestamp to the
 * epoch milliseconds at construction.
 */
@Entity(tableName = "xml_with_id")
data class TestResultEntity(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) var _id: Long = 0,
    @ColumnInfo(name = "testId") var testId: Long,
    @ColumnInfo(name = "handycheckId") var idaId: Int,
    @ColumnInfo(name = "errorCode") var errorCode: Int,
    @ColumnInfo(name = "result") var result: String,
    @ColumnInfo(name = "comment") var comment: String,
    @ColumnInfo(name = "testGroup") var testGroupId: Int,
    @ColumnInfo(name = "result_json") var resultJson: String = "",
    @ColumnInfo(name = "testResultId") var testResultId: Long = -1,
    @ColumnInfo(name = "status") var status: Int = 0,
    @ColumnInfo(name = "timestamp") var timestamp: Long = Date().time,
    @ColumnInfo(name = "testLocalId") var testLocalId: Long = -1
)
