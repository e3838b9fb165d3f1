/*
 * Hosts one SurfaceView child that shows a Camera preview, centred at the preview's aspect ratio.
 * setCamera reads the supported preview sizes and requests layout. onMeasure then picks
 * mPreviewSize from those sizes, and onLayout fits the child inside the view using that size. The
 * surface callbacks attach the camera to the holder when the surface is created, reapply the
 * preview size and restart the preview when it changes, and stop and release the camera when it is
 * destroyed.
 */
package de.melverel.diagnostics.utils.gfx;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import timber.log.Timber;

public class CameraSurfaceView extends ViewGroup implements SurfaceHolder.Callback {
	
	/**
	 * Camera supplied through setCamera; the surface callbacks reconnect it, restart its preview
	 * and finally release it.
	 */
	Camera mCamera;
    List<Camera.Size> mSupportedPreviewSizes;
    SurfaceHolder mHolder;
    SurfaceView mSurfaceView;
    /**
     * Set in onMeasure. While it is null, onLayout uses the view's own size and surfaceChanged
     * does nothing.
     */
    Camera.Size mPreviewSize;
    
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}

	public CameraSurfaceView(Context context) {
		super(context);
        init(context);
    }
	
	public Camera.Size getPreviewSize() {
		return this.mPreviewSize;
	}
	
	/**
	 * Reconnect and setPreviewDisplay sit in separate try blocks, so a failed reconnect still lets
	 * the holder be attached; errors are only logged.
	 */
	private void attachCamera(final SurfaceHolder holder) {
        try {
        	if(mCamera != null) {
        		mCamera.reconnect();
        	}
        } catch (Throwable e) {
        	Timber.e(e, "Exception caused by reconnect()");
        }
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (Throwable e) {
            Timber.e(e, "Exception caused by setPreviewDisplay()");
        }
	}
	
	protected void init(Context context) {
	    addView(mSurfaceView = new SurfaceView(context));

	    mHolder = mSurfaceView.getHolder();
	    mHolder.addCallback(this);
	    mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    if (changed && getChildCount() > 0) {
	        Timber.d("onLayout");
	        final View child = getChildAt(0);

	        final int width = r - l;
	        final int height = b - t;

	        // Until a preview size is chosen, the view's own ratio is used, so the child fills the
	        // whole view.
	        int previewWidth = width;
	        int previewHeight = height;

	        if (mPreviewSize != null) {
	            previewWidth = mPreviewSize.width;
	            previewHeight = mPreviewSize.height;
	        }

	        // Cross-multiplied aspect comparison: true when the view is wider than the preview.
	        // E.g. view 1080x1920, preview 640x480: 518400 < 1228800, so the else branch gives
	        // height 480 * 1080 / 640 = 810, laid out from 555 to 1365.
	        if (width * previewHeight > height * previewWidth) {
	            // The view is wider than the preview, so the child takes the full height and is
	            // centred horizontally between side bars.
	            final int scaledChildWidth = previewWidth * height / previewHeight;
	            child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
	        } else {
	            final int scaledChildHeight = previewHeight * width / previewWidth;
	            child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
	        }
	    }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
	    final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	    setMeasuredDimension(width, height);

	    if (mSupportedPreviewSizes != null) {
	        // The target is half the measured size; a 1080x1920 view asks for a size near 540x960.
	        mPreviewSize = GFXUtils.getOptimalPreviewSize(mSupportedPreviewSizes, width/2, height/2);
	    }
	}
	
	public void pause() {
		// Once the callback is removed, surface events no longer reach this view, so
		// surfaceDestroyed will not release the camera.
		mHolder.removeCallback(this);
	}
	
	public void setCamera(Camera camera) {
	    mCamera = camera;
	    
	    if (mCamera != null) {
			try {
				mSupportedPreviewSizes = mCamera.getParameters()
						.getSupportedPreviewSizes();
				// Requests a new measure so onMeasure can choose from the new list. If
				// getParameters throws, the previous list is kept.
				requestLayout();
			} catch (Throwable throwable) {
				Timber.w("CameraSurfaceView - empty parameters");
			}
	    }
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Timber.d("surface changed");
		if(mCamera != null && mPreviewSize != null) {
			Camera.Parameters parameters = null;
			try {
				mCamera.reconnect();
				// The preview is stopped before its size is changed, then restarted after
				// attachCamera has set the display.
				mCamera.stopPreview();
				mCamera.lock();

				parameters = mCamera.getParameters();
				parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
				requestLayout();
				
				mCamera.setParameters(parameters);
				mCamera.unlock();
				// start preview with new settings
				attachCamera(holder);
				mCamera.startPreview();
			} catch(Throwable throwable) {
				Timber.e(throwable, "set parameters failed, params: %s",
						parameters == null ? "null" : parameters.toString());
				// Falls back to the supported size closest to the surface's w x h when the chosen size could not be applied.
				if(parameters != null) {
					try {
						// Unlike onMeasure, this targets the full surface size. A null result
						// throws here, and that is only logged.
						Camera.Size fallback = GFXUtils.getOptimalPreviewSize(mSupportedPreviewSizes, w, h);
						parameters.setPreviewSize(fallback.width, fallback.height);
						mCamera.setParameters(parameters);
					} catch (Throwable fallbackError) {
						Timber.e(fallbackError, "fallback preview size could not be applied");
					}
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        attachCamera(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Timber.d("destroying surface now");
			if (mCamera != null) {
				try {
					mCamera.reconnect();
					mCamera.stopPreview();
					// Releases the camera given to setCamera; failures are printed and otherwise
					// ignored.
					mCamera.release();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
	}
}
