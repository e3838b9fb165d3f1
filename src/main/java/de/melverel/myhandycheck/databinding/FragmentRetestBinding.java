/*
 * Gives typed access to the views of the fragment_retest layout: a RelativeLayout root holding a
 * scrolling area, an image, a text view, a divider, two LinearLayouts and a continue button.
 * Static inflate and bind pass the layout id to ViewDataBinding, which builds the concrete
 * binding; a RetestFragmentViewModel is then attached through the abstract setViewModel and read
 * back with getViewModel.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.retest.RetestFragmentViewModel;

/**
 * Abstract because setViewModel is supplied by FragmentRetestBindingImpl; the view fields are
 * final and set once in the constructor.
 */
public abstract class FragmentRetestBinding extends ViewDataBinding {
  public final Button btnContinue;

  public final AppCompatImageView centalImgSelectTests;

  public final LinearLayout fixBottomButtons;

  public final LinearLayout listConfirmingTests;

  public final ScrollView listRunningTestsScroll;

  public final RelativeLayout runningTestsRel;

  public final View testItemDivider;

  public final TextView txtSelectTests;

  /**
   * Set by the subclass's setViewModel; null until that is called.
   */
  protected RetestFragmentViewModel mViewModel;

  /**
   * Parameters are positional and two share the LinearLayout type, so their order must match the
   * subclass call exactly or the two fields swap without a compile error.
   */
  protected FragmentRetestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, AppCompatImageView centalImgSelectTests, LinearLayout fixBottomButtons,
      LinearLayout listConfirmingTests, ScrollView listRunningTestsScroll,
      RelativeLayout runningTestsRel, View testItemDivider, TextView txtSelectTests) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.centalImgSelectTests = centalImgSelectTests;
    this.fixBottomButtons = fixBottomButtons;
    this.listConfirmingTests = listConfirmingTests;
    this.listRunningTestsScroll = listRunningTestsScroll;
    this.runningTestsRel = runningTestsRel;
    this.testItemDivider = testItemDivider;
    this.txtSelectTests = txtSelectTests;
  }

  public abstract void setViewModel(RetestFragmentViewModel viewModel);

  public RetestFragmentViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentRetestBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given container layout
   * parameters.
   */
  public static FragmentRetestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRetestBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Deprecated for its explicit component argument; the layout id tells inflateInternal which
    // binding to create.
    return ViewDataBinding.<FragmentRetestBinding>inflateInternal(inflater, R.layout.fragment_retest, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentRetestBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentRetestBinding>inflateInternal(inflater, R.layout.fragment_retest, null, false, component);
  }

  /**
   * The view is expected to be the root of fragment_retest; DataBindingUtil.getDefaultComponent() is supplied as the component.
   */
  public static FragmentRetestBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRetestBinding bind(View view, Object component) {
    // Cast needed because the base bind returns a plain ViewDataBinding chosen by layout id.
    return (FragmentRetestBinding)bind(component, view, R.layout.fragment_retest);
  }
}
