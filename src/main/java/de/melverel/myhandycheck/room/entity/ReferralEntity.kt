/*
 * Stores a referral URL with its click and install times.
 */
package de.melverel.myhandycheck.room.entity

import java.util.Date

data class ReferralEntity(
    var url: String,
    var clickTime: Date,
    var installTime: Date,
    var status: Int = 0,
    var id: Long = 1
)
