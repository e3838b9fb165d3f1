/*
 * Holds contact details and checks whether they are complete enough to go on, keeping the phone as
 * a separate country code and number.
 */
package de.melverel.myhandycheck.room.entity

import android.util.Patterns

data class PersonalInformationEntity(
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var phoneNumber: String = "",
    var countryCode: String = "+49",
    var updatePreference: Int = -1,
    var id: Int = 0
) {
    fun getPhone(): String {
        return "$countryCode $phoneNumber"
    }

    fun nextEnabled(): Boolean {
        return nextEnabled(false)
    }

    /**
     * pwReset true skips the phone check; updatePreference must not be -1 and email must match the
     * platform email pattern.
     */
    fun nextEnabled(pwReset: Boolean): Boolean {
        return firstName.isNotEmpty() && lastName.isNotEmpty()
                && email.isNotEmpty()
                && Patterns.EMAIL_ADDRESS.matcher(email).matches()
                && updatePreference != -1
                && (pwReset || (countryCode.isNotEmpty() && phoneNumber.isNotEmpty()))
    }
}
