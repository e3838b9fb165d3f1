/*
 * Binds an item layout whose root is a square image view to a camera-image adapter view model. It
 * shows the model's image through a binding adapter and passes clicks on the image to the model.
 * Changes are recorded as bits in mDirtyFlags by setViewModel, by the image field's change
 * callback and by invalidateAll. executeBindings then takes all the bits at once, re-reads the
 * model, re-registers the observer on its image field and pushes the result to the view.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemImageBindingImpl extends ItemImageBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no views found only by id, mapBindings fills its one-slot array
     * with the tagged root alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.melverel.myhandycheck.views.SquareImageView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public ItemImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        // Slot 0 is the root itself; its tag is only needed by mapBindings to locate it, so the
        // tag is cleared once mapping is done.
        this.mboundView0 = (de.melverel.myhandycheck.views.SquareImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing. Bit 0x4 lies inside every mask checked in
                // executeBindings, so this bit alone forces a full pass, and only a full pass
                // attaches the click listener.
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

    /**
     * Only the id also passed to notifyPropertyChanged in setViewModel is accepted. Any other id
     * returns false, and an object of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.diagnostics.tests.CameraImageAdapterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.melverel.myhandycheck.diagnostics.tests.CameraImageAdapterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies in mask 0x7 but not in 0x4, so a new view model reloads the image while
            // the listener stays as attached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImage((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.ImageModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is the image field registered in executeBindings. A fieldId of 0 is the whole-value
     * id an ObservableField reports on set. Returning true makes the base class schedule a rebind.
     */
    private boolean onChangeViewModelImage(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.ImageModel> ViewModelImage, int fieldId) {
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
        // The bits are copied and cleared under the lock. A change arriving while views are being
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.ImageModel> viewModelImage = null;
        de.melverel.myhandycheck.diagnostics.tests.CameraImageAdapterViewModel viewModel = mViewModel;
        de.melverel.myhandycheck.mvvm.pojo.ImageModel viewModelImageGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.image
                viewModelImage = viewModel.getImage();
            }
            // This runs even when the view model or its field is null. Passing null drops any
            // observer left on slot 0, so a previous model's image can no longer trigger rebinds.
            updateRegistration(0, viewModelImage);


            if (viewModelImage != null) {
                // read viewModel.image.get()
                viewModelImageGet = viewModelImage.get();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null when there is no view model, no image field or an empty field.
            // Example: after setViewModel only 0x2 is set; 0x2 & 0x7 is nonzero so this runs,
            // while 0x2 & 0x4 is zero so the listener step is skipped.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.loadImage(this.mboundView0, viewModelImageGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.melverel.myhandycheck.diagnostics.tests.CameraImageAdapterViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        // Testing the local copy means that a setViewModel on another thread between the check and
        // the call cannot make the call hit null; clicks with no view model do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.imageClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.image
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
