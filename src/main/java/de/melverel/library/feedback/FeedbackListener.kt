/*
 * Receives how feedback ended: a rating with an optional comment, or cancellation.
 */
package de.melverel.library.feedback

import de.melverel.library.feedback.core.Rate

interface FeedbackListener {
    fun feedbackSubmitted(rate: Rate, comment: String?)
    fun feedbackCancelled()
}
