/*
 * Runs the speaker test procedure with argument 1 and adds nothing of its own.
 */
package de.melverel.diagnostics.tests

class LeftSpeakerTestProcedure : SpeakerTestProcedure(1) {

}
