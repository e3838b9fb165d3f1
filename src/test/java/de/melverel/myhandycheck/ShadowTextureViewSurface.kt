package de.melverel.myhandycheck

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.camera.core.CameraFrames
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The host's part of a TextureView: on a device the hardware renderer makes the view's SurfaceTexture when the
 * attached view is first drawn and tells its listener. Robolectric draws nothing, so this hands the listener a
 * surface of the view's size once the view is attached (a posted call runs then). The view's picture (getBitmap) is
 * then, as a camera preview's on a device, the frame that the stand-in camera sees.
 */
@Implements(TextureView::class)
class ShadowTextureViewSurface : ShadowView() {
    @RealObject
    private lateinit var textureView: TextureView

    @Implementation
    protected fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?) {
        reflector(TextureViewReflector::class.java, textureView).setSurfaceTextureListener(listener)
        if (listener != null) textureView.post {
            if (textureView.surfaceTextureListener === listener) listener.onSurfaceTextureAvailable(SurfaceTexture(0), textureView.width, textureView.height)
        }
    }

    @Implementation
    protected fun getBitmap(width: Int, height: Int): Bitmap? =
        CameraFrames.bitmap()?.takeIf { width > 0 && height > 0 }?.let { Bitmap.createScaledBitmap(it, width, height, true) }

    @ForType(TextureView::class)
    interface TextureViewReflector {
        @Direct
        fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?)
    }
}
