/*
 * Tests register the fake under one or more authorities, let the code under test write through a
 * ContentResolver, then read the stored rows back with rows(). insert keeps a copy of each value
 * set in a list per table and returns a Uri ending in the new row's id. query turns one table into
 * a MatrixCursor and ignores projection, selection, arguments and sort order. delete and update
 * change nothing and report zero rows.
 */
package de.melverel.myhandycheck.transfer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric

/**
 * In-memory stand-in for the system's contacts, call-log and SMS providers: one table per first path
 * segment ("data", "calls", "" for content://sms), rows as inserted, data rows joined to their raw
 * contact as contact_id, and thread ids for mms-sms/threadID.
 */
class FakeProvider : ContentProvider() {
    /**
     * Keyed only by path segment, not by authority, so the same segment under two registered
     * authorities shares one list.
     */
    val tables = mutableMapOf<String, MutableList<ContentValues>>()

    /**
     * A table that was never written gives an empty list rather than null.
     */
    fun rows(table: String): List<ContentValues> = tables[table].orEmpty()

    override fun onCreate() = true

    private fun table(uri: Uri) = uri.pathSegments.firstOrNull() ?: ""

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = tables.getOrPut(table(uri)) { mutableListOf() }
        // The copy keeps later changes to the caller's values out of the stored row; null values
        // store a row holding only _id.
        val row = ContentValues(values ?: ContentValues())
        // Ids are 1-based positions in the table: the third insert gets _id 3, and since rows are
        // never removed they stay unique per table.
        val id = rows.size + 1L
        row.put("_id", id)
        row.getAsLong("raw_contact_id")?.let { row.put("contact_id", it) }
        rows.add(row)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        if (table(uri) == "threadID") {
            // The thread id is the recipient's hash masked to 16 bits, so one recipient always
            // maps to one id in 0..65535; "ab" hashes to 3105 and gives 3105, and a missing
            // recipient hashes to 0.
            return MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf<Any>(uri.getQueryParameter("recipient").hashCode().toLong() and 0xffff)) }
        }
        val rows = rows(table(uri))
        // Columns are the union of all rows' keys in first-seen order, and a row lacking a column
        // gets null there; an empty table still yields a cursor with a single _id column and no
        // rows.
        val columns = rows.flatMap { it.keySet() }.distinct().ifEmpty { listOf("_id") }
        return MatrixCursor(columns.toTypedArray()).apply { rows.forEach { r -> addRow(columns.map { r.get(it) }) } }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        fun register(vararg authorities: String): FakeProvider {
            // first() throws when no authority is given; Robolectric creates and attaches the
            // provider under the first one.
            val provider = Robolectric.setupContentProvider(FakeProvider::class.java, authorities.first())
            // The remaining authorities map to the same instance, so all of them share one set of
            // tables.
            authorities.drop(1).forEach { org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(it, provider) }
            return provider
        }
    }
}
