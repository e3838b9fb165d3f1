/*
 * Binds the single button of the fragment_precondition_second layout to a
 * SecondPreconditionViewModel. Its enabled state follows the model's buttonEnabled
 * ObservableField, and its click calls clickButton. A change in that field, a new view model or a
 * full refresh each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the bits, re-reads the field and reapplies the enabled state. The two recyclers are only
 * located by id and handed to the base class.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.generated.callback.OnClickListener;
import de.melverel.myhandycheck.mvvm.core.BindingAdapter;
import de.melverel.myhandycheck.mvvm.ui.precondition.SecondPreconditionViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;

public class FragmentPreconditionSecondBindingImpl extends FragmentPreconditionSecondBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * ready_recycler and recommend_recycler are found by id into slots 2 and 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final AppButton mboundView1;
    /**
     * Bit 1 marks a buttonEnabled change, bit 2 a new view model and bit 4 a full refresh.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ready_recycler, 2);
        sViewsWithIds.put(R.id.recommend_recycler, 3);
    }

    public FragmentPreconditionSecondBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root (0) and the button (1) are found by tag, and the two recyclers come
        // from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentPreconditionSecondBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0, the buttonEnabled field registered in executeBindings.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (RecyclerView) bindings[3]);
        this.mDirtyFlags = -1;
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mboundView0 = frameLayout;
        frameLayout.setTag(null);
        AppButton appButton = (AppButton) bindings[1];
        this.mboundView1 = appButton;
        appButton.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone also passes the mask-7 tests, so the first pass both attaches the
            // listener and applies the enabled state.
            this.mDirtyFlags = 4;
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
        setViewModel((SecondPreconditionViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable SecondPreconditionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 makes the next pass re-register on the new model's field; a null model leaves
            // the button disabled.
            this.mDirtyFlags = this.mDirtyFlags | 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelButtonEnabled((androidx.databinding.ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelButtonEnabled(androidx.databinding.ObservableField<Boolean> ViewModelButtonEnabled, int fieldId) {
        // Only fieldId 0, which an ObservableField reports when its value is set, marks the field
        // dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 1;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean buttonEnabledGet = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SecondPreconditionViewModel ViewModel = this.mViewModel;
        // Mask 7 covers all three bits, so any pending change re-reads the field. Example: the
        // model sets buttonEnabled to null, bit 1 is set, safeUnbox gives false, and the button is
        // disabled.
        if ((dirtyFlags & 7) != 0) {
            Boolean buttonEnabled;
            androidx.databinding.ObservableField<Boolean> ViewModelButtonEnabled = null;
            if (ViewModel != null) {
                ViewModelButtonEnabled = ViewModel.getButtonEnabled();
            }
            // Moves the slot-0 listener to the current model's field, or clears it when there is
            // no model.
            updateRegistration(0, ViewModelButtonEnabled);
            if (ViewModelButtonEnabled != null) {
                buttonEnabled = ViewModelButtonEnabled.get();
            } else {
                buttonEnabled = null;
            }
            buttonEnabledGet = ViewDataBinding.safeUnbox(buttonEnabled);
        }
        // The listener is attached only on a full refresh; it reads mViewModel at click time.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 7) != 0) {
            BindingAdapter.setEnabled(this.mboundView1, buttonEnabledGet);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // There is only one listener, so the source id is not checked; a click with no model set
        // does nothing.
        SecondPreconditionViewModel ViewModel = this.mViewModel;
        if (ViewModel != null) {
            ViewModel.clickButton();
        }
    }
}
