package de.melverel.diagnostics.core

import androidx.appcompat.app.AppCompatActivity

import de.melverel.diagnostics.engine.Test
import de.melverel.diagnostics.pojo.Analysis

/**
 * This class acts as a base for all diagnostic tests.
 *
 * Declares saving a test result via
 * [insertResult] and [insertImage].
 */
abstract class BaseDiagnosticsActivity : AppCompatActivity() {
    /**
     * Insert a test result
     * @param test The test which result will be inserted
     * @param comment A comment describing the test result
     * @param status The test result status
     */
    abstract fun insertResult(test: Test, comment: String? = null, status: Int = -2)

    /**
     * Analyze image
     * @param path The path to image
     * @return The result of analysis, null when it failed
     */
    abstract suspend fun analyzeImage(path: String): Analysis?

    /**
     * Insert an image reference for a test
     * @param test The test which result will be inserted
     * @param path The image path
     */
    abstract suspend fun insertImage(test: Test, path: String)

    /**
     * @return True if saving image should be forced
     */
    abstract fun isExtraDebugging(): Boolean
}
