/*
 * Blends two colors channel by channel into one opaque RGB color, weighted toward the first color
 * by the fraction.
 */
package de.melverel.diagnostics.circleprogressview;

import android.graphics.Color;

public class ColorUtils {

    private static int interpolate(float channelValue1, float channelValue2, float fraction) {
        // With fraction 1 this gives the first value and with 0 the second. For example, 200 and
        // 100 at 0.25 give 50 + 75 = 125.
        return Math.round(channelValue1 * fraction + channelValue2 * (1 - fraction));
    }

    public static int getRGBGradient(int rgbValue1, int rgbValue2, float fraction) {
        int[] rgbValuesCombined = new int[] {
                interpolate(Color.red(rgbValue1), Color.red(rgbValue2), fraction),
                interpolate(Color.green(rgbValue1), Color.green(rgbValue2), fraction),
                interpolate(Color.blue(rgbValue1), Color.blue(rgbValue2), fraction)
        };
        // Alpha is forced to 255, so any alpha in either input is dropped.
        return Color.argb(255, rgbValuesCombined[0], rgbValuesCombined[1], rgbValuesCombined[2]);
    }
}
