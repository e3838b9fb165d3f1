/*
 * Callback reporting either a Long result or an error without details.
 */
package de.melverel.myhandycheck.interact

interface InteractCallback {

    fun onSucceed(result: Long)
    fun onError()

}
