/*
 * Binds a six-view precondition description screen (a scroll container, header image, two text
 * views and two buttons) to a PreconditionDescViewModel. Setting the view model, or a change in
 * any of four observed ObservableFields, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and pushes only the affected values into the
 * views. Bit 32 marks a full refresh, bit 16 a new view model, and bits 1, 2, 4 and 8 the item,
 * Bluetooth-enabled, button-text and button-enabled fields. Both buttons report clicks through
 * _internalCallbackOnClick, which routes by source id to clickButton or clickBluetoothButton.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.melverel.myhandycheck.generated.callback.OnClickListener;
import de.melverel.myhandycheck.mvvm.core.BindingAdapter;
import de.melverel.myhandycheck.mvvm.pojo.PreconditionModel;
import de.melverel.myhandycheck.mvvm.ui.precondition.PreconditionDescViewModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;

/**
 * Implements OnClickListener.Listener so the listeners created in the constructor call back into
 * _internalCallbackOnClick with their source id.
 */
public class FragmentPreconditionDescBindingImpl extends FragmentPreconditionDescBinding implements OnClickListener.Listener {

    /**
     * Both are null: the layout has no included layouts and no views looked up by id, so
     * mapBindings finds all six views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final AppTextView mboundView2;
    @NonNull
    private final AppTextView mboundView3;
    @NonNull
    private final AppButton mboundView4;
    @NonNull
    private final AppButton mboundView5;
    /**
     * Listener for the Bluetooth button, mboundView5; it reports source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Listener for the main button, mboundView4; it reports source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Pending-change bits, read and written only inside synchronized (this) blocks; any nonzero
     * value makes hasPendingBindings return true.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentPreconditionDescBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: indices 0 to 5 hold the root scroll view and the five bound children, in the
        // order the private constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentPreconditionDescBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching registration slots 0 to 3 in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 4);
        this.mDirtyFlags = -1;
        ScrollView scrollView = (ScrollView) bindings[0];
        this.mboundView0 = scrollView;
        // Clearing each view's tag removes the marker mapBindings matched on.
        scrollView.setTag(null);
        ImageView imageView = (ImageView) bindings[1];
        this.mboundView1 = imageView;
        imageView.setTag(null);
        AppTextView appTextView = (AppTextView) bindings[2];
        this.mboundView2 = appTextView;
        appTextView.setTag(null);
        AppTextView appTextView2 = (AppTextView) bindings[3];
        this.mboundView3 = appTextView2;
        appTextView2.setTag(null);
        AppButton appButton = (AppButton) bindings[4];
        this.mboundView4 = appButton;
        appButton.setTag(null);
        AppButton appButton2 = (AppButton) bindings[5];
        this.mboundView5 = appButton2;
        appButton2.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns it.
        setRootTag(root);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        // Overwrites the -1 above with bit 32 alone, so the first executeBindings pass applies
        // every value and attaches both click listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags: bit 32 alone is enough, because every mask
            // tested in executeBindings includes 32.
            this.mDirtyFlags = 32;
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
        // Variable id 4 is the only one this layout accepts, the same id passed to
        // notifyPropertyChanged; any other id returns false so the caller knows nothing was
        // applied.
        if (4 != variableId) {
            return false;
        }
        setViewModel((PreconditionDescViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable PreconditionDescViewModel ViewModel) {
        // The field is written before the dirty bit is set so the following rebind reads the new
        // model; a null model is allowed and resets the views to resource id 0, null text,
        // disabled buttons and visibility 0.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 16 re-reads everything that comes from the view model; it is ORed in so pending
            // field bits are kept.
            this.mDirtyFlags = this.mDirtyFlags | 16;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 item, 1
        // Bluetooth-button enabled, 2 button text, 3 button enabled. Returning true tells the base
        // class a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItem((androidx.databinding.ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelBluetoothButtonEnabled((androidx.databinding.ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelButtonText((androidx.databinding.ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelButtonEnabled((androidx.databinding.ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItem(androidx.databinding.ObservableField<PreconditionModel> ViewModelItem, int fieldId) {
        // Only fieldId 0, which an ObservableField reports when its value is set, marks the field
        // dirty; other ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 selects the mask-49 branch, which reloads the header image, title and
            // description from the item.
            this.mDirtyFlags = this.mDirtyFlags | 1;
        }
        return true;
    }

    private boolean onChangeViewModelBluetoothButtonEnabled(androidx.databinding.ObservableField<Boolean> ViewModelBluetoothButtonEnabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 selects only the mask-50 branch, which re-reads this field and reapplies the
            // Bluetooth button's enabled state.
            this.mDirtyFlags = this.mDirtyFlags | 2;
        }
        return true;
    }

    private boolean onChangeViewModelButtonText(androidx.databinding.ObservableField<Integer> ViewModelButtonText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 selects only the mask-52 branch, the main button's text.
            this.mDirtyFlags = this.mDirtyFlags | 4;
        }
        return true;
    }

    private boolean onChangeViewModelButtonEnabled(androidx.databinding.ObservableField<Boolean> ViewModelButtonEnabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 8 selects only the mask-56 branch, the main button's enabled state.
            this.mDirtyFlags = this.mDirtyFlags | 8;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean buttonEnabledGet;
        int bluetoothButtonVisibleInt;
        int buttonVisibleInt;
        Integer buttonText;
        boolean bluetoothButtonEnabledGet;
        int viewModelItemHeaderImageRes;
        int viewModelItemTitle;
        int viewModelItemDescription;
        // Flags are copied and zeroed in one locked step, so a change arriving while the views are
        // updated sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PreconditionDescViewModel ViewModel = this.mViewModel;
        // 63 is the union of all six bits, and each inner mask is 32|16 plus at most one field
        // bit. A full refresh or a new model therefore redoes every branch, while a single field
        // change redoes only its own. Example: only the button text changes, so dirtyFlags is 4; 4
        // & 52 is nonzero, but 4 & 49, 4 & 50, 4 & 48 and 4 & 56 are zero, so only setText runs on
        // mboundView4.
        if ((63 & dirtyFlags) != 0) {
            if ((dirtyFlags & 49) != 0) {
                androidx.databinding.ObservableField<PreconditionModel> ViewModelItem = null;
                if (ViewModel != null) {
                    ViewModelItem = ViewModel.getItem();
                }
                // Re-registers slot 0 on the model's current item field so later sets reach
                // onFieldChange; passing null when there is no model clears the slot.
                updateRegistration(0, ViewModelItem);
                PreconditionModel item = ViewModelItem != null ? ViewModelItem.get() : null;
                // A missing model, field or item yields resource id 0 for the image, title and
                // description alike.
                if (item != null) {
                    viewModelItemHeaderImageRes = item.getHeaderImageRes();
                } else {
                    viewModelItemHeaderImageRes = 0;
                }
                if (item != null) {
                    viewModelItemTitle = item.getTitle();
                } else {
                    viewModelItemTitle = 0;
                }
                if (item != null) {
                    viewModelItemDescription = item.getDescription();
                } else {
                    viewModelItemDescription = 0;
                }
            } else {
                viewModelItemHeaderImageRes = 0;
                viewModelItemTitle = 0;
                viewModelItemDescription = 0;
            }
            if ((dirtyFlags & 50) != 0) {
                Boolean bluetoothButtonEnabled;
                androidx.databinding.ObservableField<Boolean> ViewModelBluetoothButtonEnabled = null;
                if (ViewModel != null) {
                    ViewModelBluetoothButtonEnabled = ViewModel.getBluetoothButtonEnabled();
                }
                updateRegistration(1, ViewModelBluetoothButtonEnabled);
                if (ViewModelBluetoothButtonEnabled != null) {
                    bluetoothButtonEnabled = ViewModelBluetoothButtonEnabled.get();
                } else {
                    bluetoothButtonEnabled = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing model or unset field
                // disables the Bluetooth button.
                bluetoothButtonEnabledGet = ViewDataBinding.safeUnbox(bluetoothButtonEnabled);
            } else {
                bluetoothButtonEnabledGet = false;
            }
            // The visibility values are plain ints, not observed fields. They are read only on a
            // full refresh or a new model (mask 48), never on a field change.
            if ((dirtyFlags & 48) != 0) {
                if (ViewModel != null) {
                    // The returned int is passed straight to setVisibility on the Bluetooth
                    // button.
                    int viewModelIsBluetoothVisible = ViewModel.isBluetoothVisible();
                    bluetoothButtonVisibleInt = viewModelIsBluetoothVisible;
                    buttonVisibleInt = ViewModel.isButtonVisible();
                } else {
                    bluetoothButtonVisibleInt = 0;
                    buttonVisibleInt = 0;
                }
            } else {
                bluetoothButtonVisibleInt = 0;
                buttonVisibleInt = 0;
            }
            if ((dirtyFlags & 52) != 0) {
                androidx.databinding.ObservableField<Integer> ViewModelButtonText = null;
                if (ViewModel != null) {
                    ViewModelButtonText = ViewModel.getButtonText();
                }
                // Slot 2; when there is no model or no value, null is passed on to
                // BindingAdapter.setText.
                updateRegistration(2, ViewModelButtonText);
                if (ViewModelButtonText != null) {
                    buttonText = ViewModelButtonText.get();
                } else {
                    buttonText = null;
                }
            } else {
                buttonText = null;
            }
            if ((dirtyFlags & 56) != 0) {
                Boolean buttonEnabled;
                androidx.databinding.ObservableField<Boolean> ViewModelButtonEnabled = null;
                if (ViewModel != null) {
                    ViewModelButtonEnabled = ViewModel.getButtonEnabled();
                }
                updateRegistration(3, ViewModelButtonEnabled);
                if (ViewModelButtonEnabled != null) {
                    buttonEnabled = ViewModelButtonEnabled.get();
                } else {
                    buttonEnabled = null;
                }
                buttonEnabledGet = ViewDataBinding.safeUnbox(buttonEnabled);
            } else {
                buttonEnabledGet = false;
            }
        } else {
            viewModelItemHeaderImageRes = 0;
            viewModelItemTitle = 0;
            viewModelItemDescription = 0;
            bluetoothButtonVisibleInt = 0;
            buttonVisibleInt = 0;
            buttonEnabledGet = false;
            buttonText = null;
            bluetoothButtonEnabledGet = false;
        }
        // The update blocks reuse the masks of the reads above, so a view is only written in a
        // pass that also computed its value.
        if ((dirtyFlags & 49) != 0) {
            BindingAdapter.setDrawable(this.mboundView1, viewModelItemHeaderImageRes);
            this.mboundView2.setTextRes(viewModelItemTitle);
            this.mboundView3.setTextRes(viewModelItemDescription);
        }
        // Listeners are attached only on bit 32, from the constructor or invalidateAll; they read
        // mViewModel at click time, so a new view model needs no reattachment.
        if ((dirtyFlags & 32) != 0) {
            this.mboundView4.setOnClickListener(this.mCallback1);
            this.mboundView5.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 52) != 0) {
            BindingAdapter.setText(this.mboundView4, buttonText);
        }
        if ((dirtyFlags & 48) != 0) {
            this.mboundView4.setVisibility(buttonVisibleInt);
            this.mboundView5.setVisibility(bluetoothButtonVisibleInt);
        }
        if ((dirtyFlags & 56) != 0) {
            BindingAdapter.setEnabled(this.mboundView4, buttonEnabledGet);
        }
        if ((dirtyFlags & 50) != 0) {
            BindingAdapter.setEnabled(this.mboundView5, bluetoothButtonEnabledGet);
        }
    }

    /**
     * Source 1 is the main button and source 2 the Bluetooth button; the model is read when the
     * click happens, and with no model set the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean ViewModel2Notnull = true;
        if (sourceId == 1) {
            PreconditionDescViewModel ViewModel = this.mViewModel;
            if (ViewModel == null) {
                ViewModel2Notnull = false;
            }
            if (ViewModel2Notnull) {
                ViewModel.clickButton();
                return;
            }
            return;
        }
        if (sourceId == 2) {
            PreconditionDescViewModel ViewModel2 = this.mViewModel;
            if (ViewModel2 == null) {
                ViewModel2Notnull = false;
            }
            if (ViewModel2Notnull) {
                ViewModel2.clickBluetoothButton();
            }
        }
    }
}
