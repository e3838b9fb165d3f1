// Stand-in for Firebase ML Vision (not served by the registry): an image handed to a detector; keeps the luminance
// (Y plane, one byte a pixel) of a YUV media image.
package com.google.firebase.ml.vision.common;

import android.media.Image;
import java.nio.ByteBuffer;

public class FirebaseVisionImage {
    public final byte[] luminance;
    public final int width;
    public final int height;

    private FirebaseVisionImage(byte[] luminance, int width, int height) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
    }

    public static FirebaseVisionImage fromMediaImage(Image image, int rotation) {
        Image.Plane y = image.getPlanes()[0];
        int width = image.getWidth(), height = image.getHeight();
        ByteBuffer buffer = y.getBuffer().duplicate();
        byte[] luminance = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                luminance[row * width + col] = buffer.get(row * y.getRowStride() + col * y.getPixelStride());
            }
        }
        return new FirebaseVisionImage(luminance, width, height);
    }
}
