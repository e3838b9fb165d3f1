// Stand-in for androidx.camera:camera-core (not served by the registry): what the bound camera can do.
package androidx.camera.core;

public final class CameraInfo {
    public boolean hasFlashUnit() {
        return true;
    }

    public int getSensorRotationDegrees() {
        return 0;
    }
}
