// Stand-in for androidx.camera:camera-core (not served by the registry): the CameraX set-up that App provides.
package androidx.camera.core;

/** The configuration CameraX is initialised with; an application supplies it through Provider. */
public final class CameraXConfig {

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }

    private final String implementation;

    public CameraXConfig(String implementation) {
        this.implementation = implementation;
    }

    /** The camera implementation this configuration selects, e.g. "camera2". */
    public String getImplementation() {
        return implementation;
    }
}
