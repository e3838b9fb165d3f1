/*
 * Tracking event identifiers carried as Long codes. The values have gaps, so a case's ordinal does
 * not match its event code.
 */
package de.melverel.myhandycheck.interact

import androidx.annotation.Keep

@Keep
enum class TrackingEvents(val event: Long) {
    APP_LAUNCH(72),
    SCREEN_OPEN(73),
    USER_CLICK(74),
    APP_FOREGROUND(75),
    APP_BACKGROUND(76),
    APP_CLOSE(77),
    TRANSFER_DONE(78),
    DATA_ENUMERATION(89),
    PEER_DETECTION(90),
    PEER_CONNECTION(91),
    CONNECTIVITY_CHANGE(119),
    INTERACT_CONNECTION(120)
}
