/*
 * Keeps the payment screen's views and its included loading overlay in step with a
 * PaymentInformationViewModel, in both directions. Setting the view model, or a change in one of
 * its observed fields (loading, nextEnabled, model), sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits, reads only the values they cover and
 * pushes them into the views. Edits in the three text fields flow back through
 * InverseBindingListeners that write into the current PaymentEntity. Focus, text, radio and click
 * events are forwarded to the view model through small wrapper classes. After its initial value,
 * mDirtyFlags is only read or changed inside synchronized(this).
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class ActivityPaymentInformationBindingImpl extends ActivityPaymentInformationBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    /**
     * Describes a layout with 12 binding slots, in which slot 9, inside the root at slot 0, holds
     * the binding of the included overlay_loading layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(
            0, new String[] {"overlay_loading"}, new int[] {9},
            new int[] {de.melverel.myhandycheck.R.layout.overlay_loading});
        // Views with no binding expression are found by resource id; the two radio buttons land in
        // slots 10 and 11, which the constructor hands to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.melverel.myhandycheck.R.id.wired_option, 10);
        sViewsWithIds.put(de.melverel.myhandycheck.R.id.paypal_option, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Binding of the included loading overlay; this binding forwards invalidation, pending checks,
     * the lifecycle owner and execution to it.
     */
    @Nullable
    private final de.melverel.myhandycheck.databinding.OverlayLoadingBinding mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.EditText mboundView6;
    /**
     * Button whose enabled state follows nextEnabled and whose click reaches viewModel.save
     * through mCallback9.
     */
    @Nullable
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView8;
    /**
     * Made once in the constructor with source id 1 and attached only in a pass that has flag 0x10
     * set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    // listeners
    private de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnCheckedChangeListenerImpl mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener;
    /**
     * Like the radio wrapper above it, this field and the next cache one wrapper each; the wrapper
     * is created in the first pass with a non-null view model and later only re-pointed through
     * setValue.
     */
    private de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnFocusChangeListenerImpl mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener;
    private de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnTextChangedImpl mViewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // Inverse Binding Event Handlers
    private InverseBindingListener ibanEdittextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each edit of ibanEdittext, through the watcher installed in executeBindings,
        // and stores the text with setIban on the entity object itself; set is never called on the
        // ObservableField here.
        @Override
        public void onChange() {
            // Inverse of viewModel.model.iban
            String iban = TextViewBindingAdapter.getTextString(ibanEdittext);
            // localize variables for thread safety
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PaymentEntity> viewModelModel = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel.model.get() != null
            boolean viewModelModelIbandeMelverelMyhandycheckRoomEntityPaymentEntityJavaLangObjectNull = false;
            // viewModel.model.get()
            de.melverel.myhandycheck.room.entity.PaymentEntity viewModelModelInt0 = null;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel viewModel = mViewModel;


            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Each step of the viewModel.model.get() chain is checked before it is used, so a partly
            // built view model never throws here.
            if (viewModelJavaLangObjectNull) {




                viewModelModel = viewModel.getModel();

                // viewModel.model != null
                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {




                    viewModelModelInt0 = (viewModelModel).get();

                    // viewModel.model.get() != null
                    viewModelModelIbandeMelverelMyhandycheckRoomEntityPaymentEntityJavaLangObjectNull = (viewModelModelInt0) != (null);
                    if (viewModelModelIbandeMelverelMyhandycheckRoomEntityPaymentEntityJavaLangObjectNull) {



                        // When any link of the chain is null, the typed text is simply not stored.
                        viewModelModelInt0.setIban(iban);
                    }
                }
            }
        }
    };
    /**
     * Same pattern as the IBAN listener, for the account holder field mboundView6, written through
     * setAccountHolder.
     */
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.model.accountHolder
            String accountHolder = TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PaymentEntity> viewModelModel = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel.model.get() != null
            boolean viewModelModelAccountHolderdeMelverelMyhandycheckRoomEntityPaymentEntityJavaLangObjectNull = false;
            // viewModel.model.get()
            de.melverel.myhandycheck.room.entity.PaymentEntity viewModelModelInt0 = null;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel viewModel = mViewModel;


            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelModel = viewModel.getModel();

                // viewModel.model != null
                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {




                    viewModelModelInt0 = (viewModelModel).get();

                    // viewModel.model.get() != null
                    viewModelModelAccountHolderdeMelverelMyhandycheckRoomEntityPaymentEntityJavaLangObjectNull = (viewModelModelInt0) != (null);
                    if (viewModelModelAccountHolderdeMelverelMyhandycheckRoomEntityPaymentEntityJavaLangObjectNull) {



                        viewModelModelInt0.setAccountHolder(accountHolder);
                    }
                }
            }
        }
    };
    /**
     * Same pattern again, for paypalEdittext, written through setPaypal.
     */
    private InverseBindingListener paypalEdittextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.model.paypal
            String paypal = TextViewBindingAdapter.getTextString(paypalEdittext);
            // localize variables for thread safety
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PaymentEntity> viewModelModel = null;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel.model.get() != null
            boolean viewModelModelPaypalJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model.get()
            de.melverel.myhandycheck.room.entity.PaymentEntity viewModelModelInt0 = null;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel viewModel = mViewModel;


            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelModel = viewModel.getModel();

                // viewModel.model != null
                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {




                    viewModelModelInt0 = (viewModelModel).get();

                    // viewModel.model.get() != null
                    viewModelModelPaypalJavaLangObjectNull = (viewModelModelInt0) != (null);
                    if (viewModelModelPaypalJavaLangObjectNull) {



                        viewModelModelInt0.setPaypal(paypal);
                    }
                }
            }
        }
    };

    public ActivityPaymentInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills the 12 slots, using sIncludes for the
        // overlay and sViewsWithIds for the radio buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed fields, matching localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[7]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the tags that marked these views for lookup, now that each is held in a field.
        this.ibanEdittext.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (de.melverel.myhandycheck.databinding.OverlayLoadingBinding) bindings[9];
        // Registers the overlay binding as contained in this one.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[8];
        this.mboundView8.setTag(null);
        this.paymentOptionRadioGroup.setTag(null);
        this.paypalContainer.setTag(null);
        this.paypalEdittext.setTag(null);
        this.wiredTransferContainer.setTag(null);
        // Lets the root view be mapped back to this binding.
        setRootTag(root);
        // listeners
        mCallback9 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x10 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are read under the lock; the overlay is asked outside it
        // and keeps its own state.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the next pass redoes every
                // binding, including the click listener, which only this flag triggers.
                mDirtyFlags = 0x10L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the viewModel variable, the same id setViewModel passes to
        // notifyPropertyChanged. Any other id returns false, so the caller learns the variable is
        // not part of this layout.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks only the viewModel bit. Example: with flags 0x8, 0x8 & 0x19 is nonzero, so
            // loading is reread, but 0x8 & 0x10 is 0, so the click listener is left as it is.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        // Schedules executeBindings, which applies the new view model in one pass.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The overlay gets the same lifecycle owner as this binding.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument of updateRegistration in executeBindings: 0 is
        // loading, 1 is nextEnabled and 2 is model. Unknown ids return false, so they cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNextEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PaymentEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // An ObservableField reports fieldId 0 when its whole value changes; returning true marks
        // the loading bit and makes the base class request a rebind, while other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelNextEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PaymentEntity> ViewModelModel, int fieldId) {
        if (fieldId == 0) {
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
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for another pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.model
        androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PaymentEntity> viewModelModel = null;
        // viewModel.loading.get()
        java.lang.Boolean viewModelLoadingGet = null;
        // viewModel.loading
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelLoading = null;
        // viewModel.model.get().isPaypalVisible()
        boolean viewModelModelIsPaypalVisible = false;
        // viewModel.nextEnabled
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelNextEnabled = null;
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel viewModel = mViewModel;
        // viewModel.nextEnabled.get()
        java.lang.Boolean viewModelNextEnabledGet = null;
        // safeUnbox(viewModel.nextEnabled.get())
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnabledGet = false;
        // viewModel.model.get()
        de.melverel.myhandycheck.room.entity.PaymentEntity viewModelModelInt0Int2 = null;
        // viewModel.model.get().radioSelected()
        int viewModelModelInt0RadioSelectedInt1 = 0;
        // viewModel.model.get().getIban()
        java.lang.String viewModelModelIban = null;
        // viewModel.model.get().getPaypal()
        java.lang.String viewModelModelInt0GetPaypal = null;
        // viewModel.model.get().isWiredTransferVisible()
        boolean viewModelModelInt0IsWiredTransferVisible = false;
        // These listener locals stay null when viewModel is null, so the setters below then remove
        // the old listeners from the views.
        de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnFocusChangeListenerImpl viewModelViewFocusChangedAndroidViewViewOnFocusChangeListener = null;
        de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnCheckedChangeListenerImpl viewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener = null;
        // viewModel.model.get().getAccountHolder()
        java.lang.String viewModelModelAccountHolder = null;
        de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnTextChangedImpl viewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;

        // 0x1f covers all five flags; the view-model reads happen only when at least one flag is
        // set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is loading, viewModel or full invalidation.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Moves observation slot 0 to the current loading field, or drops it when that
                    // is null, so after a view model switch only the new field triggers
                    // onFieldChange.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
            // 0x1a is nextEnabled, viewModel or full invalidation.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextEnabled
                        viewModelNextEnabled = viewModel.getNextEnabled();
                    }
                    updateRegistration(1, viewModelNextEnabled);


                    if (viewModelNextEnabled != null) {
                        // read viewModel.nextEnabled.get()
                        viewModelNextEnabledGet = viewModelNextEnabled.get();
                    }
                    // read safeUnbox(viewModel.nextEnabled.get())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextEnabledGet);
            }
            // 0x1c is model, viewModel or full invalidation; only the field is registered here,
            // and its value is read after this block.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.model
                        viewModelModel = viewModel.getModel();
                    }
                    updateRegistration(2, viewModelModel);
            }
            // 0x18 is viewModel or full invalidation; the listener wrappers depend on the view
            // model alone.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::textChanged
                        viewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mViewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mViewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnTextChangedImpl()) : mViewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(viewModel));
                        // read viewModel::viewFocusChanged
                        viewModelViewFocusChangedAndroidViewViewOnFocusChangeListener = (((mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener == null) ? (mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener = new de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnFocusChangeListenerImpl()) : mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener).setValue(viewModel));
                        // read viewModel::onRadioButtonChanged
                        viewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener = (((mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener = new de.melverel.myhandycheck.databinding.ActivityPaymentInformationBindingImpl.OnCheckedChangeListenerImpl()) : mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener).setValue(viewModel));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

                // If model or its value is null, the texts below stay null, radioSelected stays 0
                // and both visibility values stay false.
                if (viewModelModel != null) {
                    // read viewModel.model.get()
                    viewModelModelInt0Int2 = viewModelModel.get();
                }


                if (viewModelModelInt0Int2 != null) {
                    // read viewModel.model.get().getIban()
                    viewModelModelIban = viewModelModelInt0Int2.getIban();
                    // read viewModel.model.get().radioSelected()
                    viewModelModelInt0RadioSelectedInt1 = viewModelModelInt0Int2.radioSelected();
                    // read viewModel.model.get().getAccountHolder()
                    viewModelModelAccountHolder = viewModelModelInt0Int2.getAccountHolder();
                    // read viewModel.model.get().getPaypal()
                    viewModelModelInt0GetPaypal = viewModelModelInt0Int2.getPaypal();
                    // read viewModel.model.get().isWiredTransferVisible()
                    viewModelModelInt0IsWiredTransferVisible = viewModelModelInt0Int2.isWiredTransferVisible();
                    // read viewModel.model.get().isPaypalVisible()
                    viewModelModelIsPaypalVisible = viewModelModelInt0Int2.isPaypalVisible();
                }
        }
        // Listeners are reinstalled only when the view model changes or on a full invalidation,
        // never on a model change alone.
        if ((dirtyFlags & 0x18L) != 0) {

            this.ibanEdittext.setOnFocusChangeListener(viewModelViewFocusChangedAndroidViewViewOnFocusChangeListener);
            // The before and after callbacks are null; on each change the view model's textChanged
            // runs first, then the inverse listener copies the text into the entity.
            TextViewBindingAdapter.setTextWatcher(this.ibanEdittext, null, viewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, null, ibanEdittextandroidTextAttrChanged);
            this.mboundView6.setOnFocusChangeListener(viewModelViewFocusChangedAndroidViewViewOnFocusChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.mboundView6, null, viewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, null, mboundView6androidTextAttrChanged);
            // The second argument is null, so the checked id reaches the model only through
            // viewModel.onRadioButtonChanged.
            RadioGroupBindingAdapter.setListeners(this.paymentOptionRadioGroup, viewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener, null);
            this.paypalEdittext.setOnFocusChangeListener(viewModelViewFocusChangedAndroidViewViewOnFocusChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.paypalEdittext, null, viewModelTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, null, paypalEdittextandroidTextAttrChanged);
        }
        // All values come from the same snapshot of viewModel.model.get(), taken in this pass.
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.ibanEdittext, viewModelModelIban);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelModelAccountHolder);
            // radioSelected's int goes unchanged to the project's checkedButton adapter, and the
            // two visibility booleans go to setVisibilty for their containers.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.checkedButton(this.paymentOptionRadioGroup, viewModelModelInt0RadioSelectedInt1);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.paypalContainer, viewModelModelIsPaypalVisible);
            TextViewBindingAdapter.setText(this.paypalEdittext, viewModelModelInt0GetPaypal);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.wiredTransferContainer, viewModelModelInt0IsWiredTransferVisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Overlay visibility is updated on the same mask used to read loading.
            this.mboundView01.setVisible(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // mCallback9 never changes, so it is attached only on a full invalidation.
            this.mboundView8.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.mboundView8, androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnabledGet);
        }
        // Runs the overlay's own pending bindings at the end of this pass.
        executeBindingsOn(mboundView01);
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        private de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel value;
        /**
         * Returns null for a null view model, so executeBindings hands null to the view setters
         * and removes the listener; an installed wrapper therefore always has a non-null value.
         */
        public OnTextChangedImpl setValue(de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence p0, int p1, int p2, int p3){
            // Passes the four onTextChanged arguments through unchanged.
            value.textChanged(p0, p1, p2, p3);
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel value;
        public OnCheckedChangeListenerImpl setValue(de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup p0, int p1){
            // Passes the group and the checked id through unchanged.
            value.onRadioButtonChanged(p0, p1);
        }
    }
    public static class OnFocusChangeListenerImpl implements android.view.View.OnFocusChangeListener{
        private de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel value;
        public OnFocusChangeListenerImpl setValue(de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onFocusChange(android.view.View p0, boolean p1){
            // Passes the view and its new focus state through unchanged.
            value.viewFocusChanged(p0, p1);
        }
    }
    // Listeners
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel viewModel = mViewModel;


        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked because mCallback9, with id 1, is the only callback; a click
        // while no view model is set does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.save();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.nextEnabled
        flag 2 (0x4L): viewModel.model
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
