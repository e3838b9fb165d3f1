/*
 * Declares the handles for the item_photo layout, a square image view and a remove image view, and
 * the bindable slot for a photos adapter view model. All inflate overloads end in inflateInternal,
 * and bind ends in a bind call with R.layout.item_photo, using the default component when none is
 * given. A concrete subclass supplies setViewModel and decides what the views show.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.marketplace.PhotosAdapterViewModel;
import de.melverel.myhandycheck.views.SquareImageView;

public abstract class ItemPhotoBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView image;

  @NonNull
  public final ImageView remove;

  @Bindable
  protected PhotosAdapterViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields for the concrete subclass.
   */
  protected ItemPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView image, ImageView remove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.remove = remove;
  }

  public abstract void setViewModel(@Nullable PhotosAdapterViewModel viewModel);

  @Nullable
  public PhotosAdapterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is true, the photo item is added to root; the binding
    // still refers to the item's own views.
    return ViewDataBinding.<ItemPhotoBinding>inflateInternal(inflater, R.layout.item_photo, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPhotoBinding>inflateInternal(inflater, R.layout.item_photo, null, false, component);
  }

  public static ItemPhotoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs the binding found for the view to be an ItemPhotoBinding, so the view must be
    // an item_photo root.
    return (ItemPhotoBinding)bind(component, view, R.layout.item_photo);
  }
}
