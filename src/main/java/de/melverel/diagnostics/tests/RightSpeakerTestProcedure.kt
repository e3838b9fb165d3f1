/*
 * Runs the speaker test, passing 0 to SpeakerTestProcedure.
 */
package de.melverel.diagnostics.tests

class RightSpeakerTestProcedure : SpeakerTestProcedure(0)
