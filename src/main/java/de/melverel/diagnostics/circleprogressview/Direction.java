/*
 * Enum with two values, CW and CCW.
 */
package de.melverel.diagnostics.circleprogressview;

public enum Direction {
    CW, CCW
}
