// Stand-in for androidx.camera:camera-view (not served by the registry): the all-in-one camera view, bound to a
// lifecycle owner; its torch is the stand-in camera's torch (androidx.camera.core.CameraFrames).
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.CameraBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class CameraView extends FrameLayout {
    private boolean bound;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToLifecycle(LifecycleOwner owner) {
        bound = true;
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                bound = false;
                CameraBinding.setTorch(false);
            }
        });
    }

    public void enableTorch(boolean torch) {
        if (bound) CameraBinding.setTorch(torch);
    }

    public boolean isTorchOn() {
        return bound && CameraBinding.isTorchOn();
    }
}
