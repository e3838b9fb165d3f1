package de.melverel.diagnostics.testrunner.core

import de.melverel.diagnostics.engine.Jsonable

/**
 * Every callback defaults to a no-op, so implementers override only what they need.
 */
interface TestStateListener {
    /**
     * Run when test starts
     */
    fun onStart() {}

    /**
     * Run when progress updates
     * @param current number of current event
     */
    fun onUpdate(current: Int) {}

    /**
     * Run when progress updates
     * @param current number of current event
     * @param total number of total events
     */
    fun onProgressUpdate(current: Int, total: Int) {}

    /**
     * Run when fullscreen requested
     * Implement to test if you need fullscreen
     */
    fun onFullScreenNeeded(needed: Boolean) {}

    /**
     * Run when permission requested
     * Implement to test if you need permission
     */
    fun onPermissionNeeded() {}

    /**
     * Run when test reports an error
     */

    open fun onError(code: Int) {}

    /**
     * Run when test stops
     * @param status test status (failed/success/timeout/impossible)
     */

    open fun onFinish(status: TestStatus) {}

    /**
     * Run when test stops
     * This is extended [onFinish] function with test result
     * @param status test status (failed/success/timeout/impossible)
     * @param comment a result of finished test
     */

    open fun onFinish(status: TestStatus, comment: Jsonable) {}

    /**
     * Default no-op. An implementer that ignores it drops the added result.
     */
    open fun onResultJsonAdded(resultJson: Jsonable) {}
}
