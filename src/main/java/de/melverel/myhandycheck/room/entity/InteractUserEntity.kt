/*
 * Holds a user's account data and local phone details. The first five fields carry Gson JSON key
 * names. The secondary constructor copies those five fields from a register response and fills the
 * rest. The phone helpers read phoneNumber and countryCode.
 */
package de.melverel.myhandycheck.room.entity

import android.telephony.PhoneNumberUtils

import com.google.gson.annotations.SerializedName

import de.melverel.myhandycheck.net.response.RegisterResponse

data class InteractUserEntity(
    @SerializedName("accid") val accountId: Long? = null,
    @SerializedName("dn") val dn: String? = null,
    @SerializedName("did") val did: Long? = null,
    @SerializedName("reused") val reused: Boolean? = null,
    @SerializedName("token") val token: String? = null,
    var isSkipped: Boolean = false,
    var phoneNumber: String? = null,
    var countryCode: String? = null,
    val _id: Int = 0
) {

    /**
     * _id stays 0. Phone and country code default to empty strings, so isPhoneNumberEditVisible is
     * still true.
     */
    constructor(
        data: RegisterResponse,
        skipped: Boolean = false,
        phoneNumber: String = "",
        countryCode: String = ""
    ) :
            this(
                data.accountId,
                data.dn,
                data.did,
                data.reused,
                data.token,
                skipped,
                phoneNumber,
                countryCode
            )

    /**
     * The parts are joined without a separator, e.g. "+49" and "301234" become "+49301234" before
     * formatting.
     */
    fun getPhoneNumberString() = PhoneNumberUtils.formatNumber(countryCode + phoneNumber)

    /**
     * True when phoneNumber is null, empty or whitespace only.
     */
    @get:JvmName("isPhoneNumberEditVisible")
    val isPhoneNumberEditVisible: Boolean
        get() = phoneNumber.isNullOrBlank()
}
