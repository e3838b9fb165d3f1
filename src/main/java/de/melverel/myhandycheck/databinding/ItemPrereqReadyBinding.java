/*
 * Declares the binding type for the item_prereq_ready layout. It holds the doItButton view and the
 * ReadyViewModel and leaves setViewModel to the concrete class. Its static inflate and bind
 * helpers all end in one of two library calls keyed by R.layout.item_prereq_ready, and they fill
 * in the default binding component when none is given.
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
import de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView;

/**
 * Subclasses supply the mapped views through the constructor and must push a new view model into
 * the views when setViewModel is called.
 */
public abstract class ItemPrereqReadyBinding extends ViewDataBinding {
  @NonNull
  public final AppUnderlinedTextView doItButton;

  @Bindable
  protected ReadyViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register.
   */
  protected ItemPrereqReadyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppUnderlinedTextView doItButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doItButton = doItButton;
  }

  public abstract void setViewModel(@Nullable ReadyViewModel viewModel);

  @Nullable
  public ReadyViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemPrereqReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPrereqReadyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPrereqReadyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component is passed as is, and null is allowed here.
    return ViewDataBinding.<ItemPrereqReadyBinding>inflateInternal(inflater, R.layout.item_prereq_ready, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPrereqReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ItemPrereqReadyBinding>inflateInternal(inflater, R.layout.item_prereq_ready, null, false, component);
  }

  public static ItemPrereqReadyBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPrereqReadyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of R.layout.item_prereq_ready; the cast relies on the library
    // returning this layout's binding class.
    return (ItemPrereqReadyBinding)bind(component, view, R.layout.item_prereq_ready);
  }
}
