/*
 * Declares the typed binding for the login screen layout: one public final field per view that has
 * an ID, a protected view model slot, and static factories that either inflate
 * R.layout.activity_login or wrap a view that is already inflated. Subclasses receive the views
 * through the constructor and implement setViewModel, which fills mViewModel; getViewModel only
 * reads it back.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppButton action;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final CountryCodePicker countryCodeSpinner;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final RelativeLayout loadingContainer;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final CheckBox noSmsCheckbox;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final AppButton skip;

  @NonNull
  public final AppTextView skipSummary;

  @NonNull
  public final AppBoldTextView summary;

  @NonNull
  public final AppBoldTextView title;

  /**
   * Holds the current login view model. The subclass's setViewModel writes it and getViewModel
   * returns it; it is null until a model is set.
   */
  protected LoginViewModel mViewModel;

  /**
   * Passes the binding component, root view and local observable count to ViewDataBinding, then
   * keeps each view reference; every view argument is annotated non-null and is expected to come
   * from the inflated layout.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton action, EditText codeEdit, CountryCodePicker countryCodeSpinner,
      LinearLayout editContainer, RelativeLayout loadingContainer, ProgressBar loadingIcon,
      CheckBox noSmsCheckbox, EditText phoneEdit, AppButton skip, AppTextView skipSummary,
      AppBoldTextView summary, AppBoldTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.codeEdit = codeEdit;
    this.countryCodeSpinner = countryCodeSpinner;
    this.editContainer = editContainer;
    this.loadingContainer = loadingContainer;
    this.loadingIcon = loadingIcon;
    this.noSmsCheckbox = noSmsCheckbox;
    this.phoneEdit = phoneEdit;
    this.skip = skip;
    this.skipSummary = skipSummary;
    this.summary = summary;
    this.title = title;
  }

  /**
   * Implemented by the subclass, which stores the model in mViewModel and marks the bindings for
   * refresh.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_login and builds the binding for it; attachToRoot
    // set to true adds the new root to root, as LayoutInflater does.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding returned for view; view must be the root of an inflated activity_login
    // layout.
    return (ActivityLoginBinding)ViewDataBinding.bind(component, view, R.layout.activity_login);
  }
}
