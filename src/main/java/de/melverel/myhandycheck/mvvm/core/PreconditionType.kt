/*
 * Enum of six precondition kinds: standard, mobile, SIM, Wi-Fi, GPS, Bluetooth.
 */
package de.melverel.myhandycheck.mvvm.core

enum class PreconditionType {
    STANDART,
    MOBILE,
    SIM,
    WIFI,
    GPS,
    BLUETOOTH
}
