/*
 * Binds the welcome-back layout's four views to a WelcomeBackViewModel, watching its Button and
 * Title observable fields in two separate slots. Each slot has its own dirty bit, so a change to
 * one field re-reads and re-sets only the view that field feeds. A new view model or a full pass
 * refreshes both. Two click wrappers, attached on the full pass triggered in the constructor,
 * route taps on the action button and on the underlined text view to the view model by source id.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import de.melverel.myhandycheck.mvvm.core.BindingAdapter;
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackViewModel;

public class ActivityWelcomeBackBindingImpl extends ActivityWelcomeBackBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView mboundView3;
    // listeners
    private final View.OnClickListener mCallback49;
    private final View.OnClickListener mCallback50;

    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;

    public ActivityWelcomeBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the four tagged views; indices 2 and 1 become the inherited action
        // and text fields, while 0 and 3 stay private.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWelcomeBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are used: 0 for Button and 1 for Title.
        super(bindingComponent, root, 2
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[2]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[1]
            );
        this.action.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        mCallback50 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside both the 0xd and 0xe masks, so a full pass refreshes both texts
                // and also attaches the click listeners.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false without storing anything.
        if (4 == variableId) {
            setViewModel((WelcomeBackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable WelcomeBackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 marks a new view model; it is in both 0xd and 0xe, so both fields are re-read
            // and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // executeBindings registers slot 0 with Button and slot 1 with Title, and these casts rely
        // on that pairing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButton((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelButton(ObservableField<Integer> ViewModelButton, int fieldId) {
        // 0: whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any field id other than 0 is ignored and requests no rebind.
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<Integer> ViewModelTitle, int fieldId) {
        // 0: whole observable changed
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
            // Bits are taken and cleared under the lock, so changes during the pass schedule
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        WelcomeBackViewModel viewModel = mViewModel;
        // viewModel.Title
        ObservableField<Integer> viewModelTitle = null;
        // viewModel.Button.get()
        java.lang.Integer viewModelButtonGet = null;
        // viewModel.Title.get()
        java.lang.Integer viewModelTitleGet = null;
        // viewModel.Button
        ObservableField<Integer> viewModelButton = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8. Example: if only Title changed, dirtyFlags is 0x2, and 0x2 & 0xd
            // = 0, so Button is neither re-read nor re-registered; 0x2 & 0xe = 0x2 still refreshes
            // the title.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Button
                        viewModelButton = viewModel.getButton();
                    }
                    // Moves slot 0's observer onto the current Button field; with no view model
                    // the slot is unregistered and the button text receives null.
                    updateRegistration(0, viewModelButton);


                    // read viewModel.Button.get()
                    viewModelButtonGet = null;
                    if (viewModelButton != null) {
                        viewModelButtonGet = viewModelButton.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Slot 1 follows the same rule for Title.
                    updateRegistration(1, viewModelTitle);


                    // read viewModel.Title.get()
                    viewModelTitleGet = null;
                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Source id 1 is on the action button and id 2 on mboundView3.
            this.action.setOnClickListener(mCallback49);
            this.mboundView3.setOnClickListener(mCallback50);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The Integer, possibly null, goes to BindingAdapter.setText, which decides what a
            // null value does.
            BindingAdapter.setText(this.action, viewModelButtonGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            BindingAdapter.setText(this.text, viewModelTitleGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 calls buttonClick and id 2 calls backToHome; without a view model a tap does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                WelcomeBackViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.buttonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                WelcomeBackViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.backToHome();
                }
                break;
            }
        }
    }
}
