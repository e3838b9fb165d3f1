/*
 * Groups integer codes for send, offer and test states into nested objects of compile-time
 * constants, so stored columns and comparisons use the same numbers. Values are distinct within
 * each group, and SendStatus includes the negative -1.
 */
package de.melverel.myhandycheck.room

object Constants {

    object SendStatus{
        const val WAITING_FALLBACK = -1
        const val CREATED = 0
        const val WAITING_CALLBACK = 1
        const val SEND = 2
    }

    object OfferStatus{
        const val READY = 0
        const val DECLINED = 1
        const val ACCEPTED = 2
        const val SUBMITTED = 3
    }

    object TestStatus{
        const val STARTED = 0
        const val TEST_FINISHED = 1
        const val COMPLETED = 2
        const val TIME_OUT = 3
        const val FEEDBACK = 1903
    }
}
