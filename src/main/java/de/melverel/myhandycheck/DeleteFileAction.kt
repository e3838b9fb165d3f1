/*
 * Deletes the wrapped file when invoked and returns whether deletion succeeded.
 */
package de.melverel.myhandycheck

import java.io.File

class DeleteFileAction(private val file: File) : () -> Boolean {
    override fun invoke() = file.delete()
}
