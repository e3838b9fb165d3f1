/*
 * Declares the binding type for the item_prereq_ready_two layout, a row that also has a
 * SwitchCompat. It holds doItButton, enabledSwitch and the ReadyViewModel, and leaves setViewModel
 * to the concrete class. The static inflate and bind helpers pass R.layout.item_prereq_ready_two
 * to the library and fill in the default binding component when none is given.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView;

/**
 * Subclasses pass both mapped views through the constructor and must update the views when
 * setViewModel is called.
 */
public abstract class ItemPrereqReadyTwoBinding extends ViewDataBinding {
  @NonNull
  public final AppUnderlinedTextView doItButton;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @Bindable
  protected ReadyViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields a subclass may register with the base
   * class.
   */
  protected ItemPrereqReadyTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppUnderlinedTextView doItButton, SwitchCompat enabledSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doItButton = doItButton;
    this.enabledSwitch = enabledSwitch;
  }

  public abstract void setViewModel(@Nullable ReadyViewModel viewModel);

  @Nullable
  public ReadyViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemPrereqReadyTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPrereqReadyTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPrereqReadyTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPrereqReadyTwoBinding>inflateInternal(inflater, R.layout.item_prereq_ready_two, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPrereqReadyTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ItemPrereqReadyTwoBinding>inflateInternal(inflater, R.layout.item_prereq_ready_two, null, false, component);
  }

  public static ItemPrereqReadyTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPrereqReadyTwoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of R.layout.item_prereq_ready_two; the cast relies on the
    // library returning this layout's binding class.
    return (ItemPrereqReadyTwoBinding)bind(component, view, R.layout.item_prereq_ready_two);
  }
}
