/*
 * Keeps the five views of the well-done fragment in step with a WellDoneViewModel. Every change
 * becomes a bit in mDirtyFlags: setViewModel, invalidateAll and the change handlers for isLoading,
 * firstText and model each OR in a bit and request a rebind. executeBindings then takes and clears
 * the bits under the instance lock and re-reads only the view-model parts whose mask is hit. On
 * each pass it also re-registers those observables under local ids 0 to 2 and pushes the values
 * into the views. Button clicks come back through _internalCallbackOnClick and call showOverview
 * only when a view model is set.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.generated.callback.OnClickListener;
import de.melverel.myhandycheck.mvvm.core.BindingAdapter;
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

public class FragmentWellDoneBindingImpl extends FragmentWellDoneBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

  /**
   * Both tables are null, so mapBindings gets no include table and no id-to-index table.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final AppTextView mboundView2;
  @NonNull
  private final AppTextView mboundView3;
  @NonNull
  private final AppButton mboundView4;
  // listeners
  private final android.view.View.OnClickListener mCallback10;

  /**
   * mapBindings is asked for 5 slots, one for each of mboundView0 to mboundView4, and the array it
   * fills is handed to the private constructor.
   */
  public FragmentWellDoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentWellDoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observed local slots, matching ids 0, 1 and 2 used by the registrations
    // in executeBindings and by onFieldChange.
    super(bindingComponent, root, 3
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // listeners
    mCallback10 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
    // The field initializer of mDirtyFlags has already run at this point, so this call replaces
    // its all-ones value with 0x10 before the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 on its own is enough. Every branch mask in executeBindings (0x19, 0x1a, 0x1c, 0x10)
        // contains it, so the next pass rebinds every view and installs the click listener.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 4 is the id of the viewModel variable
    if (4 == variableId) {
      setViewModel((de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel) variable);
    }
    else {
      // Any other id leaves the binding unchanged, and returning false tells the caller this
      // binding has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 falls inside masks 0x19, 0x1a and 0x1c but not 0x10, so every value is read again
      // from the new model while the click listener is left as it is.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration. The
    // return value tells the caller whether a rebind is needed; unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelFirstText((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
      case 2 :
        return onChangeViewModelModel((androidx.lifecycle.MutableLiveData<de.melverel.myhandycheck.mvvm.pojo.WellDoneModel>) object, fieldId);
    }
    return false;
  }
  // field id 0 means all properties changed
  private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x1 lies only in mask 0x19, so a loading change re-runs just the visibility update
        // of mboundView0.
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelFirstText(androidx.databinding.ObservableField<java.lang.Integer> ViewModelFirstText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x2 lies only in mask 0x1a, so only the text of mboundView2 is refreshed.
        mDirtyFlags |= 0x2L;
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelModel(androidx.lifecycle.MutableLiveData<de.melverel.myhandycheck.mvvm.pojo.WellDoneModel> ViewModelModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x4 lies only in mask 0x1c, which refreshes the image and the summary text.
        mDirtyFlags |= 0x4L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed under the lock. A change that arrives while the views are
    // being updated then sets a fresh bit and leads to another pass rather than being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The locals start at null, 0 or false. With no view model, every view receives these
    // defaults.
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
    java.lang.Boolean viewModelIsLoadingGet = null;
    de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel viewModel = mViewModel;
    int viewModelModelImage = 0;
    androidx.databinding.ObservableField<java.lang.Integer> viewModelFirstText = null;
    java.lang.String viewModelModelSummary = null;
    boolean viewModelIsLoadingBooleanTrue = false;
    androidx.lifecycle.LiveData<de.melverel.myhandycheck.mvvm.pojo.WellDoneModel> viewModelModel = null;
    java.lang.Integer ViewModelFirstTextGet = null;
    de.melverel.myhandycheck.mvvm.pojo.WellDoneModel viewModelModelGetValue = null;

    // 0x1f is the union of all five bits, so an empty flag set skips all reading.
    if ((dirtyFlags & 0x1fL) != 0) {


      if ((dirtyFlags & 0x19L) != 0) {

        if (viewModel != null) {
          // read viewModel.isLoading
          viewModelIsLoading = viewModel.isLoading();
        }
        // Each pass points slot 0 at whichever observable the current view model returns, which
        // may be null, so later changes reach onFieldChange for the right object.
        updateRegistration(0, viewModelIsLoading);


        if (viewModelIsLoading != null) {
          // read viewModel.isLoading.get()
          viewModelIsLoadingGet = viewModelIsLoading.get();
        }
        // read safeUnbox(viewModel.isLoading.get())
        viewModelIsLoadingBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
      }
      if ((dirtyFlags & 0x1aL) != 0) {

        if (viewModel != null) {
          // read viewModel.firstText
          viewModelFirstText = viewModel.getFirstText();
        }
        // Slot 1 follows the current firstText observable in the same way.
        updateRegistration(1, viewModelFirstText);


        if (viewModelFirstText != null) {
          // read viewModel.firstText.get()
          ViewModelFirstTextGet = viewModelFirstText.get();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0) {

        if (viewModel != null) {
          // read viewModel.model
          viewModelModel = viewModel.getModel();
        }
        // The model is LiveData, so slot 2 uses the LiveData form of registration.
        updateLiveDataRegistration(2, viewModelModel);


        if (viewModelModel != null) {
          // read viewModel.model.getValue()
          viewModelModelGetValue = viewModelModel.getValue();
        }


        // With no model value, the image stays 0 and the summary stays null, and those defaults
        // are still written to the views below.
        if (viewModelModelGetValue != null) {
          // read viewModel.model.value.image
          viewModelModelImage = viewModelModelGetValue.getImage();
          // read viewModel.model.value.summary
          viewModelModelSummary = viewModelModelGetValue.getSummary();
        }
      }
    }
    // Each view update runs only when its own mask matched. For example, dirtyFlags 0x2 skips this
    // block and the image block and runs only the text block.
    if ((dirtyFlags & 0x19L) != 0) {

      BindingAdapter.setVisibiltyNot(this.mboundView0, viewModelIsLoadingBooleanTrue);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      BindingAdapter.setDrawable(this.mboundView1, viewModelModelImage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelModelSummary);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

      // Passes the boxed Integer as read, so it may be null.
      BindingAdapter.setText(this.mboundView2, ViewModelFirstTextGet);
    }
    // Only invalidateAll sets 0x10, so the listener is installed on the first pass and not again
    // after a setViewModel.
    if ((dirtyFlags & 0x10L) != 0) {

      this.mboundView4.setOnClickListener(mCallback10);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // mViewModel is read once into a local, so the null check and the call use the same reference.
    // With no view model, a click does nothing.
    de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {




      viewModel.showOverview();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.isLoading
      flag 1 (0x2L): viewModel.firstText
      flag 2 (0x4L): viewModel.model
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
