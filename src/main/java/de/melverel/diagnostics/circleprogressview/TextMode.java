/*
 * Enum of three values: TEXT, PERCENT and VALUE.
 */
package de.melverel.diagnostics.circleprogressview;

public enum TextMode {
    TEXT, PERCENT, VALUE
}
