/*
 * One dialog request: title, message, button texts and image are integer IDs.
 */
package de.melverel.diagnostics.testrunner.pojo

import de.melverel.diagnostics.engine.DiagMessageType

data class DialogModel(var type: DiagMessageType, var title: Int, var msg: Int, var yesText: Int, var noText: Int, var imgResID: Int)
