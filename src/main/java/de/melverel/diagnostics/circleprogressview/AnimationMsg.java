/*
 * Package-private enum listing five animation commands, including value setting and a tick.
 */
package de.melverel.diagnostics.circleprogressview;

enum AnimationMsg {
    START_SPINNING, STOP_SPINNING, SET_VALUE, SET_VALUE_ANIMATED, TICK
}
