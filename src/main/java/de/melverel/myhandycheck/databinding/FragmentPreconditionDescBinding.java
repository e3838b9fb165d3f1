/*
 * Declares the data-binding base for the precondition description layout. It holds only the
 * bindable view model, with no view references, and its static factories inflate or bind
 * fragment_precondition_desc through ViewDataBinding. The subclass implements setViewModel.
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
import de.melverel.myhandycheck.mvvm.ui.precondition.PreconditionDescViewModel;

public abstract class FragmentPreconditionDescBinding extends ViewDataBinding {
  @Bindable
  protected PreconditionDescViewModel mViewModel;

  /**
   * Only the local observable slot count is passed up, since this layout exposes no view fields.
   */
  protected FragmentPreconditionDescBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable PreconditionDescViewModel viewModel);

  @Nullable
  public PreconditionDescViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPreconditionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreconditionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPreconditionDescBinding>inflateInternal(inflater, R.layout.fragment_precondition_desc, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPreconditionDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreconditionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPreconditionDescBinding>inflateInternal(inflater, R.layout.fragment_precondition_desc, null, false, component);
  }

  public static FragmentPreconditionDescBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPreconditionDescBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_precondition_desc, and the result is cast to this type.
    return (FragmentPreconditionDescBinding)bind(component, view, R.layout.fragment_precondition_desc);
  }
}
