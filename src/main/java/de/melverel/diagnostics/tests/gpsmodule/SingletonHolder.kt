/*
 * Lazily builds a single instance from the creator, using double-checked locking on the volatile
 * field. Each later call resets that instance with the new argument instead of building another.
 */
package de.melverel.diagnostics.tests.gpsmodule

import android.content.Context

open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            (i as GPSTest).reset(arg as Context)
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                (i2 as GPSTest).reset(arg as Context)
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // The creator is released once used, because instance stays set from here on.
                creator = null
                created
            }
        }
    }
}
