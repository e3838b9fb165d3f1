/*
 * Adds a dialog request, empty by default, to the test state callbacks.
 */
package de.melverel.diagnostics.testrunner.core

import de.melverel.diagnostics.testrunner.pojo.DialogModel

interface TestMessageListener : TestStateListener {
    fun showDialog(model: DialogModel) {}
}
