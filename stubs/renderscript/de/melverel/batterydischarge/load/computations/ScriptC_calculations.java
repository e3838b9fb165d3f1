// Stand-in for the class that the RenderScript compiler generates from the project's kernel file
// calculations.rs (missing; RenderScript kernels do not run on the JVM). It keeps the generated
// class's members that ComputationsWithRs calls and runs the per-pixel kernel in Java: each pixel
// is blended towards its grey value by saturationValue and brightened by calculationValue.
package de.melverel.batterydischarge.load.computations;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class ScriptC_calculations {
    private float mCalculationValue;
    private float mSaturationValue;
    private Bitmap mIn;
    private Bitmap mOut;

    public ScriptC_calculations(RenderScript rs) {
    }

    public synchronized void set_calculationValue(float v) {
        mCalculationValue = v;
    }

    public synchronized void set_saturationValue(float v) {
        mSaturationValue = v;
    }

    public synchronized void forEach_calculations(Allocation ain, Allocation aout) {
        int w = ain.getType().getX();
        int h = ain.getType().getY();
        if (mIn == null || mIn.getWidth() != w || mIn.getHeight() != h) {
            mIn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mOut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        ain.copyTo(mIn);
        int[] pixels = new int[w * h];
        mIn.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = ((p >> 16) & 0xff) / 255f, g = ((p >> 8) & 0xff) / 255f, b = (p & 0xff) / 255f;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            r = clamp(grey + (r - grey) * mSaturationValue + mCalculationValue);
            g = clamp(grey + (g - grey) * mSaturationValue + mCalculationValue);
            b = clamp(grey + (b - grey) * mSaturationValue + mCalculationValue);
            pixels[i] = (p & 0xff000000) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
        }
        mOut.setPixels(pixels, 0, w, 0, 0, w, h);
        if (aout != null) {
            aout.copyFrom(mOut);
        }
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : Math.min(v, 1f);
    }
}
