/*
 * Holds feedback text with an integer status and id, both defaulting to zero.
 */
package de.melverel.myhandycheck.room.entity

data class FeedbackEntity(
    var feedback: String,
    var status: Int = 0,
    var id: Long = 0L
)
