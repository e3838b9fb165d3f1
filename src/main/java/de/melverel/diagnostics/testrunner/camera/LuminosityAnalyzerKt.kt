/*
 * Declares an empty class with no members or behavior.
 */
package de.melverel.diagnostics.testrunner.camera

class LuminosityAnalyzerKt
