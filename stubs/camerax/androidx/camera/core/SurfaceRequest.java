// Stand-in for androidx.camera:camera-core (not served by the registry): a preview's request for a surface to draw
// into. The stand-in camera has no live picture, so its Preview makes no request; the members are those callers use.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public final class SurfaceRequest {
    private final Size resolution;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    public void addRequestCancellationListener(Executor executor, Runnable listener) {}

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {}

    public boolean willNotProvideSurface() {
        return true;
    }

    /** What became of a provided surface. */
    public static final class Result {}
}
