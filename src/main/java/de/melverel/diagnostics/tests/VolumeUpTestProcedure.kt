/*
 * Runs the volume-up button test behind an instruction screen: runTest logs a start event and
 * shows the instructions, and the base button procedure's runTest starts only when the user
 * confirms.
 */
package de.melverel.diagnostics.tests

import de.melverel.diagnostics.testrunner.core.HardwareButton

/**
 * Class for managing Volume Up Test
 *
 */
class VolumeUpTestProcedure : HardwareButtonProcedure(HardwareButton.VOLUME_UP) {
    override fun runTest() {
        sendAnalytics("screen_view", "${analyticsName}_start")
        showInstructions(
            de.melverel.diagnostics.ui.R.string.buttons_test_instruction,
            de.melverel.diagnostics.ui.R.drawable.ic_illus_buttons_instructions,
            de.melverel.diagnostics.ui.R.string.lets_go,
            {
                super.runTest()
            }
        )
    }
}
