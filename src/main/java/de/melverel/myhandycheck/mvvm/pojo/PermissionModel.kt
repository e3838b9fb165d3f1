package de.melverel.myhandycheck.mvvm.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * Model for if you have to give any permission
 *
 * P for the permission android.manifest string
 * PC for the permissions code
 * T for permission title ressource id
 * D for permission description ressource id
 */
data class PermissionModel(var permission:String, var permissionCode:Int, var title : Int, var description : Int, var analyticsName : String):Parcelable{
    /**
     * Fields are read in exactly the order writeToParcel writes them; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: ""
    )

    /**
     * Any change to this order needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission)
        parcel.writeInt(permissionCode)
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeString(analyticsName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PermissionModel> {
        override fun createFromParcel(parcel: Parcel): PermissionModel {
            return PermissionModel(parcel)
        }

        override fun newArray(size: Int): Array<PermissionModel?> {
            return arrayOfNulls(size)
        }
    }
}
