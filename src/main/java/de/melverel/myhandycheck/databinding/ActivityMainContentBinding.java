/*
 * Holds typed references to the 26 views of the activity_main_content layout and the WellDoneModel
 * variable bound to it. It also offers static factories that either inflate that layout or wrap a
 * view that is already inflated. Every factory ends in ViewDataBinding.inflateInternal or the
 * inherited bind, keyed by R.layout.activity_main_content. A concrete subclass fills the final
 * fields through the protected constructor and implements setModel, which stores into mModel.
 * Callers read the view fields directly and read the model back through getModel.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.rd.PageIndicatorView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.pojo.WellDoneModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;
import de.melverel.myhandycheck.views.SimpleViewPager;

/**
 * Each view field is final and annotated non-null, so it is assigned once, in the constructor. The
 * annotation is not checked at runtime, so that guarantee rests on the subclass passing real
 * views.
 */
public abstract class ActivityMainContentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppButton buyBtn;

  @NonNull
  public final AppButton closeAppButton;

  @NonNull
  public final AppButton confirmButton;

  @NonNull
  public final FrameLayout frMainScreen;

  @NonNull
  public final ImageView gradeSelect;

  @NonNull
  public final SimpleViewPager homeContentViewPager;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final LinearLayout onboardingContainer;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final ImageView phoneImage;

  @NonNull
  public final AppTextView priceHeader;

  @NonNull
  public final AppTextView priceString;

  @NonNull
  public final AppTextView privacyDetail;

  @NonNull
  public final AppButton retestButton;

  @NonNull
  public final AppButton sellBtn;

  @NonNull
  public final LinearLayout sellContainer;

  @NonNull
  public final AppCompatImageView sellImage;

  @NonNull
  public final AppButton sellMyPhone;

  @NonNull
  public final AppTextView sellPrice;

  @NonNull
  public final AppTextView sellSummary;

  @NonNull
  public final AppTextView sellText;

  @NonNull
  public final AppTextView sellTitle;

  @NonNull
  public final AppButton showTestReport;

  @NonNull
  public final AppButton transferBtn;

  /**
   * Written by a subclass's setModel and returned by getModel; it stays null until a model is set.
   */
  protected WellDoneModel mModel;

  /**
   * The view arguments are stored in the order they are declared. A subclass that swaps two views
   * of the same type would still compile but would wire the wrong widgets to the fields.
   */
  protected ActivityMainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonContainer, AppButton buyBtn, AppButton closeAppButton,
      AppButton confirmButton, FrameLayout frMainScreen, ImageView gradeSelect,
      SimpleViewPager homeContentViewPager, LinearLayout imageContainer, FrameLayout mainContent,
      LinearLayout onboardingContainer, PageIndicatorView pageIndicatorView, ImageView phoneImage,
      AppTextView priceHeader, AppTextView priceString, AppTextView privacyDetail,
      AppButton retestButton, AppButton sellBtn, LinearLayout sellContainer,
      AppCompatImageView sellImage, AppButton sellMyPhone, AppTextView sellPrice,
      AppTextView sellSummary, AppTextView sellText, AppTextView sellTitle,
      AppButton showTestReport, AppButton transferBtn) {
    // The binding component, the root view and the local field count go to ViewDataBinding before
    // any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.buyBtn = buyBtn;
    this.closeAppButton = closeAppButton;
    this.confirmButton = confirmButton;
    this.frMainScreen = frMainScreen;
    this.gradeSelect = gradeSelect;
    this.homeContentViewPager = homeContentViewPager;
    this.imageContainer = imageContainer;
    this.mainContent = mainContent;
    this.onboardingContainer = onboardingContainer;
    this.pageIndicatorView = pageIndicatorView;
    this.phoneImage = phoneImage;
    this.priceHeader = priceHeader;
    this.priceString = priceString;
    this.privacyDetail = privacyDetail;
    this.retestButton = retestButton;
    this.sellBtn = sellBtn;
    this.sellContainer = sellContainer;
    this.sellImage = sellImage;
    this.sellMyPhone = sellMyPhone;
    this.sellPrice = sellPrice;
    this.sellSummary = sellSummary;
    this.sellText = sellText;
    this.sellTitle = sellTitle;
    this.showTestReport = showTestReport;
    this.transferBtn = transferBtn;
  }

  /**
   * Abstract, so the concrete binding decides how the model is stored and whether setting it
   * schedules a rebind.
   */
  public abstract void setModel(@Nullable WellDoneModel model);

  @Nullable
  public WellDoneModel getModel() {
    // Returns whatever the last setModel stored, or null before any call.
    return mModel;
  }

  @NonNull
  public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the inflated layout is added to root only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal returning a binding created for activity_main_content.
    return (ActivityMainContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_content, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, by way of the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned root view has no parent until the caller adds
    // it.
    return (ActivityMainContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_content, null, false, component);
  }

  public static ActivityMainContentBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_main_content instead of building a new view
    // tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited bind with the layout id; the cast assumes the view came from that
    // layout.
    return (ActivityMainContentBinding)bind(component, view, R.layout.activity_main_content);
  }
}
