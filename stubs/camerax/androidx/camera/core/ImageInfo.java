// Stand-in for androidx.camera:camera-core (not served by the registry): what is known about a frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
