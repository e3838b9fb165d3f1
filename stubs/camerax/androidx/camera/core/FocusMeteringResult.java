// Stand-in for androidx.camera:camera-core (not served by the registry): the outcome of a focus request.
package androidx.camera.core;

public final class FocusMeteringResult {
    public boolean isFocusSuccessful() {
        return true;
    }
}
