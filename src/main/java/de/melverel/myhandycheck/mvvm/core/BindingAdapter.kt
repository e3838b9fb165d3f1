/*
 * Extension functions that push view-model values into Android widgets: checked state,
 * string-resource text, drawables, enabled state, visibility, and images loaded through Glide or
 * from a file path. Most setters ignore a null input and leave the view as it was, so a value that
 * is not yet available does not reset the widget. The Slider pair supports a two-way binding: the
 * listener setter reports each change through the InverseBindingListener, and the getter reads the
 * current value back.
 */
package de.melverel.myhandycheck.mvvm.core

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.slider.Slider
import com.hololo.app.photogallery.pojo.ImageModel
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.utils.ui.RadioGridGroup
import java.io.File
import timber.log.Timber

@Suppress("unused")
object BindingAdapter {

    @JvmStatic
    fun RadioGroup.checkedButton(value: Int?) {
        if (value != null)
            findViewById<RadioButton>(value)?.let {
                it.isChecked = true
            }
    }

    @JvmStatic
    fun Switch.checkedButton(value: Boolean?) {
        if (value != null)
            isChecked = value
    }

    @JvmStatic
    fun RadioGridGroup.checkedButton(value: Int?) {
        if (value != null)
            check(value)
    }

    @JvmStatic
    fun TextView.setText(value: Int?) {
        if (value != null && value >= 1) {
            setText(value)
            tag = value
        }
    }

    @JvmStatic
    fun AppButton.setText(value: Int?) {
        if (value != null && value >= 1) {
            setText(value)
            tag = value
        }
    }

    @JvmStatic
    fun ImageView.setDrawable(value: Int?) {
        if (value != null && value != -1) {
            setImageResource(value)
        }
    }

    @JvmStatic
    fun View.setEnabled(value: Boolean) {
        isEnabled = value
    }

    @JvmStatic
    fun View.setVisibilty(value: Boolean) {
        visibility = View.GONE
        visibility = if (value) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun View.setVisibiltyInv(value: Boolean) {
        visibility = View.INVISIBLE
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    fun View.setVisibiltyNot(value: Boolean) {
        visibility = View.GONE
        visibility = if (value) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun View.setVisibiltyNotInv(value: Boolean) {
        visibility = View.INVISIBLE
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

    @JvmStatic
    fun ImageView.loadImage(value: ImageModel?) {

        // A null model shows the photo drawable directly, without starting a Glide request.
        if (value == null) {
            setImageResource(R.drawable.photo)
        } else {
            // Type 0 selects the URL as the source, and any other type the URI. The load times
            // out after 15000 ms (15 s), and the placeholder is shown until the load completes.
            Glide.with(this).load(if (value.type == 0) value.url else value.uri).timeout(15000).apply {
                listener(errorListener)
                placeholder(R.drawable.photo)
            }.into(this)
        }
    }

    @JvmStatic
    fun ImageView.loadImage(value: de.melverel.myhandycheck.mvvm.pojo.ImageModel?) {
        if (value == null) {
            setImageResource(R.drawable.photo)
        } else {
            setImageURI(Uri.fromFile(File(value.src)))
        }
    }

    @JvmStatic
    fun Slider.setSliderListeners(attrChange: InverseBindingListener) {
        // Fires on every value change, whether from the user or from code, so the bound value can
        // be re-read through getSliderValue.
        addOnChangeListener(Slider.OnChangeListener { _, _, _ -> attrChange.onChange() })
    }

    @JvmStatic
    fun Slider.getSliderValue(): Float {
        return value
    }

    @JvmStatic
    val errorListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Timber.e(e)
            return true
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}
