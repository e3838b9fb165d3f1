/*
 * Binds a precondition row with an on/off switch to a ReadyViewModel and watches two observable
 * fields of the model: item, holding a PreconditionEntity, and checked, a Boolean. Each input owns
 * one bit of mDirtyFlags. executeBindings uses two masks, so a change to checked touches only the
 * switch state, and a change to item touches only the icon, the title and the visibility.
 * Listeners are attached once, on the invalidateAll pass. A button click calls showPrecondition,
 * and a switch toggle calls switchChecked with the new state, both through the current view model.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements both callback interfaces, so the click wrapper and the checked-change wrapper can
 * call back into this object.
 */
public class ItemPrereqReadyTwoBindingImpl extends ItemPrereqReadyTwoBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener, de.melverel.myhandycheck.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, all 5 slots come from the views' binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.melverel.myhandycheck.views.SquareImageView mboundView1;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback2;

    public ItemPrereqReadyTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root LinearLayout, 1 the status image, 2 the title text, 3 doItButton
        // and 4 enabledSwitch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPrereqReadyTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields: 0 for item and 1 for checked.
        super(bindingComponent, root, 2
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            );
        this.doItButton.setTag(null);
        this.enabledSwitch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.melverel.myhandycheck.views.SquareImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        mCallback2 = new de.melverel.myhandycheck.generated.callback.OnCheckedChangeListener(this, 2);
        // Ends with invalidateAll, so the first pass attaches both listeners and reads both
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x8 is the invalidateAll bit, because 0x4 belongs to the view model.
                mDirtyFlags = 0x8L;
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
        // Id 4 selects the view model; it is the id that setViewModel passes to
        // notifyPropertyChanged.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks 0x4, which both masks 0xd and 0xe contain, so item and checked are both read
            // again; the listener block keyed to 0x8 does not run.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The indices match the updateRegistration calls in executeBindings: 0 for item and 1 for
        // checked.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItem((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItem(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity> ViewModelItem, int fieldId) {
        // A whole-value change of item sets flag 0x1; other field ids return false and schedule
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChecked(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelChecked, int fieldId) {
        // A whole-value change of checked (field id 0) sets flag 0x2; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits in the same locked step keeps any change made during this pass for
            // the next one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // ViewModel.item.target.statusDrawable
        int viewModelItemTargetResIcon = 0;
        // ViewModel.item.target.title
        int viewModelItemTargetTitle = 0;
        // ViewModel.item.target.statusVisibility
        int viewModelItemTargetStatusVisibility = 0;
        // ViewModel.item.target.doItVisibility
        int viewModelItemTargetDoItVisibility = 0;
        // ViewModel
        de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel viewModel = mViewModel;
        // ViewModel.item
        androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity> viewModelItem = null;
        // ViewModel.item.target
        de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity viewModelItemTarget = null;
        // ViewModel.checked.target
        boolean viewModelCheckedTarget = false;
        // ViewModel.checked
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelChecked = null;

        // 0xf is every flag; the two inner masks then choose which reads run.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8. For example, a change to checked alone leaves 0x2, and 0x2 &
            // 0xd is 0, so this read and the view updates that use it are skipped.
            if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read ViewModel.item
                        viewModelItem = viewModel.getItem();
                    }
                    updateRegistration(0, viewModelItem);


                    if (viewModelItem != null) {
                        // read ViewModel.item.target
                        viewModelItemTarget = viewModelItem.get();
                    }


                    // If the entity is null, these values stay 0, and a visibility of 0 equals
                    // View.VISIBLE.
                    if (viewModelItemTarget != null) {
                        // read ViewModel.item.target.statusDrawable
                        viewModelItemTargetResIcon = viewModelItemTarget.getStatusDrawable();
                        // read ViewModel.item.target.doItVisibility
                        viewModelItemTargetDoItVisibility = viewModelItemTarget.getDoItVisibility();
                        // read ViewModel.item.target.statusVisibility
                        viewModelItemTargetStatusVisibility = viewModelItemTarget.getStatusVisibility();
                        // read ViewModel.item.target.title
                        viewModelItemTargetTitle = viewModelItemTarget.getTitle();
                    }
            }
            // 0xe is 0x2 | 0x4 | 0x8, so a change to item alone (0x1) skips this read.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read ViewModel.checked
                        viewModelChecked = viewModel.getChecked();
                    }
                    // Moves observation to the current checked field, so later set calls on it
                    // mark flag 0x2.
                    updateRegistration(1, viewModelChecked);


                    if (viewModelChecked != null) {
                        // read ViewModel.checked.target
                        viewModelCheckedTarget = ViewDataBinding.safeUnbox(viewModelChecked.get());
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.doItButton.setOnClickListener(mCallback1);
            // Sets mCallback2 as the switch's checked-change listener with no inverse listener, so
            // the switch never writes into checked itself; its state reaches the model only
            // through switchChecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, mCallback2, (androidx.databinding.InverseBindingListener)null);
        }
        // This block runs after the listener block. On a pass where both run, a setChecked that
        // changes the state fires the listener, which calls switchChecked with the model's own
        // value.
        if ((dirtyFlags & 0xeL) != 0) {

            this.enabledSwitch.setChecked(viewModelCheckedTarget);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The switch's visibility comes from doItVisibility; doItButton's visibility is not
            // bound in this layout.
            this.enabledSwitch.setVisibility(viewModelItemTargetDoItVisibility);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setDrawable(this.mboundView1, viewModelItemTargetResIcon);
            this.mboundView1.setVisibility(viewModelItemTargetStatusVisibility);
            // getTitle supplies a resource id, so the text is set through setTextRes.
            this.mboundView2.setTextRes(viewModelItemTargetTitle);
        }
    }
    // callback implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ViewModel
        de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel viewModel = mViewModel;
        // The model is read once, so the check and the call use the same object; with no model, a
        // click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.showPrecondition();
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // ViewModel
        de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel viewModel = mViewModel;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // With no view model, the toggle still changes the switch on screen but reaches no model.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Passes the switch's new state straight to the model, because this binding never
            // writes checked itself.
            viewModel.switchChecked(callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.item
        flag 1 (0x2L): ViewModel.checked
        flag 2 (0x4L): ViewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
