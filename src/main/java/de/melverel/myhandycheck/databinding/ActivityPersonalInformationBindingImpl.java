/*
 * Binds the personal-information screen's views to a PersonalInformationViewModel: it copies the
 * view model's observable fields and user-info LiveData into the edit fields, radio group, save
 * button and an included loading overlay, and writes edited text back into the view model.
 * Observable changes and setViewModel set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose inputs
 * changed. Click, focus, radio and text callbacks forward to whatever view model is current, and
 * clicks do nothing while it is null. The included overlay binding shares the lifecycle owner and
 * is executed at the end of each pass.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel;

public class ActivityPersonalInformationBindingImpl extends ActivityPersonalInformationBinding  implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen binding slots in all; slot 1 (the FrameLayout) includes the overlay_loading
        // layout, whose binding is stored in slot 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"overlay_loading"},
            new int[] {12},
            new int[] {R.layout.overlay_loading});
        // Views that have an id but no binding expression get fixed slots 13 to 16, so they can
        // still be found and passed to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.country_code_spinner, 13);
        sViewsWithIds.put(R.id.update_sms, 14);
        sViewsWithIds.put(R.id.update_email, 15);
        sViewsWithIds.put(R.id.update_both, 16);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Host of the included loading overlay.
     */
    private final android.widget.FrameLayout mboundView1;
    /**
     * Binding of the included overlay; its visibility follows viewModel.loading, and it is
     * invalidated, given a lifecycle owner and executed together with this binding.
     */
    private final de.melverel.myhandycheck.databinding.OverlayLoadingBinding mboundView11;
    /**
     * Receives the same phoneNumberEditVisible flag as editContainer, but through setVisibiltyNot.
     */
    private final android.widget.LinearLayout mboundView7;
    /**
     * Shows the phoneNumberString of viewModel.userInfo.
     */
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView8;
    // variables
    private OnFocusChangeListenerImpl mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener;
    private OnCheckedChangeListenerImpl mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener;
    private OnTextChangedImpl mViewModelOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // listeners
    private final android.view.View.OnClickListener mCallback54;
    /**
     * mCallback54 (source id 2) and mCallback53 (source id 1) both call _internalCallbackOnClick,
     * which uses that id to choose update or changePhoneNumber.
     */
    private final android.view.View.OnClickListener mCallback53;

    public ActivityPersonalInformationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the 17-slot array using view tags, the
        // include table and the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed fields, which matches localFieldId 0 to 4 in
        // updateRegistration and onFieldChange; the slot views cast here are handed to the base
        // class.
        super(bindingComponent, root, 5
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[9]
            , (com.hbb20.CountryCodePicker) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioGroup) bindings[10]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[11]
            , (android.widget.RadioButton) bindings[14]
            );
        // The tags were needed only so mapBindings could locate these views, so they are cleared.
        this.changeNumber.setTag(null);
        this.editContainer.setTag(null);
        this.emailEdit.setTag(null);
        this.firstNameEdit.setTag(null);
        this.lastNameEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (de.melverel.myhandycheck.databinding.OverlayLoadingBinding) bindings[12];
        // Registers the overlay as a child binding of this one.
        setContainedBinding(this.mboundView11);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.phoneEdit.setTag(null);
        this.updateGroup.setTag(null);
        this.updateSave.setTag(null);
        // Links the root view to this binding so that it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback54 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        // The two ids must stay distinct, because the click handler switches on them.
        mCallback53 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        // Ends by setting the full-refresh bit, so the first executeBindings applies every
        // binding, including the one-time listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x40 alone is enough, because every mask tested in executeBindings
                // includes it; assigning instead of ORing loses nothing, since everything gets
                // refreshed anyway.
                mDirtyFlags = 0x40L;
        }
        // The overlay must also rebind fully, or its first pass would miss its own values.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit here, or any pending bit in the overlay, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id for viewModel, the same id passed to notifyPropertyChanged; any
        // other id is reported as unhandled by returning false.
        if (4 == variableId) {
            setViewModel((PersonalInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(PersonalInformationViewModel ViewModel) {
        // Assigned before the dirty bit is set, so the next executeBindings reads the new
        // instance.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is the view-model bit. Every field mask (0x61, 0x62, 0x64, 0x68, 0x70) includes
            // it, so switching view models re-reads all fields and re-registers all observers, but
            // does not re-run the 0x40-only setup.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        // Schedules executeBindings instead of running it here.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps the overlay's LiveData bindings on the same lifecycle as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration: 0
        // is loading, 1 is nextEnabled, 2 is model, 3 is phoneNumber and 4 is userInfo. The result
        // reports whether anything was marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.databinding.ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNextEnabled((androidx.databinding.ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PersonalInformationEntity>) object, fieldId);
            case 3 :
                return onChangeViewModelPhoneNumber((androidx.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelUserInfo((androidx.lifecycle.LiveData<de.melverel.myhandycheck.room.entity.InteractUserEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableField<Boolean> ViewModelLoading
, int fieldId) {
        // fieldId 0 means the observable as a whole changed; any other property id is ignored and
        // returns false, so it causes no rebind. The four handlers below follow the same pattern
        // with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextEnabled(androidx.databinding.ObservableField<Boolean> ViewModelNextEnabled
, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PersonalInformationEntity> ViewModelModel
, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.databinding.ObservableField<String> ViewModelPhoneNumber
, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserInfo(LiveData<de.melverel.myhandycheck.room.entity.InteractUserEntity> ViewModelUserInfo
, int fieldId) {
        // Called when the userInfo LiveData emits; this sets the bit that reruns the 0x70 blocks.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means changes that arrive while views are
            // updated set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals default to null, false or 0, so a null view model, field or entity leads to
        // empty text, false flags and preference 0 being applied.
        de.melverel.myhandycheck.room.entity.InteractUserEntity viewModelUserInfoGetValue = null;
        androidx.databinding.ObservableField<Boolean> viewModelNextEnabled = null;
        java.lang.Boolean viewModelLoadingGet = null;
        java.lang.String modelEmail = null;
        java.lang.String phoneNumber = null;
        de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PersonalInformationEntity> viewModelModel = null;
        boolean viewModelNextEnabledGet = false;
        de.melverel.myhandycheck.room.entity.PersonalInformationEntity modelGetValue = null;
        java.lang.String modelLastName = null;
        java.lang.String modelFirstName = null;
        boolean userInfoValuePhoneNumberEditVisible = false;
        androidx.databinding.ObservableField<Boolean> viewModelLoading = null;
        int modelUpdatePreference = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
        java.lang.String userInfoValuePhoneNumberString = null;
        androidx.lifecycle.LiveData<de.melverel.myhandycheck.room.entity.InteractUserEntity> viewModelUserInfo = null;
        OnTextChangedImpl viewModelOnTextChanged = null;
        OnFocusChangeListenerImpl viewModelViewFocusChanged = null;
        OnCheckedChangeListenerImpl viewModelOnRadioButtonChanged = null;

        // 0x7f covers all seven bits; when none is set, no view-model state is read.
        if ((dirtyFlags & 0x7fL) != 0) {


                // 0x61 is the loading bit 0x1, the view-model bit 0x20 and the full-refresh bit
                // 0x40. For example, a loading change alone gives 0x01 & 0x61 = 0x01, so only this
                // read and the overlay update run.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.getLoading();
                        }
                        // Moves the observer from the field watched before to this one, or drops
                        // it when this one is null, so that later changes arrive as onFieldChange
                        // slot 0.
                        updateRegistration(0, viewModelLoading);

                        if (viewModelLoading != null) {
                            // read viewModel.loading.get()
                            viewModelLoadingGet = viewModelLoading.get();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.nextEnabled
                            viewModelNextEnabled = viewModel.getNextEnabled();
                        }
                        updateRegistration(1, viewModelNextEnabled);

                        // read viewModel.nextEnabled.get()
                        viewModelNextEnabledGet = ViewDataBinding.safeUnbox(viewModelNextEnabled != null ? viewModelNextEnabled.get() : null);
                }
                // 0x64 covers the model field; all four values come from one entity snapshot taken
                // here.
                if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.model
                            viewModelModel = viewModel.getModel();
                        }
                        updateRegistration(2, viewModelModel);

                        if (viewModelModel != null) {
                            // read viewModel.model.get()
                            modelGetValue = viewModelModel.get();
                        }


                        // If the entity is null, email and the names stay null and the preference
                        // stays 0, and these defaults are still written to the views below.
                        if (modelGetValue != null) {
                            // read viewModel.model.get().email
                            modelEmail = modelGetValue.getEmail();
                            // read viewModel.model.get().firstName
                            modelFirstName = modelGetValue.getFirstName();
                            // read viewModel.model.get().updatePreference
                            modelUpdatePreference = modelGetValue.getUpdatePreference();
                            // read viewModel.model.get().lastName
                            modelLastName = modelGetValue.getLastName();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.phoneNumber
                            viewModelPhoneNumber = viewModel.getPhoneNumber();
                        }
                        updateRegistration(3, viewModelPhoneNumber);

                        if (viewModelPhoneNumber != null) {
                            // read viewModel.phoneNumber.get()
                            phoneNumber = viewModelPhoneNumber.get();
                        }
                }
                // Masked with 0x60 only: the listener adapters depend only on the view-model
                // instance, so field changes don't rebuild them.
                if ((dirtyFlags & 0x60L) != 0) {

                        viewModelOnTextChanged = mViewModelOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChangedGetViewModel(viewModel);
                        viewModelViewFocusChanged = mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListenerGetViewModel(viewModel);
                        viewModelOnRadioButtonChanged = mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListenerGetViewModel(viewModel);
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.userInfo
                            viewModelUserInfo = viewModel.getUserInfo();
                        }
                        // userInfo is LiveData, so it is observed through the LiveData
                        // registration in slot 4 instead of an observable callback.
                        updateLiveDataRegistration(4, viewModelUserInfo);

                        // getValue can be null before the LiveData has a value; then the edit flag
                        // stays false and the phone text stays null.
                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.value
                            viewModelUserInfoGetValue = viewModelUserInfo.getValue();
                        }


                        if (viewModelUserInfoGetValue != null) {
                            // read viewModel.userInfo.value.phoneNumberEditVisible
                            userInfoValuePhoneNumberEditVisible = viewModelUserInfoGetValue.isPhoneNumberEditVisible();
                            // read viewModel.userInfo.value.phoneNumberString
                            userInfoValuePhoneNumberString = viewModelUserInfoGetValue.getPhoneNumberString();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // This block runs only on a full refresh (0x40). The click listeners and the email,
            // last-name and phone text watchers are attached once, because they read mViewModel
            // only when they fire.
            this.changeNumber.setOnClickListener(mCallback53);
            // Only the after-change slot is filled: each edit runs an InverseBindingListener that
            // writes the text back into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, emailEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameEdit, null, null, null, lastNameEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditandroidTextAttrChanged);
            this.updateSave.setOnClickListener(mCallback54);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Both visibility calls and the phone text depend only on the userInfo value, so they
            // share the 0x70 mask.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.editContainer, userInfoValuePhoneNumberEditVisible);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView7, userInfoValuePhoneNumberEditVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, userInfoValuePhoneNumberString);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.emailEdit.setOnFocusChangeListener(viewModelViewFocusChanged);
            this.firstNameEdit.setOnFocusChangeListener(viewModelViewFocusChanged);
            // The first-name watcher is set here and not in the 0x40 block because it also carries
            // the view model's onTextChanged. Setting it again replaces the previous watcher, so a
            // new view model receives the callback while the inverse listener is kept.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameEdit, null, viewModelOnTextChanged, null, firstNameEditandroidTextAttrChanged);
            this.lastNameEdit.setOnFocusChangeListener(viewModelViewFocusChanged);
            this.phoneEdit.setOnFocusChangeListener(viewModelViewFocusChanged);
            this.updateGroup.setOnFocusChangeListener(viewModelViewFocusChanged);
            // Radio changes go to the view model; the listener is null when there is no view
            // model.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.updateGroup, viewModelOnRadioButtonChanged
                , null);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, modelEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEdit, modelFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameEdit, modelLastName);
            // The preference is boxed for the adapter; it is 0 when the entity is missing.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.checkedButton(this.updateGroup,
                java.lang.Integer.valueOf(modelUpdatePreference));
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // viewModelLoadingGet is a Boolean and is passed as is, which may be null when the
            // field or its value is null.
            this.mboundView11.setVisible(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The phone text comes from the separate phoneNumber field, not from the entity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, phoneNumber);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.updateSave, viewModelNextEnabledGet);
        }
        // Runs the overlay's pending bindings in this same pass, after its visibility was set
        // above.
        executeBindingsOn(mboundView11);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel = mViewModel;



        // The id comes from the listener's constructor: 1 is mCallback53 on changeNumber and 2 is
        // mCallback54 on updateSave. The click is ignored when there is no view model, and other
        // ids fall through.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.changePhoneNumber();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.update();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener firstNameEditandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after firstNameEdit's text changes. It reads the current text and stores it on the
        // entity held by viewModel.model, and stops silently if the view model, the field or the
        // entity is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.model.get().firstName
            //         is viewModel.model.get().setFirstName(((java.lang.String) callbackArg_0))
            java.lang.String emailEditandroidTextAttrChanged = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model.get()
            de.melverel.myhandycheck.room.entity.PersonalInformationEntity viewModelModelGet = null;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PersonalInformationEntity> viewModelModel = null;
            // viewModel.model.get() != null
            boolean viewModelModelGetJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel = mViewModel;




            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelModel = viewModel.getModel();



                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {


                    viewModelModelGet = viewModelModel.get();



                    viewModelModelGetJavaLangObjectNull = (viewModelModelGet) != (null);
                    if (viewModelModelGetJavaLangObjectNull) {




                        // Writes straight onto the entity object; the ObservableField holding it
                        // is not set by this step.
                        viewModelModelGet.setFirstName(((java.lang.String) emailEditandroidTextAttrChanged));
                    }
                }
            }
        }
    };
    private InverseBindingListener lastNameEditandroidTextAttrChanged = new InverseBindingListener() {
        // Same path as the first-name listener, but for lastNameEdit and setLastName.
        @Override
        public void onChange() {
            // Inverse of viewModel.model.get().lastName
            //         is viewModel.model.get().setLastName(((java.lang.String) callbackArg_0))
            java.lang.String emailEditandroidTextAttrChanged = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model.get()
            de.melverel.myhandycheck.room.entity.PersonalInformationEntity viewModelModelGet = null;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PersonalInformationEntity> viewModelModel = null;
            // viewModel.model.get() != null
            boolean viewModelModelGetJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel = mViewModel;




            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelModel = viewModel.getModel();



                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {


                    viewModelModelGet = viewModelModel.get();



                    viewModelModelGetJavaLangObjectNull = (viewModelModelGet) != (null);
                    if (viewModelModelGetJavaLangObjectNull) {




                        viewModelModelGet.setLastName(((java.lang.String) emailEditandroidTextAttrChanged));
                    }
                }
            }
        }
    };
    private InverseBindingListener emailEditandroidTextAttrChanged = new InverseBindingListener() {
        // Same path again, for emailEdit and setEmail.
        @Override
        public void onChange() {
            // Inverse of viewModel.model.get().email
            //         is viewModel.model.get().setEmail(((java.lang.String) callbackArg_0))
            java.lang.String emailEditandroidTextAttrChanged = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.model.get()
            de.melverel.myhandycheck.room.entity.PersonalInformationEntity viewModelModelGet = null;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.PersonalInformationEntity> viewModelModel = null;
            // viewModel.model.get() != null
            boolean viewModelModelGetJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel = mViewModel;




            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelModel = viewModel.getModel();



                viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                if (viewModelModelJavaLangObjectNull) {


                    viewModelModelGet = viewModelModel.get();



                    viewModelModelGetJavaLangObjectNull = (viewModelModelGet) != (null);
                    if (viewModelModelGetJavaLangObjectNull) {




                        viewModelModelGet.setEmail(((java.lang.String) emailEditandroidTextAttrChanged));
                    }
                }
            }
        }
    };
    private InverseBindingListener phoneEditandroidTextAttrChanged = new InverseBindingListener() {
        // Unlike the name and email listeners, this one writes into the view model's own
        // phoneNumber field instead of an entity.
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.get()
            //         is viewModel.phoneNumber.set((java.lang.String) callbackArg_0)
            java.lang.String emailEditandroidTextAttrChanged = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneNumber
            androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel viewModel = mViewModel;




            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneNumber = viewModel.getPhoneNumber();



                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {






                    // When given a different value, set notifies registered callbacks; through
                    // onChangeViewModelPhoneNumber this marks 0x8 and rebinds phoneEdit with the
                    // text just typed.
                    viewModelPhoneNumber.set(((java.lang.String) emailEditandroidTextAttrChanged));
                }
            }
        }
    };
    // Listener Impls
    public static class OnFocusChangeListenerImpl implements android.view.View.OnFocusChangeListener{
        /**
         * The view model that calls are forwarded to; setValue replaces it whenever the binding's
         * view model changes.
         */
        private PersonalInformationViewModel value;
        public OnFocusChangeListenerImpl setValue(PersonalInformationViewModel value) {
            this.value = value;
            // Returns null for a null view model, so that no listener gets installed; otherwise it
            // returns this same reused instance.
            return value == null ? null : this;
        }
        @Override
        public void onFocusChange(android.view.View arg0, boolean arg1) {
            // Passes on the focused view and whether it gained focus.
            this.value.viewFocusChanged(arg0, arg1);
        }
    }
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        private PersonalInformationViewModel value;
        public OnTextChangedImpl setValue(PersonalInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Passes on the text and the start, before and count values that the text watcher
            // reports.
            this.value.onTextChanged(arg0, arg1, arg2, arg3);
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private PersonalInformationViewModel value;
        public OnCheckedChangeListenerImpl setValue(PersonalInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
            // Passes on the group and the id of the checked button.
            this.value.onRadioButtonChanged(arg0, arg1);
        }
    }
    /**
     * Reuses one adapter per binding and only retargets it; for a null value it returns null and
     * creates nothing. The two helpers below work the same way.
     */
    private OnFocusChangeListenerImpl mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListenerGetViewModel(PersonalInformationViewModel value) {
        if (value == null) {
            return null;
        }
        if (mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener == null) {
            mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener = new OnFocusChangeListenerImpl();
        }
        return mViewModelViewFocusChangedAndroidViewViewOnFocusChangeListener.setValue(value);
    }
    private OnCheckedChangeListenerImpl mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListenerGetViewModel(PersonalInformationViewModel value) {
        if (value == null) {
            return null;
        }
        if (mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener == null) {
            mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener = new OnCheckedChangeListenerImpl();
        }
        return mViewModelOnRadioButtonChangedAndroidWidgetRadioGroupOnCheckedChangeListener.setValue(value);
    }
    private OnTextChangedImpl mViewModelOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChangedGetViewModel(PersonalInformationViewModel value) {
        if (value == null) {
            return null;
        }
        if (mViewModelOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) {
            mViewModelOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl();
        }
        return mViewModelOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged.setValue(value);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
