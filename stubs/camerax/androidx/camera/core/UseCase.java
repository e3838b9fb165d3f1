// Stand-in for androidx.camera:camera-core (not served by the registry): the base of the use cases bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
    Camera camera;

    /** Called by the stand-in provider when the use case is bound (camera set) or unbound (null). */
    void onBound(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
