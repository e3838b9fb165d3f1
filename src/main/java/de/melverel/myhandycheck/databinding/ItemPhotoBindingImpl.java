/*
 * Binds one photo item, a FrameLayout holding an image view and a second image view found by its
 * id, to a PhotosAdapterViewModel. Setting the model, or a change in the model's observable item,
 * raises bits in mDirtyFlags and requests a rebind. executeBindings later takes those bits under
 * the lock, re-reads the item and passes the image to BindingAdapter.loadImage. Every flag leads
 * to the same full re-read, so there is no partial update path.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;

/**
 * Fills the abstract binding with views mapped from the inflated layout and records which inputs
 * changed since the last bind.
 */
public class ItemPhotoBindingImpl extends ItemPhotoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id remove goes into slot 2 of the bindings array, and the private
        // constructor passes that slot on as the second image view.
        sViewsWithIds.put(R.id.remove, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 slots: 0 is the root FrameLayout, 1 the SquareImageView,
        // and 2 the view listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and only index 0, the view model's item,
        // is ever registered.
        super(bindingComponent, root, 1
            , (de.melverel.myhandycheck.views.SquareImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // The tags only served to locate the views during mapping, so they are cleared once the
        // views are held in fields.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4, so the first executeBindings
        // reads everything once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because the 0x4 bit alone already makes
                // executeBindings take its full path.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the only one accepted here; any other id returns false so the caller
        // knows nothing was set.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.marketplace.PhotosAdapterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.marketplace.PhotosAdapterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 4 that setVariable accepts, so observers of this binding hear of the
        // new model before the rebind runs.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the item field registered in executeBindings; any other index
                // returns false and schedules no rebind.
                return onChangeViewModelItem((androidx.databinding.ObservableField<com.hololo.app.photogallery.pojo.ImageModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItem(androidx.databinding.ObservableField<com.hololo.app.photogallery.pojo.ImageModel> ViewModelItem, int fieldId) {
        // Only field id 0, the whole-value change of the ObservableField, marks the item dirty,
        // and returning true lets the base class schedule a rebind.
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
        synchronized(this) {
            // Flags are copied and reset in one locked step, so a change that arrives while the
            // views are being updated sets new bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.melverel.myhandycheck.mvvm.ui.marketplace.PhotosAdapterViewModel viewModel = mViewModel;
        com.hololo.app.photogallery.pojo.ImageModel viewModelItemGet = null;
        androidx.databinding.ObservableField<com.hololo.app.photogallery.pojo.ImageModel> viewModelItem = null;

        // Mask 0x7 covers all three flags. For example, setViewModel sets 0x2, 0x2 & 0x7 is
        // nonzero, and the item is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.item
                    viewModelItem = viewModel.getItem();
                }
                // Moves observation to the current item field, so a replaced or null field is no
                // longer watched and later changes of the new one set flag 0x1.
                updateRegistration(0, viewModelItem);


                if (viewModelItem != null) {
                    // read ViewModel.item.get()
                    viewModelItemGet = viewModelItem.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model, no item field or an empty item, loadImage receives null.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.loadImage(this.image, viewModelItemGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.item
        flag 1 (0x2L): ViewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
