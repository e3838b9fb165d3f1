/*
 * Drives the indicator's selection animation: each start request reads the current
 * IndicatorOptions and picks an animation from the AnimationBuilder by animation type. It feeds
 * that animation colors, radius, coordinates and duration, then either runs it or seeks it to a
 * stored progress. restartAnimation and setProgress are the two public entry points. They set the
 * shared interactive and progress fields before dispatching, so those fields must be written
 * before startAnimation runs. The animation last built is kept so that stopAnimation can end it.
 */
package com.rd.animation;

import com.rd.animation.type.AnimationType;
import com.rd.animation.type.BaseAnimation;
import com.rd.animation.type.ColorAnimation;
import com.rd.animation.type.DropAnimation;
import com.rd.animation.type.FillAnimation;
import com.rd.animation.type.ScaleAnimation2;
import com.rd.animation.type.ScaleDownAnimation;
import com.rd.animation.type.SlideAnimation;
import com.rd.animation.type.SwapAnimation;
import com.rd.animation.type.ThinWormAnimation;
import com.rd.animation.type.WormAnimation;
import com.rd.draw.data.IndicatorOptions;
import com.rd.draw.data.Orientation;
import com.rd.utils.CoordinateUtils;

public class AnimationController {

    /**
     * Built from the same listener that this class also calls directly for type NONE.
     */
    private AnimationBuilder animationBuilder;
    private IndicatorOptions options;
    private AnimationBuilder.AnimationListener listener;

    /**
     * Holds the last animation that was started or seeked, and is null until the first dispatch
     * that is not NONE. Type NONE leaves it unchanged, so a later stopAnimation still ends the
     * previously built animation.
     */
    private BaseAnimation currentAnimation;

    /**
     * True after setProgress and false after restartAnimation. Each start method reads it to
     * choose between setProgress(progress) and start().
     */
    private boolean interactive;
    /**
     * Progress handed to the animation in interactive mode; restartAnimation resets it to 0.
     */
    private float progress;

    public AnimationController(IndicatorOptions options, AnimationBuilder.AnimationListener listener) {
        animationBuilder = new AnimationBuilder(listener);
        this.listener = listener;
        this.options = options;
    }
    

    /**
     * Dispatches on the configured animation type. NONE builds nothing and only notifies the
     * listener with a null value, and an unmatched type does nothing at all. Options are read at
     * every call, so changes to them take effect on the next restart or progress update.
     */
    private void startAnimation() {
        AnimationType animationType = options.getAnimationType();

        switch (animationType) {
            case NONE:
                listener.onValueUpdated(null);
                break;

            case COLOR:
                startColorAnimation();
                break;

            case SCALE:
                startScaleAnimation();
                break;

            case WORM:
                startWormAnimation();
                break;

            case FILL:
                startFillAnimation();
                break;

            case SLIDE:
                startSlideAnimation();
                break;

            case THIN_WORM:
                startThinWormAnimation();
                break;

            case DROP:
                startDropAnimation();
                break;

            case SWAP:
                startSwapAnimation();
                break;

            case SCALE_DOWN:
                startScaleDownAnimation();
                break;

            default:
        }
    }

    /**
     * Animates from the unselected to the selected color. No positions or coordinates are
     * involved, so only the colors and the duration come from options.
     */
    private void startColorAnimation() {
        int selectedColor = options.getSelectedColor();
        int unselectedColor = options.getUnselectedColor();
        long duration = options.getAnimationDuration();

        ColorAnimation animation = animationBuilder.color();
        animation.withColors(unselectedColor, selectedColor);
        animation.setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    private void startDropAnimation() {
        int unselectedPosition;
        int selectedPosition;

        // With interactive animation enabled in options, the move goes from the selected position
        // to the selecting position; otherwise it goes from the last selected position to the
        // selected one. Slide, swap, thin worm and worm choose their pair the same way.
        if (options.isInteractiveAnimation()) {
            unselectedPosition = options.getSelectedPosition();
            selectedPosition = options.getSelectingPosition();
        } else {
            unselectedPosition = options.getLastSelectedPosition();
            selectedPosition = options.getSelectedPosition();
        }

        // Positions are indices. CoordinateUtils turns each into a coordinate from the options,
        // and the animation receives these coordinates, not the indices.
        int unselectedCoordinate = CoordinateUtils.getCoordinate(options, unselectedPosition);
        int selectedCoordinate = CoordinateUtils.getCoordinate(options, selectedPosition);

        int dotHeight = options.getHeight();
        int dotWidth = options.getWidth();

        // Takes the dot height when the orientation is horizontal and the dot width for any other
        // orientation.
        int height = dotHeight;
        if (options.getOrientation() != Orientation.HORIZONTAL) {
            height = dotWidth;
        }

        int radius = options.getRadius();
        long duration = options.getAnimationDuration();

        DropAnimation animation = animationBuilder.drop();
        animation.setDropDuration(duration);
        // The third and fourth values add the radius to that size. For example, radius 6 and size
        // 12 give 6*3+12 = 30 and 6+12 = 18.
        animation.withDropValues(unselectedCoordinate, selectedCoordinate, radius * 3 + height, radius + height, radius);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    /**
     * Unlike the color animation, this also hands over the radius and the stroke width from
     * options along with both colors.
     */
    @SuppressWarnings("ConstantConditions")
    private void startFillAnimation() {
        int selectedColor = options.getSelectedColor();
        int unselectedColor = options.getUnselectedColor();
        int radius = options.getRadius();
        int stroke = options.getStroke();
        long duration = options.getAnimationDuration();

        FillAnimation animation = animationBuilder.fill();
        animation.withFillValues(unselectedColor, selectedColor, radius, stroke);
        animation.setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    /**
     * Scale and scale-down take the same inputs: two colors, the radius and the options' scale
     * factor. They differ only in the builder method and setter they use.
     */
    private void startScaleAnimation() {
        int selectedColor = options.getSelectedColor();
        int unselectedColor = options.getUnselectedColor();

        int radius = options.getRadius();
        float scaleFactor = options.getScaleFactor();
        long duration = options.getAnimationDuration();

        ScaleAnimation2 animation = animationBuilder.scale();
        animation.withScaleValues(unselectedColor, selectedColor, radius, scaleFactor);
        animation.setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    private void startScaleDownAnimation() {
        int selectedColor = options.getSelectedColor();
        int unselectedColor = options.getUnselectedColor();

        int radius = options.getRadius();
        float scaleFactor = options.getScaleFactor();
        long duration = options.getAnimationDuration();

        ScaleDownAnimation animation = animationBuilder.scaleDown();
        animation.withScaleDownValues(unselectedColor, selectedColor, radius, scaleFactor);
        animation.setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    /**
     * Slide needs only the two coordinates and the duration.
     */
    private void startSlideAnimation() {
        int unselectedPosition;
        int selectedPosition;

        if (options.isInteractiveAnimation()) {
            unselectedPosition = options.getSelectedPosition();
            selectedPosition = options.getSelectingPosition();
        } else {
            unselectedPosition = options.getLastSelectedPosition();
            selectedPosition = options.getSelectedPosition();
        }

        int unselectedCoordinate = CoordinateUtils.getCoordinate(options, unselectedPosition);
        int selectedCoordinate = CoordinateUtils.getCoordinate(options, selectedPosition);

        long duration = options.getAnimationDuration();

        SlideAnimation animation = animationBuilder.slide();
        animation.withSlideCoordinates(unselectedCoordinate, selectedCoordinate);
        animation.setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    /**
     * Takes the same inputs as slide but is built through the swap animation.
     */
    private void startSwapAnimation() {
        int unselectedPosition;
        int selectedPosition;

        if (options.isInteractiveAnimation()) {
            unselectedPosition = options.getSelectedPosition();
            selectedPosition = options.getSelectingPosition();
        } else {
            unselectedPosition = options.getLastSelectedPosition();
            selectedPosition = options.getSelectedPosition();
        }

        int unselectedCoordinate = CoordinateUtils.getCoordinate(options, unselectedPosition);
        int selectedCoordinate = CoordinateUtils.getCoordinate(options, selectedPosition);
        long duration = options.getAnimationDuration();

        SwapAnimation animation = animationBuilder.swap();
        animation.withSwapCoordinates(unselectedCoordinate, selectedCoordinate);
        animation.setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    private void startThinWormAnimation() {
        int unselectedPosition;
        int selectedPosition;

        if (options.isInteractiveAnimation()) {
            unselectedPosition = options.getSelectedPosition();
            selectedPosition = options.getSelectingPosition();
        } else {
            unselectedPosition = options.getLastSelectedPosition();
            selectedPosition = options.getSelectedPosition();
        }

        int unselectedCoordinate = CoordinateUtils.getCoordinate(options, unselectedPosition);
        int selectedCoordinate = CoordinateUtils.getCoordinate(options, selectedPosition);
        // isRightSide is true only when the target index is greater than the start index. Moving
        // from 2 to 4 gives true, while moving from 4 to 2 or staying on 3 gives false.
        boolean isRightSide = selectedPosition > unselectedPosition;
        int radius = options.getRadius();
        long duration = options.getAnimationDuration();

        ThinWormAnimation animation = animationBuilder.thinWorm();
        animation.withThinWormValues(unselectedCoordinate, selectedCoordinate, radius, isRightSide);
        animation.setThinWormDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    private void startWormAnimation() {
        int unselectedPosition;
        int selectedPosition;

        if (options.isInteractiveAnimation()) {
            unselectedPosition = options.getSelectedPosition();
            selectedPosition = options.getSelectingPosition();
        } else {
            unselectedPosition = options.getLastSelectedPosition();
            selectedPosition = options.getSelectedPosition();
        }

        int unselectedCoordinate = CoordinateUtils.getCoordinate(options, unselectedPosition);
        int selectedCoordinate = CoordinateUtils.getCoordinate(options, selectedPosition);
        // Uses the same direction rule as the thin worm.
        boolean isRightSide = selectedPosition > unselectedPosition;
        int radius = options.getRadius();
        long duration = options.getAnimationDuration();

        // withWormValues and setWormDuration return the animation, so the calls are chained here
        // instead of written as separate statements.
        WormAnimation animation = animationBuilder.worm()
                .withWormValues(unselectedCoordinate, selectedCoordinate, radius, isRightSide)
                .setWormDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    /**
     * Runs the animation from the beginning instead of seeking. interactive is cleared before the
     * dispatch, so each start method calls start().
     */
    public void restartAnimation() {
        interactive = false;
        progress = 0;
        startAnimation();
    }

    /**
     * Does nothing before any animation has been built.
     */
    public void stopAnimation() {
        if (currentAnimation != null) {
            currentAnimation.end();
        }
    }

    /**
     * Each call rebuilds the animation from the current options and seeks it to the given progress
     * instead of starting it, so it can be called repeatedly as progress changes.
     */
    public void setProgress(float progress) {
        this.interactive = true;
        this.progress = progress;
        startAnimation();
    }
}
