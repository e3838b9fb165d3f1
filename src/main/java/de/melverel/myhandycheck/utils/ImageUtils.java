package de.melverel.myhandycheck.utils;

import android.graphics.Matrix;

import timber.log.Timber;

/**
 * Image helpers for the camera analyzers: YUV to ARGB conversion and the frame-to-model transform.
 */
public final class ImageUtils {

    // The largest value of a 18-bit colour channel before it is shifted down to 8 bits.
    private static final int K_MAX_CHANNEL_VALUE = 262143;

    private ImageUtils() {
    }

    /**
     * Loads the optional native image library; without it the Java conversion below is used.
     */
    public static void loadNativeLib() {
        try {
            System.loadLibrary("tensorflow_demo");
        } catch (UnsatisfiedLinkError e) {
            Timber.w("Native image library not found, using the Java YUV conversion");
        }
    }

    private static int yuv2rgb(int y, int u, int v) {
        y = Math.max(y - 16, 0);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = Math.min(K_MAX_CHANNEL_VALUE, Math.max(0, y1192 + 1634 * v));
        int g = Math.min(K_MAX_CHANNEL_VALUE, Math.max(0, y1192 - 833 * v - 400 * u));
        int b = Math.min(K_MAX_CHANNEL_VALUE, Math.max(0, y1192 + 2066 * u));
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    public static void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                               int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int yp = 0;
        for (int j = 0; j < height; j++) {
            int pY = yRowStride * j;
            int pUV = uvRowStride * (j >> 1);
            for (int i = 0; i < width; i++) {
                int uvOffset = pUV + (i >> 1) * uvPixelStride;
                out[yp++] = yuv2rgb(0xff & yData[pY + i], 0xff & uData[uvOffset], 0xff & vData[uvOffset]);
            }
        }
    }

    /**
     * A matrix that maps a frame of the source size onto the destination size, rotated by a multiple
     * of 90 degrees, either stretched or scaled to fill while keeping the aspect ratio.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 int applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        if (applyRotation != 0) {
            if (applyRotation % 90 != 0) {
                Timber.w("Rotation of %d %% 90 != 0", applyRotation);
            }
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleFactorX = dstWidth / (float) inWidth;
            float scaleFactorY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                float scaleFactor = Math.max(scaleFactorX, scaleFactorY);
                matrix.postScale(scaleFactor, scaleFactor);
            } else {
                matrix.postScale(scaleFactorX, scaleFactorY);
            }
        }
        if (applyRotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }
}
