/*
 * Enum with two precondition navigation choices: STILL and LOCATION.
 */
package de.melverel.myhandycheck.mvvm.core

enum class PreconditionNavigation {
    STILL,
    LOCATION
}
