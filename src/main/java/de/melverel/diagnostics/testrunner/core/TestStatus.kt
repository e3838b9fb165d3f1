package de.melverel.diagnostics.testrunner.core

/**
 * Runner status
 */
enum class TestStatus {
    /**
     * If test proceed incorrectly
     */
    FAILED,
    /**
     * If test completed successfully
     */
    SUCCEED,
    /**
     * If test exceed time limit
     */
    TIMEOUT,
    /**
     * If test was impossible to run because of lack or device requirements
     */
    IMPOSSIBLE
}
