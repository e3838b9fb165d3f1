/*
 * Public enum of six animation phases, from IDLE through SPINNING to ANIMATING.
 */
package de.melverel.diagnostics.circleprogressview;

public enum AnimationState {
    IDLE, SPINNING, END_SPINNING, END_SPINNING_START_ANIMATING, START_ANIMATING_AFTER_SPINNING, ANIMATING
}
