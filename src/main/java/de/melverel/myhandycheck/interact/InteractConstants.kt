/*
 * Groups enums that pair each case with a fixed numeric wire value. Conversation and
 * account-creation codes are Shorts, and channel codes are Ints.
 */
package de.melverel.myhandycheck.interact

import androidx.annotation.Keep

@Keep
object InteractConstants {

    //type of dialogs
    @Keep
    enum class ConversationType(val cType: Short) {
        UNKNOWN(0),
        SUPPORT(1),
        USER(2)
    }

    //type of bytes transferred
    @Keep
    enum class InteractChannelType(val chType: Int) {
        UNKNOWN(0),
        CHAT(1),
        REMOTE(2),
        DIAGNOSTICS(3),
        FILE_TRANSFER(4),
        BACKUP(5),
        DIAGNOSTICS_RESULTS(6),
        RESTORE(7),
        ENQUEUE(8),
        RELATION(9),
        VIDEO_CHAT(10)
    }

    @Keep
    enum class CreateAccountStatus(val status: Short) {
        /**
         * Only OK is 0; every other status marks a failed account creation.
         */
        OK(0),
        UNKNOWN_ERROR(1),
        INVALID_PASSWORD(2),
        INVALID_ACC_NAME(3),
        ACC_NAME_EXISTS(4),
        NO_SUITABLE_LANGUAGE(5),
    }

}
