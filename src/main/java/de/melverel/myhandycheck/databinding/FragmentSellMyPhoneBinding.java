/*
 * Gives typed access to the views of the fragment_sell_my_phone layout and to the
 * SellMyPhoneViewModel bound to it. The protected constructor passes the binding component, root
 * view and local field count to ViewDataBinding, then stores each view argument in the final field
 * of the same name. The three public static entry points add DataBindingUtil's default component
 * and forward to the deprecated overloads. Those overloads either inflate
 * R.layout.fragment_sell_my_phone through inflateInternal or bind an existing view to that layout
 * id. Concrete subclasses supply setViewModel; this class only declares mViewModel and returns it
 * from getViewModel.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView;

public abstract class FragmentSellMyPhoneBinding extends ViewDataBinding {

  @NonNull
  public final AppButton acceptButton;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppButton buttonContainerApp;

  @NonNull
  public final AppButton buttonContainerAppEbay;

  @NonNull
  public final AppButton buttonContainerAppKaputt;

  @NonNull
  public final AppButton buttonExpose;

  @NonNull
  public final AppButton buttonExposeEbay;

  @NonNull
  public final FrameLayout buyShowMore;

  @NonNull
  public final CardView cardBuy;

  @NonNull
  public final CardView cardSell;

  @NonNull
  public final AppButton declineButton;

  @NonNull
  public final AppTextView detail;

  @NonNull
  public final ImageView dots;

  @NonNull
  public final AppTextView exposeDetail;

  @NonNull
  public final AppTextView exposeDetailEbay;

  @NonNull
  public final AppTextView exposeDetailKaputt;

  @NonNull
  public final AppTextView exposeDetailMarktde;

  @NonNull
  public final AppTextView exposeHeader;

  @NonNull
  public final AppTextView exposeHeaderEbay;

  @NonNull
  public final AppTextView exposeHeaderKaputt;

  @NonNull
  public final AppTextView exposeHeaderMarktde;

  @NonNull
  public final ImageView exposeImage;

  @NonNull
  public final ImageView exposeImageEbay;

  @NonNull
  public final ImageView exposeImageKaputt;

  @NonNull
  public final ImageView exposeImageMarktde;

  @NonNull
  public final AppTextView exposeNoPrice;

  @NonNull
  public final AppTextView exposeNoPriceEbay;

  @NonNull
  public final AppTextView exposeNoPriceMarktde;

  @NonNull
  public final AppTextView exposePrice;

  @NonNull
  public final AppTextView exposePriceEbay;

  @NonNull
  public final AppTextView exposePriceMarktde;

  @NonNull
  public final AppTextView germanExposeHeader;

  @NonNull
  public final ImageView germanExposeImage;

  @NonNull
  public final AppTextView guideDetail;

  @NonNull
  public final AppTextView guideHeader;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final ImageView image;

  /**
   * informationRecycler, offerAdapter, sellSubmitRecycler, suggestionBuyRecycler and
   * suggestionRecycler are all RecyclerView instances, and nothing in this class gives any of them
   * an adapter or a layout manager.
   */
  @NonNull
  public final RecyclerView informationRecycler;

  /**
   * This field is typed as RecyclerView, so code that reads it gets the list view itself and has
   * to set any adapter on that view.
   */
  @NonNull
  public final RecyclerView offerAdapter;

  @NonNull
  public final AppTextView offerDetail;

  @NonNull
  public final AppTextView offerHeader;

  @NonNull
  public final AppTextView offerPrice;

  @NonNull
  public final AppTextView offerSmallAccepted;

  @NonNull
  public final AppTextView offerSmallHeader;

  @NonNull
  public final AppTextView offerSmallPrice;

  @NonNull
  public final AppTextView offerStands;

  @NonNull
  public final AppTextView offerTo;

  @NonNull
  public final LinearLayout priceCompare;

  /**
   * priceGuarantee is the only field typed as AppUnderlinedTextView. Changing its type also means
   * changing the matching constructor parameter, because the two must agree for the assignment to
   * compile.
   */
  @NonNull
  public final AppUnderlinedTextView priceGuarantee;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final AppTextView publishedDetailEbay;

  @NonNull
  public final AppTextView publishedDetailMarktde;

  @NonNull
  public final AppTextView publishedHeaderEbay;

  @NonNull
  public final AppTextView publishedHeaderMarktde;

  @NonNull
  public final ImageView publishedImageEbay;

  @NonNull
  public final ImageView publishedImageMarktde;

  @NonNull
  public final FrameLayout sellShowMore;

  @NonNull
  public final RecyclerView sellSubmitRecycler;

  @NonNull
  public final AppBoldTextView showLess;

  @NonNull
  public final AppBoldTextView showLessOffer;

  @NonNull
  public final AppTextView steps;

  @NonNull
  public final RecyclerView suggestionBuyRecycler;

  @NonNull
  public final RecyclerView suggestionRecycler;

  /**
   * A plain CheckBox: its checked state is not bound to the view model anywhere in this class, so
   * callers have to read it directly.
   */
  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final AppTextView termsText;

  @Bindable
  protected SellMyPhoneViewModel mViewModel;

  /**
   * Only subclasses can call this constructor. _localFieldCount is not used here and goes straight
   * to ViewDataBinding, which sizes its observable slots from it.
   */
  protected FragmentSellMyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton acceptButton, LinearLayout buttonContainer, AppButton buttonContainerApp,
      AppButton buttonContainerAppEbay, AppButton buttonContainerAppKaputt, AppButton buttonExpose,
      AppButton buttonExposeEbay, FrameLayout buyShowMore, CardView cardBuy, CardView cardSell,
      AppButton declineButton, AppTextView detail, ImageView dots, AppTextView exposeDetail,
      AppTextView exposeDetailEbay, AppTextView exposeDetailKaputt,
      AppTextView exposeDetailMarktde, AppTextView exposeHeader, AppTextView exposeHeaderEbay,
      AppTextView exposeHeaderKaputt, AppTextView exposeHeaderMarktde, ImageView exposeImage,
      ImageView exposeImageEbay, ImageView exposeImageKaputt, ImageView exposeImageMarktde,
      AppTextView exposeNoPrice, AppTextView exposeNoPriceEbay, AppTextView exposeNoPriceMarktde,
      AppTextView exposePrice, AppTextView exposePriceEbay, AppTextView exposePriceMarktde,
      AppTextView germanExposeHeader, ImageView germanExposeImage, AppTextView guideDetail,
      AppTextView guideHeader, ImageView guideImage, AppTextView header, ImageView image,
      RecyclerView informationRecycler, RecyclerView offerAdapter, AppTextView offerDetail,
      AppTextView offerHeader, AppTextView offerPrice, AppTextView offerSmallAccepted,
      AppTextView offerSmallHeader, AppTextView offerSmallPrice, AppTextView offerStands,
      AppTextView offerTo, LinearLayout priceCompare, AppUnderlinedTextView priceGuarantee,
      ImageView productImage, AppTextView publishedDetailEbay, AppTextView publishedDetailMarktde,
      AppTextView publishedHeaderEbay, AppTextView publishedHeaderMarktde,
      ImageView publishedImageEbay, ImageView publishedImageMarktde, FrameLayout sellShowMore,
      RecyclerView sellSubmitRecycler, AppBoldTextView showLess, AppBoldTextView showLessOffer,
      AppTextView steps, RecyclerView suggestionBuyRecycler, RecyclerView suggestionRecycler,
      CheckBox termsCheckbox, AppTextView termsText) {
    // The super call has to come first in Java, so the base binding state exists before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // The assignments follow the parameter order one to one. Many parameters share the type
    // AppTextView or ImageView, so two arguments swapped at the call site would still compile but
    // would wire the wrong views.
    this.acceptButton = acceptButton;
    this.buttonContainer = buttonContainer;
    this.buttonContainerApp = buttonContainerApp;
    this.buttonContainerAppEbay = buttonContainerAppEbay;
    this.buttonContainerAppKaputt = buttonContainerAppKaputt;
    this.buttonExpose = buttonExpose;
    this.buttonExposeEbay = buttonExposeEbay;
    this.buyShowMore = buyShowMore;
    this.cardBuy = cardBuy;
    this.cardSell = cardSell;
    this.declineButton = declineButton;
    this.detail = detail;
    this.dots = dots;
    this.exposeDetail = exposeDetail;
    this.exposeDetailEbay = exposeDetailEbay;
    this.exposeDetailKaputt = exposeDetailKaputt;
    this.exposeDetailMarktde = exposeDetailMarktde;
    this.exposeHeader = exposeHeader;
    this.exposeHeaderEbay = exposeHeaderEbay;
    this.exposeHeaderKaputt = exposeHeaderKaputt;
    this.exposeHeaderMarktde = exposeHeaderMarktde;
    this.exposeImage = exposeImage;
    this.exposeImageEbay = exposeImageEbay;
    this.exposeImageKaputt = exposeImageKaputt;
    this.exposeImageMarktde = exposeImageMarktde;
    this.exposeNoPrice = exposeNoPrice;
    this.exposeNoPriceEbay = exposeNoPriceEbay;
    this.exposeNoPriceMarktde = exposeNoPriceMarktde;
    this.exposePrice = exposePrice;
    this.exposePriceEbay = exposePriceEbay;
    this.exposePriceMarktde = exposePriceMarktde;
    this.germanExposeHeader = germanExposeHeader;
    this.germanExposeImage = germanExposeImage;
    this.guideDetail = guideDetail;
    this.guideHeader = guideHeader;
    this.guideImage = guideImage;
    this.header = header;
    this.image = image;
    this.informationRecycler = informationRecycler;
    this.offerAdapter = offerAdapter;
    this.offerDetail = offerDetail;
    this.offerHeader = offerHeader;
    this.offerPrice = offerPrice;
    this.offerSmallAccepted = offerSmallAccepted;
    this.offerSmallHeader = offerSmallHeader;
    this.offerSmallPrice = offerSmallPrice;
    this.offerStands = offerStands;
    this.offerTo = offerTo;
    this.priceCompare = priceCompare;
    this.priceGuarantee = priceGuarantee;
    this.productImage = productImage;
    this.publishedDetailEbay = publishedDetailEbay;
    this.publishedDetailMarktde = publishedDetailMarktde;
    this.publishedHeaderEbay = publishedHeaderEbay;
    this.publishedHeaderMarktde = publishedHeaderMarktde;
    this.publishedImageEbay = publishedImageEbay;
    this.publishedImageMarktde = publishedImageMarktde;
    this.sellShowMore = sellShowMore;
    this.sellSubmitRecycler = sellSubmitRecycler;
    this.showLess = showLess;
    this.showLessOffer = showLessOffer;
    this.steps = steps;
    this.suggestionBuyRecycler = suggestionBuyRecycler;
    this.suggestionRecycler = suggestionRecycler;
    this.termsCheckbox = termsCheckbox;
    this.termsText = termsText;
  }

  /**
   * The concrete binding decides how a new model is stored and how the views are then refreshed.
   */
  public abstract void setViewModel(@Nullable SellMyPhoneViewModel viewModel);

  /**
   * Returns null before the first setViewModel call, or after a null model has been set.
   */
  @Nullable
  public SellMyPhoneViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Forwards to the deprecated four-argument overload with DataBindingUtil's default component, so
   * both paths end in the same inflateInternal call.
   */
  @NonNull
  public static FragmentSellMyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no root given, the result comes from the overload that inflates with a null parent and
   * attachToRoot false, so the caller attaches the view itself.
   */
  @NonNull
  public static FragmentSellMyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that has already been inflated, using the default component.
   */
  @NonNull
  public static FragmentSellMyPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is handed on unchanged as an Object; a null component is allowed by the
   * annotation.
   */
  @Deprecated
  @NonNull
  public static FragmentSellMyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot only has an effect when root is not null.
    return ViewDataBinding.<FragmentSellMyPhoneBinding>inflateInternal(inflater, R.layout.fragment_sell_my_phone, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSellMyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is returned unattached.
    return ViewDataBinding.<FragmentSellMyPhoneBinding>inflateInternal(inflater, R.layout.fragment_sell_my_phone, null, false, component);
  }

  @Deprecated
  public static FragmentSellMyPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type; the cast relies on the binding created for this
    // layout id being a FragmentSellMyPhoneBinding.
    return (FragmentSellMyPhoneBinding)bind(component, view, R.layout.fragment_sell_my_phone);
  }
}
