/*
 * Carries one price suggestion for a test and makes it Parcelable; the constructor reads fields
 * back in the same order that writeToParcel writes them.
 */
package de.melverel.myhandycheck.room.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class PriceSuggestionEntity(
    var testId: Long,
    var date: Date,
    var price: String,
    var unit: String,
    var id: Int = 0
) : Parcelable {
    /**
     * Reads testId, date millis, price, unit and id in that order; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        Date(parcel.readLong()),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(testId)
        // Date travels as epoch milliseconds and is rebuilt with Date(long).
        parcel.writeLong(date.time)
        parcel.writeString(price)
        parcel.writeString(unit)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceSuggestionEntity> {
        override fun createFromParcel(parcel: Parcel): PriceSuggestionEntity {
            return PriceSuggestionEntity(parcel)
        }

        override fun newArray(size: Int): Array<PriceSuggestionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
