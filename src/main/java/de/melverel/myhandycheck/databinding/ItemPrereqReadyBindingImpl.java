/*
 * Binds one precondition row to a ReadyViewModel: a status icon, a title, an info view and a do-it
 * button, all filled from the PreconditionEntity held in the model's observable item. Changes to
 * the model or to its item set bits in mDirtyFlags and request a rebind. executeBindings then
 * copies the entity's drawable, title and visibility values into the views. Three click listeners
 * are created once and attached only on the invalidateAll pass. Each one routes through
 * _internalCallbackOnClick, which reads the current view model at click time and calls
 * showPrecondition.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Serves as the target of its own click wrappers, so clicks arrive at _internalCallbackOnClick
 * together with the source id given at construction.
 */
public class ItemPrereqReadyBindingImpl extends ItemPrereqReadyBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, the 5 slots are filled only from the views' binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.melverel.myhandycheck.views.SquareImageView mboundView1;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView2;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ItemPrereqReadyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root LinearLayout, 1 the status image, 2 the title text, 3 the info text
        // and 4 doItButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPrereqReadyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the view model's item at index 0.
        super(bindingComponent, root, 1
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[4]
            );
        this.doItButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.melverel.myhandycheck.views.SquareImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 3);
        mCallback3 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        mCallback4 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        // Ends with invalidateAll, so the first pass both attaches the listeners and reads the
        // item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that makes executeBindings attach the listeners.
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
        // Id 4 selects the view model; it is the same id that setViewModel passes to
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
            // Only flag 0x2 is set. The item is still re-read because mask 0x7 includes it, but
            // the listener block keyed to 0x4 is skipped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 matches updateRegistration(0, ...) in executeBindings.
                return onChangeViewModelItem((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItem(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity> ViewModelItem, int fieldId) {
        // A whole-value change of the item field (field id 0) sets flag 0x1 and returns true, so a
        // rebind is scheduled; other ids are ignored.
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
            // Taking and clearing the bits in one locked step means a change made during this pass
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // ViewModel.item.target.statusDrawable
        int viewModelItemTargetResIcon = 0;
        // ViewModel.item.target.title
        int viewModelItemTargetTitle = 0;
        // ViewModel.item.target.statusVisibility
        int viewModelItemTargetStatusVisibility = 0;
        // ViewModel.item.target.infoVisibility
        int viewModelItemTargetInfoVisibility = 0;
        // ViewModel
        de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel viewModel = mViewModel;
        // ViewModel.item
        androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity> viewModelItem = null;
        // ViewModel.item.target.doItVisibility
        int viewModelItemTargetDoItVisibility = 0;
        // ViewModel.item.target
        de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity viewModelItemTarget = null;

        // Any of the three flags re-reads the whole chain. If the view model, its item field or
        // the entity is null, every value stays 0.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.item
                    viewModelItem = viewModel.getItem();
                }
                // Moves observation to the current item field and drops the previous one, so later
                // set calls on it mark flag 0x1.
                updateRegistration(0, viewModelItem);


                if (viewModelItem != null) {
                    // read ViewModel.item.target
                    viewModelItemTarget = viewModelItem.get();
                }


                if (viewModelItemTarget != null) {
                    // read ViewModel.item.target.statusDrawable
                    viewModelItemTargetResIcon = viewModelItemTarget.getStatusDrawable();
                    // read ViewModel.item.target.doItVisibility
                    viewModelItemTargetDoItVisibility = viewModelItemTarget.getDoItVisibility();
                    // read ViewModel.item.target.statusVisibility
                    viewModelItemTargetStatusVisibility = viewModelItemTarget.getStatusVisibility();
                    // read ViewModel.item.target.title
                    viewModelItemTargetTitle = viewModelItemTarget.getTitle();
                    // read ViewModel.item.target.infoVisibility
                    viewModelItemTargetInfoVisibility = viewModelItemTarget.getInfoVisibility();
                }
        }
        // Only the invalidateAll pass attaches listeners. They never need attaching again because
        // the callbacks look up mViewModel when a view is clicked.
        if ((dirtyFlags & 0x4L) != 0) {

            this.doItButton.setOnClickListener(mCallback5);
            this.mboundView2.setOnClickListener(mCallback3);
            this.mboundView3.setOnClickListener(mCallback4);
        }
        // With a null entity every visibility is 0, which equals View.VISIBLE, so the views stay
        // shown and receive a 0 drawable and a 0 title resource.
        if ((dirtyFlags & 0x7L) != 0) {

            this.doItButton.setVisibility(viewModelItemTargetDoItVisibility);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setDrawable(this.mboundView1, viewModelItemTargetResIcon);
            this.mboundView1.setVisibility(viewModelItemTargetStatusVisibility);
            // getTitle supplies a resource id, so the text is set through setTextRes.
            this.mboundView2.setTextRes(viewModelItemTargetTitle);
            this.mboundView3.setVisibility(viewModelItemTargetInfoVisibility);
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
        // mViewModel is read once into a local so the null check and the call see the same object;
        // with no model, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.showPrecondition();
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
