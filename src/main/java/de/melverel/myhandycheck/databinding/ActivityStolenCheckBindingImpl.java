/*
 * Keeps the stolen-check screen's ten views in step with a StolenCheckViewModel and the
 * StolenCheckModel it holds. Setting the view model, or a change reported by the observed model,
 * sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * and pushes only the affected model values into the views. Text typed into the EditText flows
 * back through an inverse listener into the model's serial. Two click wrappers route taps to the
 * view model by source id, and they are attached only on the full pass that the constructor
 * forces.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.melverel.myhandycheck.mvvm.core.BindingAdapter;

/**
 * Implementing the click-wrapper Listener lets both OnClickListener instances call back into
 * _internalCallbackOnClick, each with its own source id.
 */
public class ActivityStolenCheckBindingImpl extends ActivityStolenCheckBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets no included layouts and no extra id-to-index map for
        // this layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView3;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView4;
    @NonNull
    private final EditText mboundView5;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView6;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView mboundView7;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView9;
    // listeners
    private final View.OnClickListener mCallback59;
    /**
     * mCallback59 (source id 1) goes on mboundView7 and this one (source id 2) on mboundView9,
     * both during a full pass.
     */
    private final View.OnClickListener mCallback60;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.model.serial
            String viewModelModelSerial = TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model
            de.melverel.myhandycheck.mvvm.pojo.StolenCheckModel viewModelModel = null;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel viewModel = mViewModel;



            // With no view model or no model, the typed text is dropped rather than stored
            // anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelModel = viewModel.getModel();

                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {




                    // If setSerial reports field id 2, onChangeViewModelModel sets 0x4 and the
                    // next pass sets the same text back; TextViewBindingAdapter.setText leaves the
                    // view alone when the text is unchanged, so typing does not loop.
                    viewModelModel.setSerial(((java.lang.String) (viewModelModelSerial)));
                }
            }
        }
    };

    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the 10 tagged views of the root into an array indexed by binding index,
     * which the private constructor unpacks.
     */
    public ActivityStolenCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityStolenCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, is reserved for observing the view model's model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Each view's binding tag is cleared once the view is picked up, leaving its tag free for
        // other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback59 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        mCallback60 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        // This replaces the initial -1 with 0x8 alone, the full-pass bit that every mask in
        // executeBindings includes and that also attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing loses nothing, because 0x8 is part of the 0xf, 0xb
                // and 0x8 masks and so covers every other pending bit.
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
        // Variable id 4 is the only one accepted; for any other id nothing is stored and false is
        // returned.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model; it is in both 0xb and 0xf, so the next pass re-reads
            // the model and every value it feeds.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered with the current model in executeBindings;
        // any other slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelModel((de.melverel.myhandycheck.mvvm.pojo.StolenCheckModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelModel(de.melverel.myhandycheck.mvvm.pojo.StolenCheckModel ViewModelModel, int fieldId) {
        // 0: whole model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so changes that arrive during the
            // pass set fresh bits for another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (zero ints, false flags, null serial) are what the views receive when the
        // view model or its model is null.
        int viewModelModelDetail = 0;
        boolean viewModelModelImageVisible = false;
        boolean viewModelModelLoading = false;
        boolean viewModelModelButtonEnabled = false;
        int viewModelModelButtonText = 0;
        int viewModelModelHeader = 0;
        // localize variables for thread safety
        java.lang.String viewModelModelSerial = null;
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel viewModel = mViewModel;
        // viewModel.model
        de.melverel.myhandycheck.mvvm.pojo.StolenCheckModel viewModelModel = null;
        boolean viewModelModelAutomaticVisible = false;
        boolean viewModelModelSettingsVisible = false;

        // 0xf covers every bit, so any pending change reads the model.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }
            // Moves slot 0's observer onto the current model and drops it from a previous one; a
            // null model leaves the slot unregistered.
            updateRegistration(0, viewModelModel);


            // 0xb is 0x1|0x2|0x8: a new model, a new view model or a full pass. Example:
            // dirtyFlags 0x4 gives 0x4 & 0xb = 0, so these eight reads are skipped and only the
            // serial below is read.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModelModel != null) {
                    // read viewModel.model.detail
                    viewModelModelDetail = viewModelModel.getDetail();
                    // read viewModel.model.imageVisible
                    viewModelModelImageVisible = viewModelModel.isImageVisible();
                    // read viewModel.model.header
                    viewModelModelHeader = viewModelModel.getHeader();
                    // read viewModel.model.loading
                    viewModelModelLoading = viewModelModel.isLoading();
                    // read viewModel.model.buttonEnabled
                    viewModelModelButtonEnabled = viewModelModel.getButtonEnabled();
                    // read viewModel.model.buttonText
                    viewModelModelButtonText = viewModelModel.getButtonText();
                    // read viewModel.model.automaticVisible
                    viewModelModelAutomaticVisible = viewModelModel.isAutomaticVisible();
                    // read viewModel.model.settingsVisible
                    viewModelModelSettingsVisible = viewModelModel.isSettingsVisible();
                }
            }

                    // The serial is read on every pass that reaches this point, including one with
                    // only 0x4 set.
                    if (viewModelModel != null) {
                        // read viewModel.model.serial
                        viewModelModelSerial = viewModelModel.getSerial();
                    }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The loading flag goes to mboundView1 and mboundView2 through opposite adapters, and
            // imageVisible likewise to the EditText and mboundView8, so each pair is driven by one
            // value.
            BindingAdapter.setVisibilty(this.mboundView1, viewModelModelLoading);
            BindingAdapter.setVisibiltyNot(this.mboundView2, viewModelModelLoading);
            this.mboundView3.setTextRes(viewModelModelHeader);
            this.mboundView4.setTextRes(viewModelModelDetail);
            BindingAdapter.setVisibiltyNot(this.mboundView5, viewModelModelImageVisible);
            BindingAdapter.setVisibilty(this.mboundView6, viewModelModelAutomaticVisible);
            BindingAdapter.setVisibilty(this.mboundView7, viewModelModelSettingsVisible);
            BindingAdapter.setVisibilty(this.mboundView8, viewModelModelImageVisible);
            this.mboundView9.setText(viewModelModelButtonText);
            BindingAdapter.setEnabled(this.mboundView9, viewModelModelButtonEnabled);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, viewModelModelSerial);
        }
        // Listeners are attached only on a full pass; a new view model needs no reattachment
        // because each click reads mViewModel when it happens.
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the after-change hook is passed, so each edit calls the inverse listener that
            // copies the text into the model.
            TextViewBindingAdapter.setTextWatcher(this.mboundView5, null, null, null, mboundView5androidTextAttrChanged);
            this.mboundView7.setOnClickListener(mCallback59);
            this.mboundView9.setOnClickListener(mCallback60);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 (mCallback59 on mboundView7) calls openSettings, and id 2 (mCallback60 on
        // mboundView9) calls buttonClick. Without a view model a tap does nothing, and other ids
        // are ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel viewModel = mViewModel;

                if (viewModel != null) {
                    viewModel.openSettings();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel viewModel = mViewModel;

                if (viewModel != null) {
                    viewModel.buttonClick();
                }
                break;
            }
        }
    }
}
