package de.melverel.myhandycheck.transfer.wifip2p

/**
 * The screen that can send the user to the location settings, which Wi-Fi Direct discovery needs
 * above Android 9.
 */
interface LocationListener {
    fun enableLocation()
}
