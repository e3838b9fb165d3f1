/*
 * Implements the permission binding. It watches two view-model observables, buttonVisible and
 * model, and pushes them into the views. buttonVisible controls the visibility of mboundView3, and
 * model supplies the text resource ids for title and description. Changes set bits in mDirtyFlags,
 * and executeBindings takes those bits and updates only the affected views. The layout has no
 * click or inverse listeners.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.BR;
import de.melverel.myhandycheck.R;

public class FragmentPermissionBindingImpl extends FragmentPermissionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView3;
    /**
     * Bits: 0x1 buttonVisible, 0x2 model, 0x4 view model replaced, 0x8 full refresh. invalidateAll
     * in the constructor replaces the all-ones start value with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;

        // Slots 4 to 7 are found by view id instead of by binding tag. Two of the keys are raw
        // numbers rather than R.id constants.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362427, 4);
        sViewsWithIds.put(R.id.desc, 5);
        sViewsWithIds.put(2131362094, 6);
        sViewsWithIds.put(R.id.confirm_button, 7);
    }

    public FragmentPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size, indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local observable slots match ids 0 and 1 in onFieldChange. The casts are positional
        // and must follow the parent constructor's parameter order.
        super(bindingComponent, root, 2
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[6]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[7]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[5]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[4]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[1]
            );
        this.description.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The first pass runs with 0x8, which both masks in executeBindings include, so both
        // observables are read and registered.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 4 is the viewModel variable id, shared with notifyPropertyChanged. Other ids are
        // rejected with false.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.permission.PermissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.permission.PermissionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 appears in both masks 0xd and 0xe, so a new view model re-reads and re-registers
            // both observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is buttonVisible and slot 1 is model, as registered in executeBindings. A true
        // result makes the base class request a rebind, and only BR._all counts as a change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButtonVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.PermissionModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelButtonVisible(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.PermissionModel> ViewModelModel, int fieldId) {
        if (fieldId == BR._all) {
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
            // Bits are taken and cleared under the lock, so changes made during the update are
            // kept for the next pass.
            mDirtyFlags = 0;
        }
        int ViewModelModelGetValueDescription = 0;
        de.melverel.myhandycheck.mvvm.ui.permission.PermissionViewModel ViewModel = mViewModel;
        int ViewModelModelGetValueTitle = 0;
        androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.PermissionModel> ViewModelModel = null;
        de.melverel.myhandycheck.mvvm.pojo.PermissionModel ViewModelModelGetValue = null;
        androidx.databinding.ObservableField<java.lang.Boolean> ViewModelButtonVisible = null;
        boolean ViewModelButtonVisibleGetValue = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8, 0x4 and 0x1 combined: a full refresh, a new view model, or a
            // buttonVisible change.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.buttonVisible
                        ViewModelButtonVisible = ViewModel.getButtonVisible();
                    }
                    updateRegistration(0, ViewModelButtonVisible);


                    if (ViewModelButtonVisible != null) {
                        // read ViewModel.buttonVisible.get()
                        ViewModelButtonVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelButtonVisible.get());
                    }
            }
            // 0xe is 0x8, 0x4 and 0x2 combined. A null view model or a null registration drops the
            // previous model observable.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.model
                        ViewModelModel = ViewModel.getModel();
                    }
                    updateRegistration(1, ViewModelModel);


                    if (ViewModelModel != null) {
                        // read ViewModel.model.get()
                        ViewModelModelGetValue = ViewModelModel.get();
                    }


                    // If the model is null, both resource ids stay 0, and 0 is what setTextRes
                    // receives below.
                    if (ViewModelModelGetValue != null) {
                        // read ViewModel.model.get().getDescription()
                        ViewModelModelGetValueDescription = ViewModelModelGetValue.getDescription();
                        // read ViewModel.model.get().getTitle()
                        ViewModelModelGetValueTitle = ViewModelModelGetValue.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.description.setTextRes(ViewModelModelGetValueDescription);
            this.title.setTextRes(ViewModelModelGetValueTitle);
        }
        // With no view model or a null buttonVisible value, safeUnbox gives false for mboundView3.
        if ((dirtyFlags & 0xdL) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView3, ViewModelButtonVisibleGetValue);
        }
    }
}
