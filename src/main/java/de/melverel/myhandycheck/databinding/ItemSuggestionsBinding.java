/*
 * Declares the binding type for the item_suggestions layout. It exposes the buyer and price text
 * views and the SuggestionAdapterViewModel whose data they show. setViewModel is left abstract for
 * the concrete class. The static inflate and bind helpers hand R.layout.item_suggestions to the
 * library and use the default binding component when none is given.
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
import de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapterViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

/**
 * Subclasses pass in both mapped text views and must refresh them when setViewModel is called.
 */
public abstract class ItemSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView buyer;

  @NonNull
  public final AppTextView price;

  @Bindable
  protected SuggestionAdapterViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields a subclass may register with the base
   * class.
   */
  protected ItemSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView buyer, AppTextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyer = buyer;
    this.price = price;
  }

  public abstract void setViewModel(@Nullable SuggestionAdapterViewModel viewModel);

  @Nullable
  public SuggestionAdapterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed as is, and null is allowed here.
    return ViewDataBinding.<ItemSuggestionsBinding>inflateInternal(inflater, R.layout.item_suggestions, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ItemSuggestionsBinding>inflateInternal(inflater, R.layout.item_suggestions, null, false, component);
  }

  public static ItemSuggestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSuggestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of R.layout.item_suggestions; the cast relies on the library
    // returning this layout's binding class.
    return (ItemSuggestionsBinding)bind(component, view, R.layout.item_suggestions);
  }
}
