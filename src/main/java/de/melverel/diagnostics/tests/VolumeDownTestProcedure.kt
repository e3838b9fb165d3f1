package de.melverel.diagnostics.tests

import de.melverel.diagnostics.testrunner.core.HardwareButton

/**
 * Class for managing Volume Down Test
 *
 */
class VolumeDownTestProcedure : HardwareButtonProcedure(HardwareButton.VOLUME_DOWN)
