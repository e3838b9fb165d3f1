/*
 * Implements the loading overlay binding, whose only variable, the Boolean visible, sets the
 * visibility of the root container. The progress bar, title and description are found by id and
 * never updated here. setVisible and invalidateAll set bits in mDirtyFlags and request a rebind;
 * executeBindings takes and clears the bits and, if either bit was set, passes the unboxed flag to
 * setVisibilty.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.R;

public class OverlayLoadingBindingImpl extends OverlayLoadingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots: progress 1, title 2, description 3; slot 0 is the root
     * container.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.description, 3);
    }

    /**
     * Bit 0x1 is a new visible value and 0x2 a full invalidation; -1 marks all dirty until
     * invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public OverlayLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots cover the root plus the three views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OverlayLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[1]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2]
            );
        // Only the root's tag is cleared; the other three views are located by id in
        // sViewsWithIds.
        this.overlayLoadingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Variable id 5 is visible and matches notifyPropertyChanged(5); other ids return false.
        if (5 == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVisible(java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = mVisible;
        boolean visibleGet = false;

        // Mask 0x3 covers both the visible bit and the full bit, so the first pass after
        // construction also applies visibility.
        if ((dirtyFlags & 0x3L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(visible)
                visibleGet = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.overlayLoadingContainer, visibleGet);
        }
    }
    // flag mapping
    //   bitflag 0 (0x1L)visible
    //   bitflag 1 (0x2L)null
    // flag mapping end
}
