/*
 * Binds a GradeDialogViewModel to the grade dialog layout. It mirrors six view-model observables
 * into the views, turns five view clicks into view-model calls, and writes slider moves back into
 * the grade. invalidateAll, setViewModel and the onChange handlers record what changed as bits in
 * mDirtyFlags. The base class later calls executeBindings, which takes those bits and refreshes
 * only the views whose bits are set. Clicks all route through _internalCallbackOnClick by a
 * numeric source id. The click handlers and the slider listener read mViewModel when they fire, so
 * they always act on the view model set at that moment.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.BR;
import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

/**
 * Implementing the generated Listener interface is what lets each of the five OnClickListener
 * wrappers created in the constructor call back into _internalCallbackOnClick with its own source
 * id.
 */
public class FragmentGradeDialogBindingImpl extends FragmentGradeDialogBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots 12 to 21 of the bindings array, so views without a binding tag
     * can still be found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final AppTextView mboundView4;
    @NonNull
    private final AppTextView mboundView5;
    @NonNull
    private final AppBoldTextView mboundView6;
    @NonNull
    private final AppBoldTextView mboundView8;
    @NonNull
    private final AppBoldTextView mboundView9;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppTextView mboundView1;
    @NonNull
    private final AppBoldTextView mboundView11;
    /**
     * Each callback wraps one source id from 1 to 5, and the number in the field name is not that
     * id. For example, mCallback39 carries id 1 and mCallback43 carries id 5.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    /**
     * Bit layout: 0x1 colorsVisible, 0x2 header, 0x4 grade, 0x8 suggestionVisibility, 0x10 price,
     * 0x20 suggestionBuyVisibility, 0x40 view model replaced, 0x80 full refresh. The all-ones
     * start value is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 12);
        sViewsWithIds.put(R.id.color_header, 13);
        sViewsWithIds.put(R.id.colors_spinner, 14);
        sViewsWithIds.put(R.id.card_sell, 15);
        sViewsWithIds.put(R.id.suggestionRecycler, 16);
        sViewsWithIds.put(R.id.sell_no_offer, 17);
        sViewsWithIds.put(R.id.card_buy, 18);
        sViewsWithIds.put(R.id.suggestionBuyRecycler, 19);
        sViewsWithIds.put(R.id.buy_no_offer, 20);
        sViewsWithIds.put(R.id.test_button, 21);
    }

    public FragmentGradeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the bindings array. Slots 0 to 11 come from tagged views and slots 12
        // to 21 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FragmentGradeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable slots, matching ids 0 to 5 in onFieldChange. The
        // view arguments are positional, so their order must match the parent constructor's
        // parameters.
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[13]
            , (android.widget.Spinner) bindings[14]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[12]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[7]
            , (com.google.android.material.slider.Slider) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[21]
            );
        // Clearing the tags that mapBindings relied on leaves the bound views with no binding tag.
        this.buyShowMore.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.sellShowMore.setTag(null);
        this.slider.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback39 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        this.mCallback43 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 5);
        this.mCallback42 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 4);
        this.mCallback40 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        this.mCallback41 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 3);
        // invalidateAll sets only 0x80, and every mask in executeBindings includes 0x80. So the
        // first pass reads all six observables and also attaches the click and slider listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because 0x80 alone already makes every block in
                // executeBindings run.
                mDirtyFlags = 0x80L;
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
        // 4 is the id of the viewModel variable, the same id passed to notifyPropertyChanged
        // below. Any other id returns false to tell the caller that this layout has no such
        // variable.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of every field mask (0xc1 through 0xe0), so a new view model makes all
            // six observables be read and registered again. The listeners are not reattached,
            // since 0x80 stays clear.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings, and each slot sets one dirty bit. Returning true makes the base class
        // schedule a rebind. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelColorsVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelHeader((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelGrade((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeViewModelSuggestionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSuggestionBuyVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelColorsVisible(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelColorsVisible, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty. Any other property id returns
        // false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeader(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGrade(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelGrade, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSuggestionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSuggestionVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPrice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSuggestionBuyVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSuggestionBuyVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are taken and cleared under the lock. A change arriving while the views are
        // being updated then sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelHeader = null;
        java.lang.String ViewModelPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelGrade = null;
        // mViewModel is read once, so every observable below comes from the same instance even if
        // setViewModel runs meanwhile.
        de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel ViewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSuggestionVisibility = null;
        java.lang.Float ViewModelGradeGetValue = null;
        androidx.databinding.ObservableField<java.lang.Boolean> ViewModelColorsVisible = null;
        boolean ViewModelColorsVisibleGetValue = false;
        java.lang.Boolean ViewModelSuggestionVisibilityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPriceName = null;
        boolean ViewModelSuggestionVisibilityGetValueJavaLangBooleanFalse = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHeaderName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSuggestionBuyVisibility = null;
        java.lang.Boolean ViewModelSuggestionBuyVisibilityGetValue = null;
        boolean ViewModelSuggestionBuyVisibilityGetValueJavaLangBooleanFalse = false;
        float ViewModelGradeGetValueFloat0 = 0;

        // 0xff covers all eight bits, so this outer guard only skips the reads when nothing at all
        // is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is 0x80, 0x40 and 0x1 combined, so this block runs on a full refresh, a new
            // view model, or a colorsVisible change. Each block below follows the same pattern
            // with its own bit.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.colorsVisible
                        ViewModelColorsVisible = ViewModel.getColorsVisible();
                    }
                    // With no view model the field stays null, and registering null drops the
                    // earlier observable. safeUnbox then leaves the value false.
                    updateRegistration(0, ViewModelColorsVisible);


                    if (ViewModelColorsVisible != null) {
                        // read ViewModel.colorsVisible.get()
                        ViewModelColorsVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelColorsVisible.get());
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.header
                        ViewModelHeaderName = ViewModel.getHeader();
                    }
                    // Registering under slot 1 sends later header changes to
                    // onChangeViewModelHeader through onFieldChange.
                    updateLiveDataRegistration(1, ViewModelHeaderName);


                    if (ViewModelHeaderName != null) {
                        // read ViewModel.header.getValue()
                        ViewModelHeader = ViewModelHeaderName.getValue();
                    }
            }
            // Example: if the view model is null or grade holds null, safeUnbox yields 0f and the
            // slider is set to 0.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.grade
                        ViewModelGrade = ViewModel.getGrade();
                    }
                    updateLiveDataRegistration(2, ViewModelGrade);


                    if (ViewModelGrade != null) {
                        // read ViewModel.grade.getValue()
                        ViewModelGradeGetValue = ViewModelGrade.getValue();
                    }


                    // read safeUnbox(ViewModel.grade.getValue())
                    ViewModelGradeGetValueFloat0 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelGradeGetValue);
            }
            // A missing or null suggestionVisibility unboxes to false.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.suggestionVisibility
                        ViewModelSuggestionVisibility = ViewModel.getSuggestionVisibility();
                    }
                    updateLiveDataRegistration(3, ViewModelSuggestionVisibility);


                    if (ViewModelSuggestionVisibility != null) {
                        // read ViewModel.suggestionVisibility.getValue()
                        ViewModelSuggestionVisibilityGetValue = ViewModelSuggestionVisibility.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.suggestionVisibility.getValue())
                    ViewModelSuggestionVisibilityGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelSuggestionVisibilityGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.price
                        ViewModelPriceName = ViewModel.getPrice();
                    }
                    updateLiveDataRegistration(4, ViewModelPriceName);


                    if (ViewModelPriceName != null) {
                        // read ViewModel.price.getValue()
                        ViewModelPrice = ViewModelPriceName.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.suggestionBuyVisibility
                        ViewModelSuggestionBuyVisibility = ViewModel.getSuggestionBuyVisibility();
                    }
                    updateLiveDataRegistration(5, ViewModelSuggestionBuyVisibility);


                    if (ViewModelSuggestionBuyVisibility != null) {
                        // read ViewModel.suggestionBuyVisibility.getValue()
                        ViewModelSuggestionBuyVisibilityGetValue = ViewModelSuggestionBuyVisibility.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.suggestionBuyVisibility.getValue())
                    ViewModelSuggestionBuyVisibilityGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelSuggestionBuyVisibilityGetValue);
            }
        }
        // The same boolean drives buyShowMore through setVisibiltyNot and mboundView9 through
        // setVisibilty.
        if ((dirtyFlags & 0xe0L) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.buyShowMore, ViewModelSuggestionBuyVisibilityGetValueJavaLangBooleanFalse);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView9, ViewModelSuggestionBuyVisibilityGetValueJavaLangBooleanFalse);
        }
        // Runs only on a full refresh. Mapping of views to source ids: mboundView1 to 1 (close);
        // mboundView11 to 5 and mboundView9 to 4 (both toggleSuggestionBuy); mboundView6 to 2 and
        // mboundView8 to 3 (both toggleSuggestionSell).
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView1.setOnClickListener(mCallback39);
            this.mboundView11.setOnClickListener(mCallback43);
            this.mboundView6.setOnClickListener(mCallback40);
            this.mboundView8.setOnClickListener(mCallback41);
            this.mboundView9.setOnClickListener(mCallback42);
            // The slider gets the inverse listener defined below, which carries user changes back
            // into viewModel.grade.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setSliderListeners(this.slider, sliderandroidValueAttrChanged);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView3, ViewModelColorsVisibleGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // A null header, from a missing view model or an empty LiveData, is passed on
            // unchanged to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, ViewModelHeader);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, ViewModelPrice);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // The same sell flag goes to mboundView6 through setVisibilty and to sellShowMore
            // through setVisibiltyNot.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView6, ViewModelSuggestionVisibilityGetValueJavaLangBooleanFalse);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.sellShowMore, ViewModelSuggestionVisibilityGetValueJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.slider.setValue(ViewModelGradeGetValueFloat0);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel viewModel = mViewModel;



        // Every case checks the current view model first, so a click that arrives before
        // setViewModel, or after it was set to null, does nothing. Unknown ids fall through
        // without effect.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.close();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleSuggestionBuy();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleSuggestionBuy();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleSuggestionSell();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleSuggestionSell();
                }
                break;
            }
        }
    }
    // Writes the slider value back into viewModel.grade
    private androidx.databinding.InverseBindingListener sliderandroidValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The slider value is read before any null check, then dropped if either the view
            // model or its grade LiveData is null.
            float callbackArg0 = de.melverel.myhandycheck.mvvm.core.BindingAdapter.getSliderValue(slider);
            // viewModel.grade != null
            boolean viewModelGradeJavaLangObjectNull = false;
            // viewModel.grade
            androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelGrade = null;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelGrade = viewModel.getGrade();

                viewModelGradeJavaLangObjectNull = (viewModelGrade) != (null);
                if (viewModelGradeJavaLangObjectNull) {




                    viewModelGrade.setValue((callbackArg0));
                }
            }
        }
    };
}
