// Stand-in for the native library "gpuburner" (loaded through App.loadLibrary; not in the tree and
// not loadable on the JVM). A Robolectric shadow of GpuNativeWrapper, registered in
// src/test/resources/robolectric.properties: the constructor skips the library load and the JNI
// functions keep a render target in Java; each nativeRender() fills it with one frame of a pattern.
package de.melverel.gpuburner;

import android.content.Context;
import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "de.melverel.gpuburner.GpuNativeWrapper")
public class ShadowGpuNativeWrapper {
    private static int[] frame;
    private static int width;
    private static int frameCount;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected static int nativeInitialize(int w, int h) {
        if (w <= 0 || h <= 0) {
            return 0;
        }
        width = w;
        frame = new int[w * h];
        frameCount = 0;
        return 1;
    }

    @Implementation
    protected static void nativeRender() {
        if (frame == null) {
            return;
        }
        frameCount++;
        for (int i = 0; i < frame.length; i++) {
            int x = i % width, y = i / width;
            frame[i] = 0xff000000 | (((x + frameCount) & 0xff) << 16) | (((y + frameCount) & 0xff) << 8) | ((x ^ y) & 0xff);
        }
    }

    @Implementation
    protected static int nativeReadIntoBitmap(Bitmap bmp) {
        if (frame == null || bmp.getWidth() != width || bmp.getWidth() * bmp.getHeight() != frame.length) {
            return 0;
        }
        bmp.setPixels(frame, 0, width, 0, 0, width, bmp.getHeight());
        return 1;
    }

    @Implementation
    protected static int nativeShutdown() {
        boolean wasRunning = frame != null;
        frame = null;
        return wasRunning ? 1 : 0;
    }

    @Implementation
    protected static String nativeTestJniImplementation() {
        return "gpuburner";
    }
}
