/*
 * Single-method callback interface that is handed an AnimationState value.
 */
package de.melverel.diagnostics.circleprogressview;

public interface AnimationStateChangedListener {
    void onAnimationStateChanged(AnimationState animationState);
}
