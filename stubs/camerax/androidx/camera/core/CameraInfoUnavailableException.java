// Stand-in for androidx.camera:camera-core (not served by the registry): the camera's information can't be read.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message) {
        super(message);
    }
}
