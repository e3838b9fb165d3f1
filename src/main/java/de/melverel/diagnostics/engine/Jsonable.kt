package de.melverel.diagnostics.engine

/**
 * Lets a model turn itself into a JSON string through toJsonString.
 */
interface Jsonable {
    fun toJsonString(): String
}
