// Stand-in for androidx.camera:camera-core (not served by the registry): while bound with an analyzer, hands it a
// frame of the image the stand-in camera sees (CameraFrames) every FRAME_INTERVAL_MS on the main looper's clock,
// as YUV_420_888 planes (Y = luminance of each pixel, U and V neutral).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    static final long FRAME_INTERVAL_MS = 100;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Executor executor;
    private Analyzer analyzer;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            final Analyzer target = analyzer;
            final Bitmap bitmap = CameraFrames.bitmap();
            if (camera == null || target == null) return;
            if (bitmap != null) executor.execute(() -> target.analyze(frame(bitmap)));
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        restart();
    }

    private int targetRotation;

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public void clearAnalyzer() {
        analyzer = null;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    void onBound(Camera camera) {
        super.onBound(camera);
        restart();
    }

    private void restart() {
        handler.removeCallbacks(nextFrame);
        if (camera != null && analyzer != null) handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
    }

    private static ImageProxy frame(Bitmap bitmap) {
        final int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] y = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            y[i] = (byte) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
        }
        byte[] uv = new byte[((width + 1) / 2) * ((height + 1) / 2)];
        java.util.Arrays.fill(uv, (byte) 128);
        final ImageProxy.PlaneProxy[] planes = {plane(y, width, 1), plane(uv, (width + 1) / 2, 1), plane(uv.clone(), (width + 1) / 2, 1)};
        return new ImageProxy() {
            @Override public PlaneProxy[] getPlanes() { return planes; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            // Rotation is always 0 here, while CameraX reports the rotation that makes the frame
            // upright for the target rotation.
            @Override public ImageInfo getImageInfo() { return () -> 0; }
            // Closing does nothing here: unlike CameraX with STRATEGY_KEEP_ONLY_LATEST, the next
            // frame comes after FRAME_INTERVAL_MS whether or not the analyzer has closed this one.
            @Override public void close() {}
            @Override public Image getImage() {
                return new Image() {
                    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
                    @Override public int getWidth() { return width; }
                    @Override public int getHeight() { return height; }
                    // Timestamp is always 0 here, not the capture time a camera image carries.
                    @Override public long getTimestamp() { return 0; }
                    @Override public int getTransform() { return 0; }
                    @Override public int getScalingMode() { return 0; }
                    @Override public Plane[] getPlanes() {
                        Plane[] result = new Plane[planes.length];
                        for (int i = 0; i < planes.length; i++) {
                            final ImageProxy.PlaneProxy plane = planes[i];
                            result[i] = new Plane() {
                                @Override public int getRowStride() { return plane.getRowStride(); }
                                @Override public int getPixelStride() { return plane.getPixelStride(); }
                                @Override public ByteBuffer getBuffer() { return plane.getBuffer(); }
                            };
                        }
                        return result;
                    }
                    @Override public void close() {}
                };
            }
        };
    }

    private static ImageProxy.PlaneProxy plane(final byte[] data, final int rowStride, final int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
        };
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(android.util.Size size) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        /**
         * Unlike CameraX, the rotation, resolution and backpressure settings given to this builder
         * are dropped, so the built use case always starts with target rotation 0.
         */
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
