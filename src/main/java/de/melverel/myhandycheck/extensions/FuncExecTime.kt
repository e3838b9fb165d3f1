/*
 * Pairs a block's return value with its duration in milliseconds, as produced by
 * logExecutionAndTime.
 */
package de.melverel.myhandycheck.extensions

data class FuncExecTime<T>(val body: T, val executionTime: Long)
