package de.melverel.diagnostics.utils.gfx;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import de.melverel.diagnostics.utils.io.Logger;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Static helpers for bitmap decoding, display size and camera preview size selection.
 */
public class GFXUtils {

	private static final String TAG = "GFXUtils";

	public static void setImageResourceSaveMem(final ImageView imageView,
			int resourceId) {
		if (imageView == null) {
			return;
		}

		// Height limit is 10, but the smaller of the two ratios wins. E.g. a 2000x1500 image on a
		// 1080 px display: height ratio 150, width ratio 2, so it is sampled by 2.
		Bitmap imageBitmap = decodeSampledBitmapFromResource(imageView
				.getContext().getResources(), resourceId,
				getDisplayWidthPixels(imageView.getContext()), 10);

		imageView.setImageBitmap(imageBitmap);
	}

	public static void showCentralIconIfNotTooSmall(int iconId,
			ImageView imageView, int imageBoxWidth) {
		Logger.verb(TAG, "runnable check - show Central Icon if not too small");
		maybeShowImage(iconId, imageView, imageBoxWidth);
	}

	/**
	 * Converts dp to pixels.
	 * 
	 * @param dp
	 * @param context
	 * @return Pixel-value.
	 */
	/** The color with its alpha set to opacity percent (0 transparent .. 100 opaque). */
	public static int modifyColorOpacity(int color, int opacity) {
		return (color & 0x00FFFFFF) | (Math.round(Math.max(0, Math.min(100, opacity)) * 2.55f) << 24);
	}

	public static int getColor(Context context, int colorResId) {
		return androidx.core.content.ContextCompat.getColor(context, colorResId);
	}

	public static int convertDpToPixels(int dp, Context context) {
		// Rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dp * scale + 0.5f);

		return pixels;
	}

	/**
	 * Always decodes at full size; the bounds pass only reads the size, which does not change the
	 * result. Null data or any decode failure returns null.
	 */
	public static Bitmap getBitmapFromData(final byte[] jpegData) {
		try {
			// lets get the info about the sizes without fully loading the
			// Bitmap into memory:
			BitmapFactory.Options options = new BitmapFactory.Options();

			// set 'inJustDecodeBounds' to true and the decoder will return null
			// (no bitmap), but the 'out...' fields will still be set, allowing
			// the caller to query the bitmap without having to allocate the
			// memory for its pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

			float width_tmp = options.outWidth, height_tmp = options.outHeight;

			Timber.d("Got size: %s x %s", width_tmp, height_tmp);

			BitmapFactory.Options finalOptions = new BitmapFactory.Options();
			// desired scale of 1 = none
			finalOptions.inSampleSize = 1;

			return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length,
					finalOptions);

		} catch (Throwable throwable) {
			Timber.e(throwable, "getScaledBitmapFromData failed");
		}
		return null;
	}

	public static Bitmap getScaledBitmapFromData(final byte[] jpegData,
			final float desired) {
		try {
			// lets get the info about the sizes without fully loading the
			// Bitmap into memory:
			BitmapFactory.Options options = new BitmapFactory.Options();

			// set 'inJustDecodeBounds' to true and the decoder will return null
			// (no bitmap), but the 'out...' fields will still be set, allowing
			// the caller to query the bitmap without having to allocate the
			// memory for its pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

			float width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1;
			// Halves until one more halving would put both sides under desired. E.g. 4000x3000
			// with desired 1000: 2000x1500, then 1000x750, so scale is 4.
			while (true) {
				if (width_tmp / 2f < desired && height_tmp / 2f < desired)
					break;
				width_tmp /= 2f;
				height_tmp /= 2f;
				scale *= 2;
			}

			Logger.dbg("getScaledBitmapFromData", "scale = " + scale);

			// decode with inSampleSize
			BitmapFactory.Options finalOptions = new BitmapFactory.Options();
			finalOptions.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length,
					finalOptions);

		} catch (Throwable throwable) {
			Timber.e(throwable, "getScaledBitmapFromData failed");
		}
		return null;
	}

	/**
	 * The context is not used; every caller gets the same value.
	 */
	public static int getDisplayWidthPixels(Context context) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		return width;
	}

	public static int getDisplayHeightPixels(Context context) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		int screenHeight = displayMetrics.heightPixels;
		return screenHeight;
	}

	private static void maybeShowImage(final int iconId,
			final ImageView imageView, final int imageBoxWidth) {
		if (imageView == null) {
			return;
		}

		Logger.verb(TAG, "showing image");
		imageView.setVisibility(View.VISIBLE);
		GFXUtils.setImageResourceSaveMem(imageView, iconId);
	}

	private static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The same options object is reused for the real decode, so these two flags apply to it
		// too.
		options.inJustDecodeBounds = true;
		options.inInputShareable = true;
		options.inPurgeable = true;

		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Ratios are rounded, e.g. 2000/1080 = 1.85 becomes 2. The smaller ratio keeps at least
		// one side near or above its request.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float) height
					/ (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value
			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}
		return inSampleSize;
	}

	/**
	 * Gets an optimal size based on the targeted with & height. Should be close
	 * to the aspect ratio for best results
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes,
			int targetWidth, int targetHeight) {
		// A null list returns null, and so does an empty one, since no size is ever picked.
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minimumDiff = Double.MAX_VALUE;
		ArrayList<Camera.Size> potentialSizes = new ArrayList<Camera.Size>();
		boolean isFirstSize = true;

		for (Camera.Size size : sizes) {
			if (isFirstSize) {
				isFirstSize = false;
			}

			double targetRation = targetHeight / (double) targetWidth;
			System.out
					.println("@@@@@@@@@@@@@@@@ 1 target ration w: "
							+ (size.width / (double) size.height) + " h "
							+ (size.height / (double) size.width));

			// use to find best size used for output
			double ratio = size.width / (double) size.height;

			if (ratio <= (targetRation + 0.5 )
					&& ratio >= (targetRation - 0.5 )) {
				System.out.println("@@@@@@@@@@@@@ p opt size: " + size.width
						+ " " + size.height);
				System.out
						.println("@@@@@@@@@@@@@@@@ 2 target ration w: "
								+ (size.width / (double) size.height) + " h "
								+ (size.height / (double) size.width));
				optimalSize = size;
			}

			Timber.i("available size: %s x %s", size.width, size.height);

			if (ratio > (targetRation + 0.5) || ratio < (targetRation - 0.5)) {
				continue;
			}

			if (Math.abs(size.height - targetHeight) < minimumDiff) {
				optimalSize = size;
				minimumDiff = Math.abs(size.height - targetHeight);
			}

			if (size.width >= targetWidth) {
				Timber.i("  - adding potential size: %s x %s", size.width, size.height);
				potentialSizes.add(size);
				optimalSize = size;
			}
		}

		if (optimalSize != null) {
			for (Camera.Size potential : potentialSizes) {
				if (optimalSize.height < potential.height
						&& optimalSize.width < potential.width) {
					optimalSize = potential;
				}
			}
		}

		if (optimalSize == null) {
			minimumDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minimumDiff) {
					optimalSize = size;
					minimumDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		if (optimalSize != null) {
			Timber.i("selected optimal size: %s x %s", optimalSize.width, optimalSize.height);
		} else {
			Timber.w("Could not get optimal size, it is null");
		}

		return optimalSize;
	}
}
