/*
 * Declares typed handles for every view in the item_offer layout that code needs, and a bindable
 * slot for an offer adapter view model. It also declares the static entry points that build a
 * binding for that layout. Every inflate overload ends in inflateInternal with
 * R.layout.item_offer, filling in the default component and, for the short forms, no parent and no
 * attachment. bind wraps an already inflated view. The concrete subclass supplies setViewModel and
 * decides which of these views receive data.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.sellphone.OfferAdapterViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView;

/**
 * Each view field is final and set once in the constructor, so the handles stay fixed for the life
 * of the binding.
 */
public abstract class ItemOfferBinding extends ViewDataBinding {
  @NonNull
  public final AppButton acceptButton;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppButton declineButton;

  @NonNull
  public final AppTextView offerDetail;

  @NonNull
  public final AppTextView offerHeader;

  @NonNull
  public final AppTextView offerPrice;

  @NonNull
  public final AppTextView offerStands;

  @NonNull
  public final AppTextView offerTo;

  @NonNull
  public final AppUnderlinedTextView priceGuarantee;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final AppBoldTextView showLess;

  /**
   * The subclass writes this in setViewModel and then calls notifyPropertyChanged; getViewModel
   * simply reads it back.
   */
  @Bindable
  protected OfferAdapterViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the subclass passes 2. The
   * view arguments arrive in the order the subclass casts them from its bindings array.
   */
  protected ItemOfferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton acceptButton, LinearLayout buttonContainer, AppButton declineButton,
      AppTextView offerDetail, AppTextView offerHeader, AppTextView offerPrice,
      AppTextView offerStands, AppTextView offerTo, AppUnderlinedTextView priceGuarantee,
      ImageView productImage, AppBoldTextView showLess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.buttonContainer = buttonContainer;
    this.declineButton = declineButton;
    this.offerDetail = offerDetail;
    this.offerHeader = offerHeader;
    this.offerPrice = offerPrice;
    this.offerStands = offerStands;
    this.offerTo = offerTo;
    this.priceGuarantee = priceGuarantee;
    this.productImage = productImage;
    this.showLess = showLess;
  }

  public abstract void setViewModel(@Nullable OfferAdapterViewModel viewModel);

  @Nullable
  public OfferAdapterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is inflated unattached and gets no layout params from a container.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent lets its layout params apply; attachToRoot decides whether the item is also
    // added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Even when the view is attached to root, the returned binding refers to the item's own views,
    // not to root.
    return ViewDataBinding.<ItemOfferBinding>inflateInternal(inflater, R.layout.item_offer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOfferBinding>inflateInternal(inflater, R.layout.item_offer, null, false, component);
  }

  public static ItemOfferBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOfferBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs the binding found for this view to be an ItemOfferBinding, so the view must
    // be the root of an item_offer layout.
    return (ItemOfferBinding)bind(component, view, R.layout.item_offer);
  }
}
