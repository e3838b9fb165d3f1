/*
 * Declares the welcome-back screen's binding type: it exposes the action button and text view,
 * holds the WelcomeBackViewModel for subclasses, and offers static inflate and bind factories for
 * R.layout.activity_welcome_back. Each factory without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which does the actual inflation or
 * binding and casts the result. setViewModel is abstract, so the concrete binding can mark its
 * dirty state and request a rebind.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackViewModel;

public abstract class ActivityWelcomeBackBinding extends ViewDataBinding {

  @NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppButton action;

  @NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppTextView text;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it as is, so it is null until one
   * is set.
   */
  protected WelcomeBackViewModel mViewModel;

  protected ActivityWelcomeBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      de.melverel.myhandycheck.mvvm.util.ui.AppButton action,
      de.melverel.myhandycheck.mvvm.util.ui.AppTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.text = text;
  }

  public abstract void setViewModel(@Nullable WelcomeBackViewModel viewModel);

  @Nullable
  public WelcomeBackViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityWelcomeBackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_welcome_back, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWelcomeBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return (ActivityWelcomeBackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_welcome_back, null, false, component);
  }

  @NonNull
  public static ActivityWelcomeBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWelcomeBackBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast holds only if the view comes from this layout.
    return (ActivityWelcomeBackBinding)bind(component, view, R.layout.activity_welcome_back);
  }
}
