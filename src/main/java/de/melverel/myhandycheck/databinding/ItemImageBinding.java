/*
 * Declares the binding type for the item_image layout. It holds no view fields, only a @Bindable
 * CameraImageAdapterViewModel. setViewModel is left to a subclass, and getViewModel returns the
 * stored model or null. The static inflate and bind methods add DataBindingUtil's default
 * component and forward to deprecated overloads, which inflate or bind R.layout.item_image.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.diagnostics.tests.CameraImageAdapterViewModel;

public abstract class ItemImageBinding extends ViewDataBinding {

  /**
   * Null until a subclass's setViewModel stores a model.
   */
  @Bindable
  protected CameraImageAdapterViewModel mViewModel;

  protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // _localFieldCount goes straight to ViewDataBinding; this class tracks no observables of its
    // own.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable CameraImageAdapterViewModel viewModel);

  @Nullable
  public CameraImageAdapterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only takes effect when root is not null.
    return ViewDataBinding.<ItemImageBinding>inflateInternal(inflater, R.layout.item_image, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller has to attach the returned view.
    return ViewDataBinding.<ItemImageBinding>inflateInternal(inflater, R.layout.item_image, null, false, component);
  }

  @Deprecated
  public static ItemImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding created for this layout id being an ItemImageBinding.
    return (ItemImageBinding)bind(component, view, R.layout.item_image);
  }
}
