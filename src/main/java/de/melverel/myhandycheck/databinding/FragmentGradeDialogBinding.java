/*
 * Declares the grade dialog's binding type: thirteen public view references taken from
 * R.layout.fragment_grade_dialog, a GradeDialogViewModel reference for subclasses, and static
 * inflate and bind factories. Callers reach the cards, spinner, slider, recyclers and buttons
 * directly through these fields. The concrete binding is created through the factories and fills
 * the fields via the protected constructor. Factories without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated twins, which do the actual inflation
 * or binding and cast the result.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel;

public abstract class FragmentGradeDialogBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout buyNoOffer;

  @NonNull
  public final FrameLayout buyShowMore;

  @NonNull
  public final LinearLayout cardBuy;

  @NonNull
  public final LinearLayout cardSell;

  @NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView colorHeader;

  @NonNull
  public final Spinner colorsSpinner;

  @NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppTextView progress;

  @NonNull
  public final FrameLayout sellNoOffer;

  @NonNull
  public final FrameLayout sellShowMore;

  @NonNull
  public final Slider slider;

  @NonNull
  public final RecyclerView suggestionBuyRecycler;

  @NonNull
  public final RecyclerView suggestionRecycler;

  @NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppButton testButton;

  /**
   * Set only through the abstract setViewModel in the concrete binding; getViewModel returns it
   * unchanged and yields null before one is set.
   */
  protected GradeDialogViewModel mViewModel;

  /**
   * The concrete binding passes in the views it found in the layout and its count of observed
   * field slots; each view is stored once in a final field.
   */
  protected FragmentGradeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout buyNoOffer, FrameLayout buyShowMore, LinearLayout cardBuy, LinearLayout cardSell,
      de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView colorHeader, Spinner colorsSpinner,
      de.melverel.myhandycheck.mvvm.util.ui.AppTextView progress, FrameLayout sellNoOffer,
      FrameLayout sellShowMore, Slider slider, RecyclerView suggestionBuyRecycler,
      RecyclerView suggestionRecycler,
      de.melverel.myhandycheck.mvvm.util.ui.AppButton testButton) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.buyNoOffer = buyNoOffer;
    this.buyShowMore = buyShowMore;
    this.cardBuy = cardBuy;
    this.cardSell = cardSell;
    this.colorHeader = colorHeader;
    this.colorsSpinner = colorsSpinner;
    this.progress = progress;
    this.sellNoOffer = sellNoOffer;
    this.sellShowMore = sellShowMore;
    this.slider = slider;
    this.suggestionBuyRecycler = suggestionBuyRecycler;
    this.suggestionRecycler = suggestionRecycler;
    this.testButton = testButton;
  }

  public abstract void setViewModel(@Nullable GradeDialogViewModel viewModel);

  @Nullable
  public GradeDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot true the inflated root is added
    // under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentGradeDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grade_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add getRoot() to a hierarchy itself.
    return (FragmentGradeDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grade_dialog, null, false, component);
  }

  @NonNull
  public static FragmentGradeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGradeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view hierarchy; the cast holds only if the view was inflated from this
    // layout.
    return (FragmentGradeDialogBinding)bind(component, view, R.layout.fragment_grade_dialog);
  }
}
