// Stand-in for androidx.camera:camera-core (not served by the registry): torch and focus of the bound camera.
// Switching the torch switches the frames to the torch image of CameraFrames.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    public ListenableFuture<Void> enableTorch(boolean torch) {
        CameraFrames.torchOn = torch;
        return Futures.done(null);
    }

    /** The stand-in camera is always in focus: the request completes at once. */
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        return Futures.done(new FocusMeteringResult());
    }

    public ListenableFuture<Void> cancelFocusAndMetering() {
        return Futures.done(null);
    }
}
