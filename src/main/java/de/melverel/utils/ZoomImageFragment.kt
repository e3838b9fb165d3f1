/*
 * Shows an image file in a borderless dialog where it can be panned and zoomed, with an optional
 * text banner above it. Callers use showZoomFragment or setZoomListener, which pack the file path,
 * info text and orientation flags into the fragment arguments. onViewCreated reads them back,
 * decodes the file on a worker thread and hands the image to the zoom view on its UI thread. The
 * dialog dismisses itself when paused or stopped, and each dismissal is reported to
 * dismissListener.
 */
package de.melverel.utils

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import de.melverel.diagnostics.R
import de.melverel.diagnostics.core.BaseDiagnosticsActivity

import java.io.File

import kotlin.concurrent.thread

class ZoomImageFragment : DialogFragment() {

    /**
     * Invoked from onDismiss, always with null as its argument.
     */
    var dismissListener: ((v: Unit?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here, not in onViewCreated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val transparent = ContextCompat.getColor(context!!, R.color.black_85_percent)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(transparent))

        return inflater.inflate(R.layout.fragment_zoom_image, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(null)
    }

    /**
     * Dismissing on pause and stop keeps the dialog from remaining once the screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setTitle(null)
    }

    override fun onStop() {
        super.onStop()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.img_zoom_close).setOnClickListener {
            dismiss()
        }
        val imgPath = arguments?.getString("img_zoom_path")
        val info = arguments?.getString("info")
        // These defaults match those of showZoomFragment and also apply when no arguments were
        // set.
        val isFront = arguments?.getBoolean("is_front", false) ?: false
        val isRotate = arguments?.getBoolean("is_rotate", true) ?: true
        // Without info text the banner container is hidden; its close button hides it the same
        // way.
        if (info != null) {
            requireView().findViewById<TextView>(de.melverel.diagnostics.R.id.analyze_result)
                .apply {
                    text = info
                }
        } else {
            requireView().findViewById<FrameLayout>(de.melverel.diagnostics.R.id.analyze_container).apply {
                visibility = View.GONE
            }
        }

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            requireView().findViewById<FrameLayout>(de.melverel.diagnostics.R.id.analyze_container).apply {
                visibility = View.GONE
            }
        }

        if (imgPath != null) {
            val zoomView = requireView().findViewById<SubsamplingScaleImageView>(de.melverel.diagnostics.R.id.imgZoom)
            thread {
                // If the file cannot be decoded, the thread ends and nothing is shown.
                val bmp = BitmapFactory.decodeFile(imgPath) ?: return@thread
                zoomView
                    .apply {
                        post {
                            // Orientation is set only when rotation is on: front images turn 270
                            // degrees and come from the decoded bitmap, while others follow their
                            // EXIF tag and load from the path, since a bitmap carries no EXIF
                            // data. With rotation off, the bitmap is shown as is.
                            if (isRotate) setOrientation(if (isFront) 270 else com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
                            setImage(if (isRotate && !isFront) ImageSource.uri(imgPath) else ImageSource.bitmap(bmp))
                        }
                    }
            }
        }
    }

    companion object {

        fun newInstance(): ZoomImageFragment {
            return ZoomImageFragment().apply {
                setStyle(
                    STYLE_NO_FRAME,
                    R.style.TransparentDialog
                )
            }
        }

        fun setZoomListener(
            activity: BaseDiagnosticsActivity?,
            view: View?,
            file: File?,
            info: String? = null,
            isFront: Boolean = false
        ) {
            view?.setOnClickListener {
                showZoomFragment(
                    activity,
                    file,
                    info,
                    isFront
                )
            }
        }

        fun showZoomFragment(
            activity: BaseDiagnosticsActivity?,
            file: File?,
            info: String? = null,
            isFront: Boolean = false,
            isRotate: Boolean = true
        ): ZoomImageFragment {
            val fragment = newInstance()
            val bundle = Bundle()
            bundle.putString("img_zoom_path", file?.absolutePath)
            bundle.putBoolean("is_front", isFront)
            bundle.putBoolean("is_rotate", isRotate)
            bundle.putString("info", info)
            fragment.arguments = bundle
            // With a null activity the fragment is built but not shown, and it is still returned.
            activity?.let { fragment.show(it.supportFragmentManager, "") }
            return fragment
        }
    }
}
