/*
 * Binds an offer information row. From the view model's observable model it reads a title resource
 * and a status image resource, and applies them to the text view and a status image view.
 * setViewModel and the model field's change callback set bits in mDirtyFlags. executeBindings
 * takes those bits, re-registers the observer on the model field and writes both values in a
 * single block. There is no click handling, so the class holds no listeners.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemOfferInformationBindingImpl extends ItemOfferInformationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ItemOfferInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged slots: 0 is the container root, 1 is the status image (held only
        // privately), and 2 is the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemOfferInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2]
            );
        this.container.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in mask 0x7, so it alone forces the full read and write.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.sellphone.OfferInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.sellphone.OfferInformationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model; executeBindings then re-reads its model field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is the model field. A fieldId of 0 is the whole-value id an ObservableField reports
     * on set, so a replaced model sets bit 0x1.
     */
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel> ViewModelModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing together under the lock keeps bits set during the update for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel> viewModelModel = null;
        // Both ints start at 0 and stay 0 when the view model, its field or the field's value is
        // null; those zeros are then passed to setDrawable and setTextRes.
        int textViewTitle = 0;
        de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel viewModelModelGet = null;
        de.melverel.myhandycheck.mvvm.ui.sellphone.OfferInformationViewModel viewModel = mViewModel;
        int viewModelModelGetStatusImage = 0;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }
                // This also runs with null, which drops an observer left on slot 0 by a previous
                // view model.
                updateRegistration(0, viewModelModel);


                if (viewModelModel != null) {
                    // read viewModel.model.get()
                    viewModelModelGet = viewModelModel.get();
                }


                if (viewModelModelGet != null) {
                    // read viewModel.model.get().getTitle()
                    textViewTitle = viewModelModelGet.getTitle();
                    // read viewModel.model.get().getStatusImage()
                    viewModelModelGetStatusImage = viewModelModelGet.getStatusImage();
                }
        }
        // Uses the same 0x7 mask as the read above, so any bit causes both reads and both writes.
        // Example: setViewModel sets 0x2, 0x2 & 0x7 is 2, and both values are re-read and applied.
        if ((dirtyFlags & 0x7L) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setDrawable(this.mboundView1, viewModelModelGetStatusImage);
            this.text.setTextRes(textViewTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.model
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
