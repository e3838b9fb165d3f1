/*
 * Binds the activity_payment_information layout and carries its PaymentInformationViewModel
 * variable. The fields expose one RadioGroup, two RadioButtons, two LinearLayout containers and
 * two EditTexts. Instances come from the inflate and bind factories keyed by
 * R.layout.activity_payment_information. A subclass assigns the views through the protected
 * constructor and implements setViewModel.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel;

/**
 * The view fields are final and are set once, by the constructor.
 */
public abstract class ActivityPaymentInformationBinding extends ViewDataBinding {
  @NonNull
  public final EditText ibanEdittext;

  @NonNull
  public final RadioGroup paymentOptionRadioGroup;

  @NonNull
  public final LinearLayout paypalContainer;

  @NonNull
  public final EditText paypalEdittext;

  @NonNull
  public final RadioButton paypalOption;

  @NonNull
  public final RadioButton wiredOption;

  @NonNull
  public final LinearLayout wiredTransferContainer;

  /**
   * Null until a subclass's setViewModel stores a view model; getViewModel returns it unchanged.
   */
  protected PaymentInformationViewModel mViewModel;

  /**
   * The views are assigned in parameter order. A subclass must pass the two EditTexts, the two
   * RadioButtons and the two LinearLayouts each in their matching positions, because a swap
   * between same-typed views would still compile.
   */
  protected ActivityPaymentInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText ibanEdittext, RadioGroup paymentOptionRadioGroup,
      LinearLayout paypalContainer, EditText paypalEdittext, RadioButton paypalOption,
      RadioButton wiredOption, LinearLayout wiredTransferContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibanEdittext = ibanEdittext;
    this.paymentOptionRadioGroup = paymentOptionRadioGroup;
    this.paypalContainer = paypalContainer;
    this.paypalEdittext = paypalEdittext;
    this.paypalOption = paypalOption;
    this.wiredOption = wiredOption;
    this.wiredTransferContainer = wiredTransferContainer;
  }

  /**
   * Abstract; the concrete binding supplies the storage and decides whether a rebind follows.
   */
  public abstract void setViewModel(@Nullable PaymentInformationViewModel viewModel);

  @Nullable
  public PaymentInformationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPaymentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the layout is added to root only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaymentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes inflateInternal produced a binding for activity_payment_information.
    return (ActivityPaymentInformationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPaymentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaymentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the inflated view starts without a parent.
    return (ActivityPaymentInformationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment_information, null, false, component);
  }

  public static ActivityPaymentInformationBinding bind(@NonNull View view) {
    // Binds an existing view tree rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to the inherited bind keyed by the layout id; the cast assumes the view came from
    // that layout.
    return (ActivityPaymentInformationBinding)bind(component, view, R.layout.activity_payment_information);
  }
}
