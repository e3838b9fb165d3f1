/*
 * Function object that does nothing, for callback slots needing one.
 */
package de.melverel.myhandycheck.diagnostics.tests

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
