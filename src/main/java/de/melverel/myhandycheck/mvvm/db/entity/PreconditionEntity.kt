package de.melverel.myhandycheck.mvvm.db.entity

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.melverel.myhandycheck.R

/**
 * One row of the precondition checklist: title is a string resource, position the page (1 or 2)
 * it is shown on, status -1 not checked yet, 1 succeeded. Passed to the description page as a
 * Parcelable; rows are equal when all four columns are.
 */
@Entity(tableName = "precondition")
class PreconditionEntity @Ignore constructor(
    @PrimaryKey var id: Long,
    var title: Int,
    position: Int,
    var status: Int = -1
) : Parcelable {
    @ColumnInfo(name = "page")
    var page: Int = position

    /** Used by Room, which fills every column through its setter. */
    constructor() : this(0, 0, 0)

    /** Ok icon once the precondition succeeded, the problem icon otherwise. */
    @get:Ignore
    val statusDrawable: Int
        get() = if (status == 1) R.drawable.status_ok else R.drawable.status_problem

    /** The status icon shows once the row was checked. */
    @get:Ignore
    val statusVisibility: Int
        get() = if (status == -1) View.GONE else View.VISIBLE

    /** Wi-Fi (2) and location (3) can be switched on from the row until they succeeded. */
    @get:Ignore
    val doItVisibility: Int
        get() = if ((id == 2L || id == 3L) && status != 1) View.VISIBLE else View.GONE

    /** The info button leads to the description page while the precondition is not met. */
    @get:Ignore
    val infoVisibility: Int
        get() = if (status == 1) View.GONE else View.VISIBLE

    override fun equals(other: Any?) = other is PreconditionEntity &&
            other.id == id && other.title == title && other.page == page && other.status == status

    override fun hashCode() = listOf(id, title, page, status).hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(title)
        parcel.writeInt(page)
        parcel.writeInt(status)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PreconditionEntity> {
        override fun createFromParcel(parcel: Parcel) =
                PreconditionEntity(parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<PreconditionEntity>(size)
    }
}
