/*
 * Binds the login screen's views to a LoginViewModel. Each of the ten observed values on the model
 * owns one dirty bit, the model itself owns 0x400, and a full refresh owns 0x800. Field changes
 * and setViewModel set bits and request a rebind; executeBindings later takes and clears the bits,
 * re-registers observers, reads the current values and writes only the views whose bits were set.
 * Data also flows back: the SMS checkbox and the phone field push user edits into the model
 * through inverse listeners, and code edits reach onCodeChanged. Five click listeners route by id
 * through _internalCallbackOnClick to model actions.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.melverel.myhandycheck.BR;
import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.core.BindingAdapter;

/**
 * Acts as the Listener for the OnClickListener instances created in the constructor; each one
 * reports its source id back to _internalCallbackOnClick.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. sViewsWithIds gives the views that have an ID but get no
        // binding here the array slots 16 to 20, after the bound views at 0 to 15, so mapBindings
        // is asked for 21 slots.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.edit_container, 17);
        sViewsWithIds.put(R.id.country_code_spinner, 18);
        sViewsWithIds.put(R.id.summary, 19);
        sViewsWithIds.put(R.id.loading_icon, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView mboundView12;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView mboundView13;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView15;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView7;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;
    // listeners
    private OnTextChangedImpl mViewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    /**
     * Runs when the checkbox's checked state changes and writes that state into viewModel.sms. The
     * write is skipped when no view model or no sms field is set, so the change is then not stored
     * anywhere.
     */
    private androidx.databinding.InverseBindingListener noSmsCheckboxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ActivityLoginBindingImpl.this.noSmsCheckbox.isChecked()
            //         is ViewModel.sms.get()
            boolean smsNew = ActivityLoginBindingImpl.this.noSmsCheckbox.isChecked();
            // ViewModel
            de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel viewModel = mViewModel;
            // ViewModel.getSms()
            androidx.databinding.ObservableField<java.lang.Boolean> viewModelSms = null;
            // ViewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel.getSms() != null
            boolean viewModelSmsJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSms = viewModel.getSms();

                viewModelSmsJavaLangObjectNull = (viewModelSms) != (null);
                if (viewModelSmsJavaLangObjectNull) {




                    // If the value changes, ObservableField notifies its observers, including this
                    // binding through slot 3, so a later rebind writes the same value back to the
                    // checkbox.
                    viewModelSms.set(((boolean) (smsNew)));
                }
            }
        }
    };
    /**
     * Runs on each text change of the phone field and copies the text, as a String, into
     * viewModel.phoneNumber, with the same null guards as the checkbox listener.
     */
    private androidx.databinding.InverseBindingListener phoneEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ActivityLoginBindingImpl.this.phoneEdit.getText()
            //         is ViewModel.phoneNumber.get()
            java.lang.String phoneNumberNew = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ActivityLoginBindingImpl.this.phoneEdit);
            // ViewModel
            de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel viewModel = mViewModel;
            // ViewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel.getPhoneNumber()
            androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
            // ViewModel.getPhoneNumber() != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPhoneNumber = viewModel.getPhoneNumber();

                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {




                    viewModelPhoneNumber.set(((java.lang.String) (phoneNumberNew)));
                }
            }
        }
    };

    /**
     * mapBindings walks the root view hierarchy and fills a 21-slot array: tagged views go in by
     * their tag index, the others by sViewsWithIds.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable slots (local field ids 0 to 9) that updateRegistration
        // and onFieldChange use; the array indices pick each public view out of the mapped slots.
        super(bindingComponent, root, 10
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[5]
            , (android.widget.EditText) bindings[11]
            , (com.hbb20.CountryCodePicker) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[9]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[8]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[19]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[16]
            );
        // Clears the binding tags that mapBindings read from the layout so the views carry no
        // leftover tag; setRootTag then links root to this binding.
        this.action.setTag(null);
        this.codeEdit.setTag(null);
        this.loadingContainer.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.noSmsCheckbox.setTag(null);
        this.phoneEdit.setTag(null);
        this.skip.setTag(null);
        this.skipSummary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback62 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        mCallback63 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 3);
        mCallback65 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 5);
        mCallback64 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 4);
        mCallback61 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        // Marks a full refresh so the first executeBindings attaches the listeners and writes
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x800 is part of every section mask in executeBindings,
                // so on its own it makes every read and every view write run, which covers any
                // bits that were set before.
                mDirtyFlags = 0x800L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several changes in
        // a row are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any field, variable or full-refresh bit is still waiting for
            // executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other variable id so the caller can tell this layout has no such
        // variable; a value of the wrong type for id 4 fails the cast with ClassCastException.
        boolean variableSet = true;
        // 4 is the variable id of viewModel
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel ViewModel) {
        // The old model's fields are not unregistered here; the next executeBindings re-reads
        // every field from the new model, and updateRegistration moves each observer slot over to
        // it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is part of every section mask except the listener block, which needs only
            // 0x800, so the new model's values reach every bound view.
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that variable 4 changed; the view rebind itself follows
        // through requestRebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings, and slot n maps to dirty bit 1 << n; for
        // example, a canSkip change arrives as slot 8 and sets 0x100. Unknown slots return false
        // and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSendButtonEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelButtonText((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelHeader((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelSms((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelPhoneNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsDebug((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelViewType((androidx.lifecycle.MutableLiveData<de.melverel.myhandycheck.mvvm.ui.login.LoginViewStatus>) object, fieldId);
            case 7 :
                return onChangeViewModelSmsCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelCanSkip((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelLoadingText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true, and so requests a rebind, only for a BR._all notification, which is the id an
     * ObservableField sends on set; any other fieldId is ignored. The nine methods below follow
     * the same pattern, each with its own bit.
     */
    private boolean onChangeViewModelSendButtonEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelSendButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(androidx.databinding.ObservableField<java.lang.Integer> ViewModelButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeader(androidx.databinding.ObservableField<java.lang.Integer> ViewModelHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSms(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelSms, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDebug(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsDebug, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * The LiveData observer registered in slot 6 also reports each value change with BR._all.
     */
    private boolean onChangeViewModelViewType(androidx.lifecycle.MutableLiveData<de.melverel.myhandycheck.mvvm.ui.login.LoginViewStatus> ViewModelViewType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsCode(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanSkip(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelCanSkip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingText(androidx.databinding.ObservableField<java.lang.String> ViewModelLoadingText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the dirty bits and clears them under the same lock the setters use, so a change
        // that arrives during this pass sets fresh bits and gets its own later pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // ViewModel
        de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel viewModel = mViewModel;
        // ViewModel.loadingText
        androidx.databinding.ObservableField<java.lang.String> viewModelLoadingText = null;
        // ViewModel.sendButtonEnabled
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSendButtonEnabled = null;
        // ViewModel.sms.get()
        boolean viewModelSmsGet = false;
        // ViewModel.canSkip
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelCanSkip = null;
        // ViewModel.sms
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSms = null;
        // ViewModel.smsCode
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode = null;
        // ViewModel.viewType.value
        de.melverel.myhandycheck.mvvm.ui.login.LoginViewStatus viewModelViewTypeValue = null;
        // ViewModel.sendButtonEnabled.get()
        boolean viewModelSendButtonEnabledGet = false;
        // ViewModel.viewType.value.register
        boolean viewModelViewTypeValueRegister = false;
        // ViewModel.viewType
        androidx.lifecycle.LiveData<de.melverel.myhandycheck.mvvm.ui.login.LoginViewStatus> viewModelViewType = null;
        // ViewModel.smsCode.get()
        java.lang.String viewModelSmsCodeGet = null;
        // ViewModel.buttonText
        androidx.databinding.ObservableField<java.lang.Integer> viewModelButtonText = null;
        // ViewModel.header.get()
        java.lang.Integer viewModelHeaderGet = null;
        // ViewModel::onCodeChanged
        OnTextChangedImpl viewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        // ViewModel.canSkip.get()
        boolean viewModelCanSkipGet = false;
        // ViewModel.loadingText.get()
        java.lang.String viewModelLoadingTextGet = null;
        // ViewModel.phoneNumber.get()
        java.lang.String viewModelPhoneNumberGet = null;
        // ViewModel.buttonText.get()
        int viewModelButtonTextGet = 0;
        // ViewModel.isDebug
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsDebug = null;
        // ViewModel.isDebug.get()
        boolean viewModelIsDebugGet = false;
        // ViewModel.phoneNumber
        androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
        // ViewModel.header
        androidx.databinding.ObservableField<java.lang.Integer> viewModelHeader = null;
        // ViewModel.viewType.value.loading
        boolean viewModelViewTypeValueLoading = false;
        // ViewModel.viewType.value.activation
        boolean viewModelViewTypeValueActivation = false;

        // 0xfff covers all twelve bits. In the read phase below, values are gathered and observer
        // registrations refreshed before any view is written. Each section mask is one field bit
        // plus 0x400 and 0x800: for example, 0xc01 means sendButtonEnabled (0x1), a model change
        // (0x400) or a full refresh (0x800).
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.sendButtonEnabled
                        viewModelSendButtonEnabled = viewModel.getSendButtonEnabled();
                    }
                    // Registers this binding on the current sendButtonEnabled field in slot 0 and
                    // drops any registration on a previous field; a null field just clears the
                    // slot. safeUnbox turns a missing field or a null value into false.
                    updateRegistration(0, viewModelSendButtonEnabled);


                    // read ViewModel.sendButtonEnabled.get()
                    viewModelSendButtonEnabledGet = safeUnbox(viewModelSendButtonEnabled != null ? viewModelSendButtonEnabled.get() : null);
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.buttonText
                        viewModelButtonText = viewModel.getButtonText();
                    }
                    // safeUnbox maps a null field or null value to 0.
                    updateRegistration(1, viewModelButtonText);


                    // read ViewModel.buttonText.get()
                    viewModelButtonTextGet = safeUnbox(viewModelButtonText != null ? viewModelButtonText.get() : null);
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.header
                        viewModelHeader = viewModel.getHeader();
                    }
                    updateRegistration(2, viewModelHeader);


                    // header stays a nullable Integer rather than being unboxed, so a null value
                    // reaches BindingAdapter.setText unchanged.
                    if (viewModelHeader != null) {
                        // read ViewModel.header.get()
                        viewModelHeaderGet = viewModelHeader.get();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.sms
                        viewModelSms = viewModel.getSms();
                    }
                    updateRegistration(3, viewModelSms);


                    // read ViewModel.sms.get()
                    viewModelSmsGet = safeUnbox(viewModelSms != null ? viewModelSms.get() : null);
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    updateRegistration(4, viewModelPhoneNumber);


                    // phoneNumber and smsCode stay nullable Strings; a null goes straight to
                    // TextViewBindingAdapter.setText.
                    if (viewModelPhoneNumber != null) {
                        // read ViewModel.phoneNumber.get()
                        viewModelPhoneNumberGet = viewModelPhoneNumber.get();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isDebug
                        viewModelIsDebug = viewModel.isDebug();
                    }
                    updateRegistration(5, viewModelIsDebug);


                    // read ViewModel.isDebug.get()
                    viewModelIsDebugGet = safeUnbox(viewModelIsDebug != null ? viewModelIsDebug.get() : null);
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.viewType
                        viewModelViewType = viewModel.getViewType();
                    }
                    // viewType is LiveData, so it is observed through updateLiveDataRegistration
                    // in slot 6. When the LiveData or its value is null, loading, activation and
                    // register all stay false.
                    updateLiveDataRegistration(6, viewModelViewType);


                    // read ViewModel.viewType.getValue()
                    viewModelViewTypeValue = viewModelViewType != null ? viewModelViewType.getValue() : null;

                    if (viewModelViewTypeValue != null) {
                        // read ViewModel.viewType.value.loading
                        viewModelViewTypeValueLoading = viewModelViewTypeValue.isLoading();
                        // read ViewModel.viewType.value.activation
                        viewModelViewTypeValueActivation = viewModelViewTypeValue.isActivation();
                        // read ViewModel.viewType.value.register
                        viewModelViewTypeValueRegister = viewModelViewTypeValue.isRegister();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.smsCode
                        viewModelSmsCode = viewModel.getSmsCode();
                    }
                    updateRegistration(7, viewModelSmsCode);


                    if (viewModelSmsCode != null) {
                        // read ViewModel.smsCode.get()
                        viewModelSmsCodeGet = viewModelSmsCode.get();
                    }
            }
            // Example: canSkip.set(true) reaches onFieldChange as slot 8 and sets 0x100. The next
            // pass matches 0xd00 here and again at the skip views, and leaves every other section
            // idle.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.canSkip
                        viewModelCanSkip = viewModel.getCanSkip();
                    }
                    updateRegistration(8, viewModelCanSkip);


                    // read ViewModel.canSkip.get()
                    viewModelCanSkipGet = safeUnbox(viewModelCanSkip != null ? viewModelCanSkip.get() : null);
            }
            // Only a model change or a full refresh touches the code watcher, since it depends on
            // the model object and on no field.
            if ((dirtyFlags & 0xc00L) != 0) {

                    if (viewModel != null) {
                            // the text listener is created once and reused for every view model
                            if (mViewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) {
                                    mViewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl();
                            }
                            // setValue returns null for a null model, but this branch only calls
                            // it with a non-null one. With no model the local stays null, and
                            // codeEdit then gets no onTextChanged callback.
                            viewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = mViewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged.setValue(viewModel);
                    }
            }
            // loadingText uses mask 0xe00, which is its own bit 0x200 plus 0x400 and 0x800.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.loadingText
                        viewModelLoadingText = viewModel.getLoadingText();
                    }
                    updateRegistration(9, viewModelLoadingText);


                    if (viewModelLoadingText != null) {
                        // read ViewModel.loadingText.get()
                        viewModelLoadingTextGet = viewModelLoadingText.get();
                    }
            }
        }
        // Write phase: each view is updated only when its section's bits are set, using the values
        // read above.
        if ((dirtyFlags & 0xc01L) != 0) {

            BindingAdapter.setEnabled(this.action, viewModelSendButtonEnabledGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            this.action.setText(viewModelButtonTextGet);
        }
        // Listeners are attached only on a full refresh; they read mViewModel when fired, so
        // changing the model needs no re-attachment. Click sources: 1 is phoneEdit, 2 is action, 3
        // is skip, 4 is mboundView12 and 5 is mboundView13.
        if ((dirtyFlags & 0x800L) != 0) {

            this.action.setOnClickListener(mCallback62);
            this.mboundView12.setOnClickListener(mCallback64);
            this.mboundView13.setOnClickListener(mCallback65);
            // Attaches the inverse listener so checkbox changes flow back into sms; no plain
            // OnCheckedChangeListener is set.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.noSmsCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, noSmsCheckboxandroidCheckedAttrChanged);
            this.phoneEdit.setOnClickListener(mCallback61);
            // Only the after-change inverse listener is installed on phoneEdit, so typed text
            // flows into phoneNumber, while the phoneNumber section below writes the field back.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditandroidTextAttrChanged);
            this.skip.setOnClickListener(mCallback63);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            // codeEdit is one-way here: smsCode is written into it, and user edits go to
            // onCodeChanged rather than back into smsCode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEdit, viewModelSmsCodeGet);
        }
        if ((dirtyFlags & 0xc00L) != 0) {

            // Installs only an onTextChanged callback; with no model, all four callback arguments
            // are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)(viewModelOnCodeChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged), (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // All three layout states come from the same viewType value; mboundView1 gets
            // setVisibiltyNot with the same loading flag that loadingContainer gets through
            // setVisibilty.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.loadingContainer, viewModelViewTypeValueLoading);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView1, viewModelViewTypeValueLoading);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView10, viewModelViewTypeValueActivation);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView3, viewModelViewTypeValueRegister);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, viewModelLoadingTextGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setText(this.mboundView2, viewModelHeaderGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // One isDebug flag drives both mboundView7 and the checkbox.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView7, viewModelIsDebugGet);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.noSmsCheckbox, viewModelIsDebugGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.noSmsCheckbox, viewModelSmsGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneNumberGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // Both skip views get setVisibiltyNot with the same canSkip flag, so they change
            // together.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.skip, viewModelCanSkipGet);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.skipSummary, viewModelCanSkipGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel viewModel = mViewModel;



        // Sources 2 (action) and 4 (mboundView12) both lead to sendCode; with no model set, every
        // click is ignored.
        switch(sourceId) {
            case 2: {

                if (viewModel != null) {
                    // method: ViewModel.sendCode
                    viewModel.sendCode();
                }
                break;
            }
            case 3: {

                if (viewModel != null) {
                    // method: ViewModel.skip
                    viewModel.skip();
                }
                break;
            }
            case 5: {

                if (viewModel != null) {
                    // method: ViewModel.cancel
                    viewModel.cancel();
                }
                break;
            }
            case 4: {

                if (viewModel != null) {
                    // method: ViewModel.sendCode
                    viewModel.sendCode();
                }
                break;
            }
            // Source 1 is a click on phoneEdit itself, which calls openPhoneHint on the model
            // rather than changing the text.
            case 1: {

                if (viewModel != null) {
                    // method: ViewModel.openPhoneHint
                    viewModel.openPhoneHint();
                }
                break;
            }
        }
    }

    // Listener Impl
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * The model that receives code edits; setValue replaces it on each pass where the model
         * bit or the full-refresh bit is set and a model is present.
         */
        private de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel value;
        /**
         * Returns this for a non-null value and null otherwise, which lets the caller pass null to
         * setTextWatcher instead of a listener with no model.
         */
        public OnTextChangedImpl setValue(de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count){
            // Forwards each change of codeEdit's text unchanged to the model; it is installed only
            // while value is non-null.
            this.value.onCodeChanged(s, start, before, count);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
