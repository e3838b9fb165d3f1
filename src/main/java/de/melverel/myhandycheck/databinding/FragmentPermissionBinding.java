/*
 * Declares the data-binding base for the permission layout. It holds six view references and the
 * bindable view model, and the static factories inflate or bind the fragment_permission layout
 * through ViewDataBinding. The actual update logic lives in the subclass that implements
 * setViewModel.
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
import de.melverel.myhandycheck.mvvm.ui.permission.PermissionViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

public abstract class FragmentPermissionBinding extends ViewDataBinding {
  @NonNull
  public final AppButton closeAppButton;

  @NonNull
  public final AppButton confirmButton;

  @NonNull
  public final AppTextView desc;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppTextView title;

  @Bindable
  protected PermissionViewModel mViewModel;

  /**
   * The subclass passes the views already looked up from the bindings array, along with the number
   * of observable slots it registers.
   */
  protected FragmentPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton closeAppButton, AppButton confirmButton, AppTextView desc,
      AppTextView description, AppTextView header, AppTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeAppButton = closeAppButton;
    this.confirmButton = confirmButton;
    this.desc = desc;
    this.description = description;
    this.header = header;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable PermissionViewModel viewModel);

  @Nullable
  public PermissionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads delegate with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, R.layout.fragment_permission, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller adds the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, R.layout.fragment_permission, null, false, component);
  }

  public static FragmentPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // bind attaches to an existing view that must already have been inflated from
    // fragment_permission, and casts the result.
    return (FragmentPermissionBinding)bind(component, view, R.layout.fragment_permission);
  }
}
