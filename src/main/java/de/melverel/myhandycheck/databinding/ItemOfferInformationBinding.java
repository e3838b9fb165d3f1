/*
 * Declares the view handles of the item_offer_information layout, a container and a text view, and
 * the bindable slot for an offer information view model. It also declares inflate and bind entry
 * points that all resolve R.layout.item_offer_information, using the default component when none
 * is given. The concrete subclass implements setViewModel and moves data into the views.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.sellphone.OfferInformationViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

public abstract class ItemOfferInformationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppTextView text;

  @Bindable
  protected OfferInformationViewModel mViewModel;

  /**
   * The subclass passes 1 observed field and the views from bindings slot 0 (container, which is
   * the layout root) and slot 2 (text).
   */
  protected ItemOfferInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, AppTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.text = text;
  }

  public abstract void setViewModel(@Nullable OfferInformationViewModel viewModel);

  @Nullable
  public OfferInformationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemOfferInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated unattached.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOfferInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOfferInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is true, the row is added to root; the binding still
    // refers to the row's own views.
    return ViewDataBinding.<ItemOfferInformationBinding>inflateInternal(inflater, R.layout.item_offer_information, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemOfferInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOfferInformationBinding>inflateInternal(inflater, R.layout.item_offer_information, null, false, component);
  }

  public static ItemOfferInformationBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOfferInformationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs the binding found for the view to be an ItemOfferInformationBinding.
    return (ItemOfferInformationBinding)bind(component, view, R.layout.item_offer_information);
  }
}
