/*
 * Binds the fragment_precondition_first layout to a FirstPreconditionViewModel for click handling
 * only: the underlined text calls back() and the button calls clickButton. No observable fields
 * are watched, so onFieldChange never marks anything dirty. executeBindings acts only on the
 * full-refresh bit, attaching the two click listeners. Setting a view model only changes which
 * object the listeners reach, because _internalCallbackOnClick reads mViewModel at the moment of
 * the click.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.generated.callback.OnClickListener;
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView;

public class FragmentPreconditionFirstBindingImpl extends FragmentPreconditionFirstBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings-array slots for views found by id rather than by binding tag:
     * ready_recycler to slot 3 and clock_image to slot 4, which the constructor hands to the base
     * class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Carries source id 2 and is set on the button; mCallback2 carries id 1 and is set on the
     * underlined text.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final AppButton mboundView2;
    @NonNull
    private final AppUnderlinedTextView underlinedText;
    /**
     * Bit 1 marks a new view model and bit 2 a full refresh.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ready_recycler, 3);
        sViewsWithIds.put(R.id.clock_image, 4);
    }

    public FragmentPreconditionFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 to 2 are tagged views, and 3 and 4 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentPreconditionFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this layout observes nothing in the model.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (RecyclerView) bindings[3]);
        this.mDirtyFlags = -1;
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mboundView0 = frameLayout;
        frameLayout.setTag(null);
        AppUnderlinedTextView appUnderlinedTextView = (AppUnderlinedTextView) bindings[1];
        this.underlinedText = appUnderlinedTextView;
        appUnderlinedTextView.setTag(null);
        AppButton appButton = (AppButton) bindings[2];
        this.mboundView2 = appButton;
        appButton.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 2);
        this.mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit executeBindings checks.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 != variableId) {
            return false;
        }
        setViewModel((FirstPreconditionViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable FirstPreconditionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 1 schedules a rebind, but executeBindings does nothing for it, since the
            // listeners look up mViewModel when clicked.
            this.mDirtyFlags = this.mDirtyFlags | 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no field is ever registered.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            this.underlinedText.setOnClickListener(this.mCallback2);
            this.mboundView2.setOnClickListener(this.mCallback1);
        }
    }

    /**
     * Source 1, the underlined text, calls back(); source 2, the button, calls clickButton. With
     * no model set, the click is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean ViewModel2Notnull = true;
        if (sourceId == 1) {
            FirstPreconditionViewModel ViewModel = this.mViewModel;
            if (ViewModel == null) {
                ViewModel2Notnull = false;
            }
            if (ViewModel2Notnull) {
                ViewModel.back();
                return;
            }
            return;
        }
        if (sourceId == 2) {
            FirstPreconditionViewModel ViewModel2 = this.mViewModel;
            if (ViewModel2 == null) {
                ViewModel2Notnull = false;
            }
            if (ViewModel2Notnull) {
                ViewModel2.clickButton();
            }
        }
    }
}
