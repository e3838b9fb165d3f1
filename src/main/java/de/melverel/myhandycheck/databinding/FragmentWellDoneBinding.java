/*
 * Declares the binding type for the fragment_well_done layout. It holds no view fields, only a
 * @Bindable WellDoneViewModel. setViewModel is left to a subclass, and getViewModel returns the
 * stored model or null. The static inflate and bind methods add the default component and forward
 * to deprecated overloads, which inflate or bind R.layout.fragment_well_done.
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
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel;

public abstract class FragmentWellDoneBinding extends ViewDataBinding {

  @Bindable
  protected WellDoneViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding; FragmentWellDoneBindingImpl passes 3 for
   * its three observed values.
   */
  protected FragmentWellDoneBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable WellDoneViewModel viewModel);

  @Nullable
  public WellDoneViewModel getViewModel() {
    // Null until setViewModel has stored a model.
    return mViewModel;
  }

  @NonNull
  public static FragmentWellDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWellDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWellDoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWellDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only takes effect when root is not null.
    return ViewDataBinding.<FragmentWellDoneBinding>inflateInternal(inflater, R.layout.fragment_well_done, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentWellDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller has to attach the returned root view.
    return ViewDataBinding.<FragmentWellDoneBinding>inflateInternal(inflater, R.layout.fragment_well_done, null, false, component);
  }

  @Deprecated
  public static FragmentWellDoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding created for this layout id being a FragmentWellDoneBinding.
    return (FragmentWellDoneBinding)bind(component, view, R.layout.fragment_well_done);
  }
}
