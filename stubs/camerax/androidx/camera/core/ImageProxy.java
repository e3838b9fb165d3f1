// Stand-in for androidx.camera:camera-core (not served by the registry): one YUV_420_888 frame of the analysis.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    interface PlaneProxy {
        ByteBuffer getBuffer();

        int getRowStride();

        int getPixelStride();
    }

    PlaneProxy[] getPlanes();

    int getWidth();

    int getHeight();

    /** ImageFormat.YUV_420_888 for the stand-in's frames. */
    int getFormat();

    ImageInfo getImageInfo();

    /** The frame as an android.media.Image (the stand-in builds one over the same planes). */
    android.media.Image getImage();

    @Override
    void close();
}
