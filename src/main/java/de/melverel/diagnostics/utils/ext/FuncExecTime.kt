package de.melverel.diagnostics.utils.ext

/**
 * Class which can hold the result of a time clocked execution and its execution time
 */
data class FuncExecTime<out T>(val body: T, val executionTime: Long)
