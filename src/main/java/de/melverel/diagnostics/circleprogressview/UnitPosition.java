/*
 * Enum of six placements: TOP, BOTTOM and the four left or right, top or bottom pairings.
 */
package de.melverel.diagnostics.circleprogressview;

public enum UnitPosition {
    TOP, BOTTOM, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
}
