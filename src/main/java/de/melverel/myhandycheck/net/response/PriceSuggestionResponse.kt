/*
 * Gson model of a suggested price that can also be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle unit, result and price in the
 * same order, or values land in the wrong fields.
 */
package de.melverel.myhandycheck.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PriceSuggestionResponse (@SerializedName("unit")val unit: String? = null,
                                    @SerializedName("_S")val result: String? = null,
                                    @SerializedName("price")val price: String? = null
): Parcelable {
    /**
     * Reads the three strings in write order; readString can return null, which the nullable
     * fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unit)
        parcel.writeString(result)
        parcel.writeString(price)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceSuggestionResponse> {
        override fun createFromParcel(parcel: Parcel): PriceSuggestionResponse {
            return PriceSuggestionResponse(parcel)
        }

        override fun newArray(size: Int): Array<PriceSuggestionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
