/*
 * Binds a suggestion list item to a SuggestionAdapterViewModel, filling the buyer, price and
 * details texts and driving the arrow image and the underlined link view. Setters and changes to
 * the three observable fields (isExpanded, model, arrow) set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, re-reads only the affected fields,
 * re-registers their observers and pushes the values into the views. Clicks on the arrow image
 * call toggle() and clicks on the underlined view call openWebsite(); both read the view model
 * only at click time.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemSuggestionsBindingImpl extends ItemSuggestionsBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView3;
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView4;
    private final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView mboundView5;
    // listeners
    private final android.view.View.OnClickListener mCallback52;
    private final android.view.View.OnClickListener mCallback51;

    /**
     * Bit set of pending work, guarded by synchronized(this); bits 0x1, 0x2 and 0x4 are the three
     * observable fields, 0x8 is a new view model and 0x10 is a full invalidation. Starting at -1
     * marks everything dirty until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ItemSuggestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six is the number of view slots the layout maps, indices 0 to 5, which the private
        // constructor casts one by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSuggestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three is the count of observable slots, matching the updateRegistration indices 0, 1 and
        // 2 used in executeBindings.
        super(bindingComponent, root, 3
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[1]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2]
            );
        // Clears the tag each view carried for mapBindings to find it, so it is free for other use
        // once mapped.
        this.buyer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // listeners
        mCallback52 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        mCallback51 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so older bits are dropped; 0x10 is part of every mask
                // in executeBindings, so the next pass rebinds every view and attaches the click
                // listeners.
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the view model; the same id is sent to notifyPropertyChanged. Any other
        // id returns false so the caller knows this binding has no such variable.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of the masks 0x19, 0x1a and 0x1c, so a new view model re-reads all
            // three observables, but not 0x10, so listeners are not attached again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isExpanded, 1 model, 2 arrow;
        // unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsExpanded((androidx.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangeViewModelModel((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelArrow((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsExpanded(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsExpanded, int fieldId) {
        // fieldId 0 is what an ObservableField sends when its value is set; returning true tells
        // the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.SuggestionEntity> ViewModelModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelArrow(androidx.databinding.ObservableField<java.lang.Integer> ViewModelArrow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsExpandedGet = false;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelArrow = null;
        java.lang.Integer viewModelArrowGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsExpanded = null;
        java.lang.String modelGetPriceString = null;
        java.lang.String modelGetDetails = null;
        java.lang.String modelGetBuyer = null;
        java.lang.Boolean viewModelIsExpandedAGet = null;
        de.melverel.myhandycheck.room.entity.SuggestionEntity modelGet = null;
        androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.SuggestionEntity> viewModelModel = null;
        de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapterViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is isExpanded, view model or full invalidation; for example a bare
            // isExpanded change (0x1) enters here but skips the model and arrow blocks.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isExpanded()
                        viewModelIsExpanded = viewModel.isExpanded();
                    }
                    // Registers the field in slot 0 so later changes to it reach onFieldChange
                    // case 0.
                    updateRegistration(0, viewModelIsExpanded);


                    if (viewModelIsExpanded != null) {
                        // read viewModel.isExpanded().get()
                        viewModelIsExpandedAGet = viewModelIsExpanded.get();
                    }

                    // safeUnbox turns a missing view model or null value into false.
                    viewModelIsExpandedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsExpandedAGet);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getModel()
                        viewModelModel = viewModel.getModel();
                    }
                    updateRegistration(1, viewModelModel);


                    if (viewModelModel != null) {
                        // read viewModel.getModel().get()
                        modelGet = viewModelModel.get();
                    }


                    // With no model the three strings stay null, and null is what the text views
                    // then receive.
                    if (modelGet != null) {
                        // read viewModel.getModel().get().getBuyer()
                        modelGetBuyer = modelGet.getBuyer();
                        // read viewModel.getModel().get().getPriceString()
                        modelGetPriceString = modelGet.getPriceString();
                        // read viewModel.getModel().get().getDetails()
                        modelGetDetails = modelGet.getDetails();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getArrow()
                        viewModelArrow = viewModel.getArrow();
                    }
                    updateRegistration(2, viewModelArrow);


                    if (viewModelArrow != null) {
                        // read viewModel.getArrow().get()
                        viewModelArrowGet = viewModelArrow.get();
                    }
            }
        }
        // Texts are written whenever the model bit, the view model bit or the full bit is set,
        // even if the values are null.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyer, modelGetBuyer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelGetDetails);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, modelGetPriceString);
        }
        // Listeners are set only on a full invalidation; they need no reset when the view model
        // changes because the callback reads mViewModel when clicked.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView3.setOnClickListener(mCallback51);
            this.mboundView5.setOnClickListener(mCallback52);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // viewModelArrowGet may be null when there is no view model or arrow value; it is
            // passed to setDrawable as it is.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setDrawable(this.mboundView3, viewModelArrowGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The same expanded flag drives both the details text and the link view, so they show
            // and hide together.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView4, viewModelIsExpandedGet);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView5, viewModelIsExpandedGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelIsNotNull = false;
        // mViewModel is read once so the null check and the call use the same object even if
        // setViewModel runs meanwhile.
        de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapterViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelIsNotNull = (viewModel) != (null);
        switch(sourceId) {
            case 1: {
                // viewModel != null
                if (viewModelIsNotNull) {
                    // viewModel.toggle()
                    viewModel.toggle();
                }
                break;
            }
            case 2: {
                // viewModel != null
                if (viewModelIsNotNull) {
                    // viewModel.openWebsite()
                    viewModel.openWebsite();
                }
                break;
            }
        }
    }
    // flag mapping
    //   bitflag 0 (0x1L)viewModel.isExpanded
    //   bitflag 1 (0x2L)viewModel.model
    //   bitflag 2 (0x4L)viewModel.arrow
    //   bitflag 3 (0x8L)viewModel
    //   bitflag 4 (0x10L)null
    // flag mapping end
}
