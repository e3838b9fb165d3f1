package de.melverel.myhandycheck.mvvm.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of the precondition checklist: title is a string resource, position the page (1 or 2)
 * it is shown on, status -1 not checked yet, 1 succeeded.
 */
@Entity(tableName = "precondition")
class PreconditionEntity(
    @PrimaryKey var id: Long,
    var title: Int,
    position: Int,
    var status: Int = -1
) {
    @ColumnInfo(name = "page")
    var page: Int = position
}
