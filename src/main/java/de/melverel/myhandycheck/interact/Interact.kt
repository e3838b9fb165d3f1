/*
 * Process-wide mutable singleton holding connection and login flags, session, account and device
 * IDs, and login tokens. Setting the session, account or device ID also writes the new value to
 * the error log.
 */
package de.melverel.myhandycheck.interact

import android.util.Log
import androidx.annotation.Keep

@Keep
object Interact {

    const val INTERACT_EPOCH: Int = 1420070400

    @Keep
    var connected = false

    @Keep
    var sessionID: Long = 0
        set(value) { Log.e("Interact", "Session Id: $value"); field = value }

    @Keep
    var accountID: Long? = 0
        set(value) { Log.e("Interact", "Account Id: $value"); field = value }

    @Keep
    var loggedIn: Boolean = false

    @Keep
    var sessionKey: String = ""

    @Keep
    var deviceID: Long? = 0
        set(value) { Log.e("Interact", "Device Id: $value"); field = value }

    @Keep
    var inProgress = false

    @Keep
    var loginToken: String? = ""

    @Keep
    var loginTokenBase64: String = ""

    @Keep
    var isDeviceOnline = false

    /**
     * lastOperation stores one of these private codes as a plain Int, starting at unknown.
     */
    private val INTERACT_OP_UNKNOWN = 0
    private val INTERACT_OP_CREATE_ACCOUNT = 1
    private val INTERACT_OP_LOGIN = 2
    private val INTERACT_OP_TOKEN_LOGIN = 3
    var lastOperation = INTERACT_OP_UNKNOWN

    // Maps an IDA login error code to the app's own error code
    fun errorCodesForIDA(i: Int) : Int {
        // Example: IDA code 0 maps to 7 and 1 maps to 0. Code 8 and every unlisted code fall to 8.
        return when(i) {
            0 -> 7
            1 -> 0
            2 -> 6
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            9 -> 9
            else-> 8
        }

    }

}
