/*
 * Callback for login results and for a broken connection.
 */
package de.melverel.myhandycheck.interact

interface InteractLoginCallback {

    fun connectionBroken()
    fun loginSucceed()
    fun loginFailed(errorCode: Int)

}
