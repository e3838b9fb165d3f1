/*
 * Declares the typed handle for the activity_personal_information layout: final references to its
 * form views and a nullable view model slot. Subclasses supply setViewModel and the binding work
 * itself. The static inflate and bind methods go through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout and cast the result to this type. The shorter overloads
 * pass DataBindingUtil's default component into the deprecated overloads, which take the component
 * explicitly.
 */
package de.melverel.myhandycheck.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds only the view references and the view model; the logic that writes values into the views
 * belongs to subclasses.
 */
public abstract class ActivityPersonalInformationBinding extends ViewDataBinding {
  // variables
  @androidx.annotation.Nullable
  protected de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel mViewModel;
  // views
  @androidx.annotation.NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView changeNumber;
  @androidx.annotation.NonNull
  public final com.hbb20.CountryCodePicker countryCodeSpinner;
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout editContainer;
  @androidx.annotation.NonNull
  public final android.widget.EditText emailEdit;
  @androidx.annotation.NonNull
  public final android.widget.EditText firstNameEdit;
  @androidx.annotation.NonNull
  public final android.widget.EditText lastNameEdit;
  @androidx.annotation.NonNull
  public final android.widget.EditText phoneEdit;
  @androidx.annotation.NonNull
  public final android.widget.RadioButton updateBoth;
  @androidx.annotation.NonNull
  public final android.widget.RadioButton updateEmail;
  @androidx.annotation.NonNull
  public final android.widget.RadioGroup updateGroup;
  @androidx.annotation.NonNull
  public final de.melverel.myhandycheck.mvvm.util.ui.AppButton updateSave;
  @androidx.annotation.NonNull
  public final android.widget.RadioButton updateSms;

  /**
   * The views arrive already located; _localFieldCount goes to ViewDataBinding as the number of
   * observable fields the subclass will track.
   */
  protected ActivityPersonalInformationBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView changeNumber
      , com.hbb20.CountryCodePicker countryCodeSpinner
      , android.widget.LinearLayout editContainer
      , android.widget.EditText emailEdit
      , android.widget.EditText firstNameEdit
      , android.widget.EditText lastNameEdit
      , android.widget.EditText phoneEdit
      , android.widget.RadioButton updateBoth
      , android.widget.RadioButton updateEmail
      , android.widget.RadioGroup updateGroup
      , de.melverel.myhandycheck.mvvm.util.ui.AppButton updateSave
      , android.widget.RadioButton updateSms
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeNumber = changeNumber;
    this.countryCodeSpinner = countryCodeSpinner;
    this.editContainer = editContainer;
    this.emailEdit = emailEdit;
    this.firstNameEdit = firstNameEdit;
    this.lastNameEdit = lastNameEdit;
    this.phoneEdit = phoneEdit;
    this.updateBoth = updateBoth;
    this.updateEmail = updateEmail;
    this.updateGroup = updateGroup;
    this.updateSave = updateSave;
    this.updateSms = updateSms;
  }
  /**
   * Each subclass decides how a new view model is stored and how the views are refreshed.
   */
  public abstract void setViewModel(@androidx.annotation.Nullable de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel);
  @androidx.annotation.Nullable
  public de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel getViewModel() {
    // Returns whatever is currently held in mViewModel, which is null until a view model is
    // stored.
    return mViewModel;
  }
  @androidx.annotation.NonNull
  public static ActivityPersonalInformationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() as the component. The four-argument overload below takes the component
    // explicitly.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static ActivityPersonalInformationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates without a parent or attaching, using the default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static ActivityPersonalInformationBinding bind(@androidx.annotation.NonNull android.view.View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @Deprecated
  public static ActivityPersonalInformationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
    // The cast relies on this layout's binding being of this type; attachToRoot decides whether
    // the inflated view is added to root.
    return ((ActivityPersonalInformationBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, de.melverel.myhandycheck.R.layout.activity_personal_information, root, attachToRoot, component));
  }
  @androidx.annotation.NonNull
  @Deprecated
  public static ActivityPersonalInformationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
    // Same as the overload above, with no parent and no attaching.
    return ((ActivityPersonalInformationBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, de.melverel.myhandycheck.R.layout.activity_personal_information, null, false, component));
  }
  @Deprecated
  public static ActivityPersonalInformationBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
    // The view must come from activity_personal_information, since the cast assumes that layout's
    // binding type.
    return ((ActivityPersonalInformationBinding)androidx.databinding.ViewDataBinding.bind(component, view, de.melverel.myhandycheck.R.layout.activity_personal_information));
  }
}
