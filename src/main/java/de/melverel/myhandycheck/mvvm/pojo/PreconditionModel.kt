/*
 * Describes one precondition screen by resource ids and a PreconditionType, and can be passed
 * between components as a Parcelable. The type alone decides whether the action button and the
 * Bluetooth element are visible and which label the button gets. These are returned as View
 * visibility constants and string resource ids for binding.
 */
package de.melverel.myhandycheck.mvvm.pojo

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.PreconditionType

data class PreconditionModel(var id : Long, var toolbar : Int, var title : Int, var description : Int, var headerImageRes : Int, var warning : Int, var type: PreconditionType = PreconditionType.STANDART):Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. The type is restored from its
     * name, which must match a PreconditionType constant or valueOf throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            PreconditionType.valueOf(parcel.readString()?: ""))

    fun getButtonVisibility(): Int {

        when(type){
            PreconditionType.WIFI,
            PreconditionType.GPS-> {
                return View.VISIBLE
            }
            else -> {
                return View.GONE
            }
        }

    }

    /**
     * Pairs with getButtonVisibility: WIFI and GPS get their enable labels, and every other type
     * gets the acknowledgement label, so null is never returned.
     */
    fun getButtonText(): Int? {

        when(type){
            PreconditionType.WIFI -> {
                return R.string.prereqs_enable_wifi
            }
            PreconditionType.GPS -> {
                return R.string.prereqs_enable_location
            }
            else -> {
                return R.string.prereqs_i_got_it
            }
        }

    }



    /**
     * Only WIFI shows this element; GPS shows the button but not this one.
     */
    fun getBluetoothVisibility(): Int {

        when(type){
            PreconditionType.WIFI-> {
                return View.VISIBLE
            }
            else -> {
                return View.GONE
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(toolbar)
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeInt(headerImageRes)
        parcel.writeInt(warning)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreconditionModel> {
        override fun createFromParcel(parcel: Parcel): PreconditionModel {
            return PreconditionModel(parcel)
        }

        override fun newArray(size: Int): Array<PreconditionModel?> {
            return arrayOfNulls(size)
        }
    }
}
