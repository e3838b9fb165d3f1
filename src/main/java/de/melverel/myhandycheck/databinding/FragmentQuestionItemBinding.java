/*
 * Gives typed access to the views of the fragment_question_item layout: a ScrollView form made of
 * radio groups with their buttons, checkboxes, a spinner, a text field, bold and underlined text
 * views and a submit button. The static inflate and bind methods hand the layout id to
 * ViewDataBinding, which returns a concrete subclass whose constructor receives every view already
 * located, and each view is kept in a public final field. A caller creates the binding first, then
 * supplies a QuestionItemViewModel through the abstract setViewModel and reads it back with
 * getViewModel.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView;
import de.melverel.myhandycheck.utils.ui.RadioGridGroup;

/**
 * Abstract because setViewModel is left to the subclass that ViewDataBinding's inflate and bind
 * helpers return for this layout; this class itself only stores views and offers the factory
 * methods.
 */
public abstract class FragmentQuestionItemBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so a given binding refers to
   * the same view objects for its whole life.
   */
  public final LinearLayout anythingElseContainer;

  public final AppBoldTextView anythingHeader;

  public final CheckBox chargerCheckbox;

  public final AppBoldTextView colorHeader;

  public final Spinner colorsSpinner;

  public final LinearLayout displayContainer;

  public final RadioButton displayCracked;

  public final RadioButton displayDeepScratch;

  public final RadioButton displayMinorScratch;

  public final RadioButton displayNoScratch;

  /**
   * The display, edge and housing areas each pair a RadioGroup with four RadioButtons and a bold
   * heading; the chosen answer is read through the group, for example with
   * getCheckedRadioButtonId, which returns -1 while nothing is checked.
   */
  public final RadioGroup displayRadioGroup;

  public final AppBoldTextView displayText;

  public final LinearLayout edgeContainer;

  public final RadioButton edgeCracked;

  public final RadioButton edgeDeepScratch;

  public final RadioButton edgeMinorScratch;

  public final RadioButton edgeNoScratch;

  public final RadioGroup edgeRadioGroup;

  public final AppBoldTextView edgeText;

  public final LinearLayout fakePartContainer;

  public final AppUnderlinedTextView fakePartMoreInfo;

  public final RadioButton fakePartNo;

  public final RadioButton fakePartNoClue;

  /**
   * Unlike the other answer groups this one is typed as the project's RadioGridGroup, so code
   * written against RadioGroup for the other groups cannot be reused here without checking
   * RadioGridGroup's own API.
   */
  public final RadioGridGroup fakePartRadioGroup;

  public final RadioButton fakePartYes;

  public final AppButton finalQuestionsSubmit;

  public final CheckBox headsetCheckbox;

  public final LinearLayout housingContainer;

  public final RadioButton housingCrack;

  public final RadioButton housingDeepScratch;

  public final RadioButton housingMinorScratch;

  public final RadioButton housingNoScratch;

  public final RadioGroup housingRadioGroup;

  public final AppBoldTextView housingText;

  public final LinearLayout lastQuestionsContainer;

  public final EditText moreEdittext;

  /**
   * Typed as a LinearLayout rather than a Button, so only View-level APIs such as
   * setOnClickListener apply to it.
   */
  public final LinearLayout nextButton;

  public final AppBoldTextView packageText;

  public final CheckBox packagingCheckbox;

  public final ScrollView questionContainer;

  public final AppUnderlinedTextView simLockMoreInfo;

  /**
   * This is the RadioGroup for the three simLocked buttons below; waterDamage and warrantyGroup
   * are likewise groups, not buttons.
   */
  public final RadioGroup simLocked;

  public final RadioButton simLockedNo;

  public final RadioButton simLockedNoClue;

  public final RadioButton simLockedYes;

  public final RadioGroup warrantyGroup;

  public final AppBoldTextView warrantyHeader;

  public final AppUnderlinedTextView warrantyMoreInfo;

  public final RadioButton warrantyNo;

  public final RadioButton warrantyYes;

  public final RadioGroup waterDamage;

  public final LinearLayout waterDamageContainer;

  public final AppUnderlinedTextView waterDamageMoreInfo;

  public final RadioButton waterDamageNo;

  public final RadioButton waterDamageYes;

  /**
   * Typed only as View, so anything beyond View methods needs a cast to the concrete class the
   * layout uses.
   */
  public final View wifiContainer;

  /**
   * Written only by the subclass's setViewModel; stays null until that is first called.
   */
  protected QuestionItemViewModel mViewModel;

  /**
   * Parameters are positional and many share a type, such as the RadioButtons and LinearLayouts,
   * so the subclass must pass them in exactly this order; a swap would still compile and silently
   * bind the wrong view. _localFieldCount goes to ViewDataBinding as the number of observable
   * fields the subclass watches.
   */
  protected FragmentQuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout anythingElseContainer, AppBoldTextView anythingHeader, CheckBox chargerCheckbox,
      AppBoldTextView colorHeader, Spinner colorsSpinner, LinearLayout displayContainer,
      RadioButton displayCracked, RadioButton displayDeepScratch, RadioButton displayMinorScratch,
      RadioButton displayNoScratch, RadioGroup displayRadioGroup, AppBoldTextView displayText,
      LinearLayout edgeContainer, RadioButton edgeCracked, RadioButton edgeDeepScratch,
      RadioButton edgeMinorScratch, RadioButton edgeNoScratch, RadioGroup edgeRadioGroup,
      AppBoldTextView edgeText, LinearLayout fakePartContainer,
      AppUnderlinedTextView fakePartMoreInfo, RadioButton fakePartNo, RadioButton fakePartNoClue,
      RadioGridGroup fakePartRadioGroup, RadioButton fakePartYes, AppButton finalQuestionsSubmit,
      CheckBox headsetCheckbox, LinearLayout housingContainer, RadioButton housingCrack,
      RadioButton housingDeepScratch, RadioButton housingMinorScratch, RadioButton housingNoScratch,
      RadioGroup housingRadioGroup, AppBoldTextView housingText, LinearLayout lastQuestionsContainer,
      EditText moreEdittext, LinearLayout nextButton, AppBoldTextView packageText,
      CheckBox packagingCheckbox, ScrollView questionContainer,
      AppUnderlinedTextView simLockMoreInfo, RadioGroup simLocked, RadioButton simLockedNo,
      RadioButton simLockedNoClue, RadioButton simLockedYes, RadioGroup warrantyGroup,
      AppBoldTextView warrantyHeader, AppUnderlinedTextView warrantyMoreInfo, RadioButton warrantyNo,
      RadioButton warrantyYes, RadioGroup waterDamage, LinearLayout waterDamageContainer,
      AppUnderlinedTextView waterDamageMoreInfo, RadioButton waterDamageNo,
      RadioButton waterDamageYes, View wifiContainer) {
    // Java requires the super call first; ViewDataBinding keeps the component and root view from
    // it before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.anythingElseContainer = anythingElseContainer;
    this.anythingHeader = anythingHeader;
    this.chargerCheckbox = chargerCheckbox;
    this.colorHeader = colorHeader;
    this.colorsSpinner = colorsSpinner;
    this.displayContainer = displayContainer;
    this.displayCracked = displayCracked;
    this.displayDeepScratch = displayDeepScratch;
    this.displayMinorScratch = displayMinorScratch;
    this.displayNoScratch = displayNoScratch;
    this.displayRadioGroup = displayRadioGroup;
    this.displayText = displayText;
    this.edgeContainer = edgeContainer;
    this.edgeCracked = edgeCracked;
    this.edgeDeepScratch = edgeDeepScratch;
    this.edgeMinorScratch = edgeMinorScratch;
    this.edgeNoScratch = edgeNoScratch;
    this.edgeRadioGroup = edgeRadioGroup;
    this.edgeText = edgeText;
    this.fakePartContainer = fakePartContainer;
    this.fakePartMoreInfo = fakePartMoreInfo;
    this.fakePartNo = fakePartNo;
    this.fakePartNoClue = fakePartNoClue;
    this.fakePartRadioGroup = fakePartRadioGroup;
    this.fakePartYes = fakePartYes;
    this.finalQuestionsSubmit = finalQuestionsSubmit;
    this.headsetCheckbox = headsetCheckbox;
    this.housingContainer = housingContainer;
    this.housingCrack = housingCrack;
    this.housingDeepScratch = housingDeepScratch;
    this.housingMinorScratch = housingMinorScratch;
    this.housingNoScratch = housingNoScratch;
    this.housingRadioGroup = housingRadioGroup;
    this.housingText = housingText;
    this.lastQuestionsContainer = lastQuestionsContainer;
    this.moreEdittext = moreEdittext;
    this.nextButton = nextButton;
    this.packageText = packageText;
    this.packagingCheckbox = packagingCheckbox;
    this.questionContainer = questionContainer;
    this.simLockMoreInfo = simLockMoreInfo;
    this.simLocked = simLocked;
    this.simLockedNo = simLockedNo;
    this.simLockedNoClue = simLockedNoClue;
    this.simLockedYes = simLockedYes;
    this.warrantyGroup = warrantyGroup;
    this.warrantyHeader = warrantyHeader;
    this.warrantyMoreInfo = warrantyMoreInfo;
    this.warrantyNo = warrantyNo;
    this.warrantyYes = warrantyYes;
    this.waterDamage = waterDamage;
    this.waterDamageContainer = waterDamageContainer;
    this.waterDamageMoreInfo = waterDamageMoreInfo;
    this.waterDamageNo = waterDamageNo;
    this.waterDamageYes = waterDamageYes;
    this.wifiContainer = wifiContainer;
  }

  public abstract void setViewModel(QuestionItemViewModel viewModel);

  public QuestionItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument form, with DataBindingUtil.getDefaultComponent() supplied as the component.
   */
  public static FragmentQuestionItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent the inflated root gets no layout parameters from a container and is not
   * attached, so the caller must add it to a view hierarchy itself.
   */
  public static FragmentQuestionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for its explicit component argument; the non-deprecated overloads pass
   * DataBindingUtil.getDefaultComponent() here. The layout id tells inflateInternal which binding
   * class to build.
   */
  @Deprecated
  public static FragmentQuestionItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentQuestionItemBinding>inflateInternal(inflater, R.layout.fragment_question_item, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentQuestionItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentQuestionItemBinding>inflateInternal(inflater, R.layout.fragment_question_item, null, false, component);
  }

  /**
   * The view is expected to be the root of fragment_question_item; DataBindingUtil.getDefaultComponent() is supplied as the
   * component.
   */
  public static FragmentQuestionItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQuestionItemBinding bind(View view, Object component) {
    // The base bind works from the layout id and returns a plain ViewDataBinding, hence the cast
    // to this type.
    return (FragmentQuestionItemBinding)bind(component, view, R.layout.fragment_question_item);
  }
}
