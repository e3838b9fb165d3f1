/*
 * Enum of four options: NONE, START, END and BOTH.
 */
package de.melverel.diagnostics.circleprogressview;

public enum BarStartEndLine {
    NONE, START, END, BOTH
}
