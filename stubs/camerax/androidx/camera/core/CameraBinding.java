// Stand-in for androidx.camera:camera-core (not served by the registry): binds use cases to the stand-in camera
// (what ProcessCameraProvider and CameraView do through the package-private UseCase.onBound).
package androidx.camera.core;

public final class CameraBinding {
    private CameraBinding() {}

    public static void bind(UseCase useCase, Camera camera) {
        useCase.onBound(camera);
    }

    public static void setTorch(boolean torch) {
        CameraFrames.torchOn = torch;
    }

    public static boolean isTorchOn() {
        return CameraFrames.torchOn;
    }
}
