/*
 * Four rating levels, declared in order from BAD to VERY_GOOD.
 */
package de.melverel.library.feedback.core

enum class Rate {
    BAD,
    NEUTRAL,
    GOOD,
    VERY_GOOD
}
