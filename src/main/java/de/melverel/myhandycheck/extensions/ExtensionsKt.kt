/*
 * Generic helpers: a Gson TypeToken for a reified type, wall-clock timing of a block with a Timber
 * debug log, and a wrapper that swallows exceptions.
 */
package de.melverel.myhandycheck.extensions

import timber.log.Timber
import com.google.gson.reflect.TypeToken

/**
 * The anonymous subclass keeps the full generic argument, such as List<String>, which the reified
 * T supplies at each call site.
 */
inline fun <reified T : Any> genericType() = object: TypeToken<T>() {}.type

inline fun <T> logExecution(name: String, body: () -> T): T {
    val start = System.currentTimeMillis()
    val return_value = body()
    Timber.d("Took ${System.currentTimeMillis() - start} ms for \"$name\"")
    return return_value
}

inline fun <T> logExecutionAndTime(name: String, body: () -> T): FuncExecTime<T> {
    val start = System.currentTimeMillis()
    val return_value = body()
    val execTime = System.currentTimeMillis() - start
    Timber.d("Took $execTime ms for \"$name\"")
    return FuncExecTime(return_value,  execTime)
}

inline fun <T> logExecutionTime(body: () -> T): Long {
    val start = System.currentTimeMillis()
    body()
    return System.currentTimeMillis() - start
}

/**
 * Catches Exception but not Error, so a null result cannot be told apart from a caught failure.
 */
inline fun <T> tryIgnore(body: () -> T): T? =
    try {
        body()
    } catch (_: Exception) {
        null
    }
