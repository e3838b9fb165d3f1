package de.melverel.diagnostics.pojo

import com.google.gson.Gson

import de.melverel.diagnostics.engine.Jsonable

/**
 * Holds the cellular provider name and the connection type, and turns them into JSON with Gson.
 */
data class CellularCommentModel(
    var providerName: String,
    var connectionType: String
) : Jsonable {

    /**
     * A new Gson instance is built on each call, and by default it writes the fields under their
     * own names, providerName and connectionType.
     */
    override fun toJsonString(): String {
        val json = Gson().toJson(this)
        return json
    }

    override fun toString(): String {
        return "CellularCommentModel(providerName=$providerName, connectionType=$connectionType)"
    }
}
