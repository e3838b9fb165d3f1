/*
 * Exposes the 46 views of the activity_market_place layout as public final fields and carries the
 * MarketPlaceViewModel variable for that layout. Instances come from the static inflate and bind
 * factories. Each of these resolves to ViewDataBinding.inflateInternal or the inherited bind,
 * keyed by R.layout.activity_market_place. A subclass supplies the view references through the
 * protected constructor and implements setViewModel. The screen mixes plain Android widgets such
 * as EditText, Spinner, CheckBox and RecyclerView with the app's own AppButton, AppTextView,
 * AppBoldTextView and ExpandableTextView types, so callers must use the type each field declares.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;
import de.melverel.myhandycheck.mvvm.util.ui.ExpandableTextView;

/**
 * Each view field is final and annotated non-null. The annotation is not checked at runtime, so
 * the guarantee rests on the subclass passing real views.
 */
public abstract class ActivityMarketPlaceBinding extends ViewDataBinding {
  @NonNull
  public final AppButton continueButton;

  /**
   * Declared as a plain TextView rather than one of the app's own text view types.
   */
  @NonNull
  public final TextView debugStatus;

  @NonNull
  public final AppBoldTextView description;

  @NonNull
  public final AppButton descriptionCopy;

  @NonNull
  public final ExpandableTextView descriptionDetail;

  @NonNull
  public final EditText descriptionDetailInput;

  @NonNull
  public final AppBoldTextView descriptionMore;

  @NonNull
  public final AppButton descriptionSave;

  /**
   * divider and dividerSecond are typed only as View, so nothing beyond View methods can be
   * reached without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final AppTextView ebayPriceSummary;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final AppBoldTextView emailTitle;

  @NonNull
  public final AppBoldTextView emailTitleEbay;

  @NonNull
  public final AppBoldTextView header;

  @NonNull
  public final AppTextView informationText;

  /**
   * A Spinner, like priceTypeSpinner. The binding holds only the widget, so its items and
   * selection come from whatever code sets an adapter on it.
   */
  @NonNull
  public final Spinner language;

  @NonNull
  public final RelativeLayout loadingContainer;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final AppTextView locationInput;

  @NonNull
  public final AppBoldTextView locationTitle;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final AppBoldTextView phoneTitle;

  @NonNull
  public final AppBoldTextView photos;

  @NonNull
  public final AppButton photosAdd;

  @NonNull
  public final AppBoldTextView photosHint;

  /**
   * Exposes only the RecyclerView itself; any adapter is set by code outside this binding.
   */
  @NonNull
  public final RecyclerView photosRecycler;

  @NonNull
  public final AppButton photosShare;

  @NonNull
  public final EditText priceInput;

  @NonNull
  public final AppTextView priceTitle;

  @NonNull
  public final Spinner priceTypeSpinner;

  @NonNull
  public final AppTextView priceTypeTitle;

  /**
   * privacyCheckbox and termsCheckbox are standard CheckBox widgets, so their state is read with
   * isChecked.
   */
  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final AppBoldTextView stepTwo;

  @NonNull
  public final AppBoldTextView technicalDetails;

  @NonNull
  public final AppButton technicalDetailsCopy;

  @NonNull
  public final AppBoldTextView technicalDetailsMore;

  @NonNull
  public final ExpandableTextView technicalDetailsText;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final AppBoldTextView title;

  @NonNull
  public final AppButton titleCopy;

  @NonNull
  public final AppBoldTextView titleDetails;

  @NonNull
  public final EditText titleDetailsInput;

  @NonNull
  public final AppButton titleSave;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppTextView txtToolbarTitle;

  /**
   * Stored by a subclass's setViewModel and returned by getViewModel; it is null until one is set.
   */
  protected MarketPlaceViewModel mViewModel;

  /**
   * The arguments are stored in the order they are declared. Many share a type, such as the
   * EditTexts, AppButtons and AppBoldTextViews, so swapping two of them would still compile but
   * would wire the wrong widgets to the fields.
   */
  protected ActivityMarketPlaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton continueButton, TextView debugStatus, AppBoldTextView description,
      AppButton descriptionCopy, ExpandableTextView descriptionDetail,
      EditText descriptionDetailInput, AppBoldTextView descriptionMore, AppButton descriptionSave,
      View divider, View dividerSecond, AppTextView ebayPriceSummary, EditText emailInput,
      AppBoldTextView emailTitle, AppBoldTextView emailTitleEbay, AppBoldTextView header,
      AppTextView informationText, Spinner language, RelativeLayout loadingContainer,
      ProgressBar loadingIcon, AppTextView locationInput, AppBoldTextView locationTitle,
      EditText phoneInput, AppBoldTextView phoneTitle, AppBoldTextView photos, AppButton photosAdd,
      AppBoldTextView photosHint, RecyclerView photosRecycler, AppButton photosShare,
      EditText priceInput, AppTextView priceTitle, Spinner priceTypeSpinner,
      AppTextView priceTypeTitle, CheckBox privacyCheckbox, AppBoldTextView stepTwo,
      AppBoldTextView technicalDetails, AppButton technicalDetailsCopy,
      AppBoldTextView technicalDetailsMore, ExpandableTextView technicalDetailsText,
      CheckBox termsCheckbox, AppBoldTextView title, AppButton titleCopy,
      AppBoldTextView titleDetails, EditText titleDetailsInput, AppButton titleSave, Toolbar toolbar,
      AppTextView txtToolbarTitle) {
    // The binding component, the root view and the local field count go to ViewDataBinding before
    // any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.debugStatus = debugStatus;
    this.description = description;
    this.descriptionCopy = descriptionCopy;
    this.descriptionDetail = descriptionDetail;
    this.descriptionDetailInput = descriptionDetailInput;
    this.descriptionMore = descriptionMore;
    this.descriptionSave = descriptionSave;
    this.divider = divider;
    this.dividerSecond = dividerSecond;
    this.ebayPriceSummary = ebayPriceSummary;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
    this.emailTitleEbay = emailTitleEbay;
    this.header = header;
    this.informationText = informationText;
    this.language = language;
    this.loadingContainer = loadingContainer;
    this.loadingIcon = loadingIcon;
    this.locationInput = locationInput;
    this.locationTitle = locationTitle;
    this.phoneInput = phoneInput;
    this.phoneTitle = phoneTitle;
    this.photos = photos;
    this.photosAdd = photosAdd;
    this.photosHint = photosHint;
    this.photosRecycler = photosRecycler;
    this.photosShare = photosShare;
    this.priceInput = priceInput;
    this.priceTitle = priceTitle;
    this.priceTypeSpinner = priceTypeSpinner;
    this.priceTypeTitle = priceTypeTitle;
    this.privacyCheckbox = privacyCheckbox;
    this.stepTwo = stepTwo;
    this.technicalDetails = technicalDetails;
    this.technicalDetailsCopy = technicalDetailsCopy;
    this.technicalDetailsMore = technicalDetailsMore;
    this.technicalDetailsText = technicalDetailsText;
    this.termsCheckbox = termsCheckbox;
    this.title = title;
    this.titleCopy = titleCopy;
    this.titleDetails = titleDetails;
    this.titleDetailsInput = titleDetailsInput;
    this.titleSave = titleSave;
    this.toolbar = toolbar;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  /**
   * Abstract, so the concrete binding decides how a new view model is stored and whether it
   * triggers a rebind.
   */
  public abstract void setViewModel(@Nullable MarketPlaceViewModel viewModel);

  @Nullable
  public MarketPlaceViewModel getViewModel() {
    // Returns the last value a subclass stored, or null.
    return mViewModel;
  }

  @NonNull
  public static ActivityMarketPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_market_place with DataBindingUtil's default component, attaching to root
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMarketPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal returning a binding created for activity_market_place.
    return (ActivityMarketPlaceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_market_place, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMarketPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, by way of the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMarketPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned root view has no parent until the caller adds
    // it.
    return (ActivityMarketPlaceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_market_place, null, false, component);
  }

  public static ActivityMarketPlaceBinding bind(@NonNull View view) {
    // For a view already inflated from activity_market_place; it creates a binding instead of a
    // new view tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMarketPlaceBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind with the layout id creates the binding; the cast assumes the view came
    // from that layout.
    return (ActivityMarketPlaceBinding)bind(component, view, R.layout.activity_market_place);
  }
}
