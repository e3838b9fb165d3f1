// Stand-in for androidx.camera:camera-core (not served by the registry): a bound camera with its control and info.
package androidx.camera.core;

public final class Camera {
    private final CameraSelector selector;
    private final CameraControl control = new CameraControl();
    private final CameraInfo info = new CameraInfo();

    public Camera(CameraSelector selector) {
        this.selector = selector;
    }

    public CameraControl getCameraControl() {
        return control;
    }

    public CameraInfo getCameraInfo() {
        return info;
    }

    public CameraSelector getSelector() {
        return selector;
    }
}
