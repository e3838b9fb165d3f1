/*
 * Integer codes for four hardware keys, held as plain vals.
 */
package de.melverel.diagnostics.testrunner.core

object HardwareButton {
    val HOME_BUTTON = 3
    val BACK_BUTTON = 4
    val VOLUME_UP = 24
    val VOLUME_DOWN = 25
}
