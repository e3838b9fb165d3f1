// Stand-in for androidx.camera:camera-camera2 (not served by the registry): capture request options on a use case
// builder; the stand-in camera has no capture requests, so the options are taken and not used.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;
import androidx.camera.core.ExtendableBuilder;

public final class Camera2Interop {
    private Camera2Interop() {}

    public static final class Extender<T> {
        public Extender(ExtendableBuilder<T> builder) {}

        public <V> Extender<T> setCaptureRequestOption(CaptureRequest.Key<V> key, V value) {
            return this;
        }
    }
}
