/*
 * Lazily created singleton that loads the native gpuburner library once and exposes its rendering
 * calls. Each boolean result is true only when the native call returns a positive value.
 */
package de.melverel.gpuburner;

import android.content.Context;
import android.graphics.Bitmap;

import de.melverel.myhandycheck.App;

public class GpuNativeWrapper {
    private static final String GPU_BURNER_LIB_NAME = "gpuburner";

    private static GpuNativeWrapper sInstance;

    /**
     * Loading the library here binds the native methods before any wrapper method can call them.
     */
    private GpuNativeWrapper(Context context) {
        App.get(context).loadLibrary(GPU_BURNER_LIB_NAME);
    }

    /**
     * Not synchronized; the context is used only on the first call, and later calls return the
     * existing instance whatever context they pass.
     */
    public static GpuNativeWrapper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GpuNativeWrapper(context);
        }
        return sInstance;
    }

    public boolean initialize(int data, int stereoID) {
        return nativeInitialize(data, stereoID) > 0;
    }

    public boolean readIntoBitmap(Bitmap bmp) {
        return nativeReadIntoBitmap(bmp) > 0;
    }

    public void render() {
        nativeRender();
    }

    public boolean shutdown() {
        return nativeShutdown() > 0;
    }

    public String testJniImplementation() {
        return nativeTestJniImplementation();
    }

    // region Native Methods
    private static native int nativeInitialize(int PPI, int foo);

    private static native int nativeReadIntoBitmap(Bitmap bmp);

    private static native void nativeRender();

    private static native int nativeShutdown();

    private static native String nativeTestJniImplementation();
    // endregion
}
