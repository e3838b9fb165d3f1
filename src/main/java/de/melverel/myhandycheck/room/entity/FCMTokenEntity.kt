/*
 * Holds a token string with an integer status and id, both defaulting to zero.
 */
package de.melverel.myhandycheck.room.entity

data class FCMTokenEntity(
    var token: String,
    var status: Int = 0,
    var id: Long = 0L
)
