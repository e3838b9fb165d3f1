package de.melverel.diagnostics.tests

import de.melverel.diagnostics.testrunner.SpeakerTestRunner

/**
 *  The SpeakerTester that uses the device's Earpiece.
 */
class EarpieceSpeakerTestProcedure : SpeakerTestProcedure(2) {

    /**
     * Each finished utterance starts the next one. Nothing happens unless runner is a
     * SpeakerTestRunner.
     */
    override fun speakFinished(utteranceID: String?) {
        (runner as? SpeakerTestRunner)?.speakNext()
    }
}
