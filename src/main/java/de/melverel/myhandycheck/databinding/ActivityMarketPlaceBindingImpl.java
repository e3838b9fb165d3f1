/*
 * Keeps the marketplace screen's views in step with a MarketPlaceViewModel. setViewModel and
 * invalidateAll set bits in mDirtyFlags and ask for a rebind, and changes reported by the view
 * model's ObservableField and LiveData holders set more bits through onFieldChange.
 * executeBindings then reads only the values whose bits are set and pushes them into text,
 * visibility, enabled and checked state. In the other direction, text watchers on five inputs
 * write edits back into the view model, and twelve click listeners plus one shared checked-change
 * listener forward user actions to view model methods. The dirty mask is the only shared state,
 * and it is guarded by synchronizing on the binding.
 */
package de.melverel.myhandycheck.databinding;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.melverel.myhandycheck.BR;
import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.core.BindingAdapter;
import de.melverel.myhandycheck.mvvm.pojo.EbayScreenModel;
import de.melverel.myhandycheck.mvvm.pojo.MarketPlaceTemplateScreenModel;
import de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel;
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel;
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketplaceViewStatus;
import de.melverel.myhandycheck.net.response.MarketplaceResponse;
import de.melverel.myhandycheck.utils.CustomMediatorLiveData;

/**
 * Implementing the click Listener interface lets each of the twelve per-view click wrappers call
 * back into _internalCallbackOnClick with its own numeric id. One method then dispatches every
 * click, so no separate anonymous listener class is needed for each button.
 */
public class ActivityMarketPlaceBindingImpl extends ActivityMarketPlaceBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no
     * included-layout slots to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Lists the views that have ids but no binding expressions, so mapBindings can still place
        // them in the bindings array. Here they take slots 53 to 60, which is why the array is
        // sized 61.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_icon, 53);
        sViewsWithIds.put(R.id.toolbar, 54);
        sViewsWithIds.put(R.id.language, 55);
        sViewsWithIds.put(R.id.title, 56);
        sViewsWithIds.put(R.id.description, 57);
        sViewsWithIds.put(R.id.photos, 58);
        sViewsWithIds.put(R.id.photos_recycler, 59);
        sViewsWithIds.put(R.id.photos_add, 60);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Views without an id, or without a public field in the base class, are held privately under
     * their slot number. For example, mboundView1 is bindings[1] and mboundView52 is bindings[52].
     * They are only reached through executeBindings.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView11;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView32;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView4;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView43;
    @NonNull
    private final android.widget.LinearLayout mboundView48;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView49;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView50;
    @NonNull
    private final android.widget.ImageView mboundView51;
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView52;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView8;
    // variables
    private OnCheckedChangeListenerImpl mViewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener descriptionDetailInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs whenever the text of descriptionDetailInput changes, which is only once the watcher
        // is attached in the full-invalidation block of executeBindings. It copies the current
        // text into the details of the response object held by viewModel.model.
        @Override
        public void onChange() {
            // Inverse of viewModel.model.details
            //         is viewModel.model.setDetails((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(descriptionDetailInput);
            // localize variables for thread safety
            // viewModel.model.get()
            de.melverel.myhandycheck.net.response.MarketplaceResponse viewModelModel = null;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.net.response.MarketplaceResponse> viewModelModel1 = null;



            // Each link of viewModel, then model field, then the held response is checked in turn.
            // If any link is null, the typed text is dropped without an error, for example while
            // the response has not been loaded yet.
            viewModelModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelModelJavaLangObjectNull) {


                viewModelModel1 = viewModel.getModel();

                viewModelModelJavaLangObjectNull = (viewModelModel1) != (null);
                if (viewModelModelJavaLangObjectNull) {




                    viewModelModel = viewModelModel1.get();

                    viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                    if (viewModelModelJavaLangObjectNull) {




                        // This binding observes only the ObservableField that holds the response,
                        // not the response object itself. So this write does not mark a dirty bit
                        // or schedule a rebind, and the label descriptionDetail keeps its old text
                        // until the model field itself reports a change.
                        viewModelModel.setDetails(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Runs on each text change of emailInput and stores the text in the email LiveData of the
     * object held by viewModel.marktDeModel. Nothing is stored if the view model, the field, its
     * value or the LiveData is null.
     */
    private InverseBindingListener emailInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.marktDeModel.email.value
            //         is viewModel.marktDeModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            // localize variables for thread safety
            // viewModel.marktDeModel.email != null
            boolean viewModelMarktDeModelEmailJavaLangObjectNull = false;
            // viewModel.marktDeModel != null
            boolean viewModelMarktDeModelJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;
            // viewModel.marktDeModel
            androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel> viewModelMarktDeModel = null;
            // viewModel.marktDeModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMarktDeModelEmail1 = null;
            // viewModel.marktDeModel != null
            boolean viewModelMarktDeModelJavaLangObjectNull1 = false;
            // viewModel.marktDeModel.get()
            de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel viewModelMarktDeModel1 = null;



            viewModelMarktDeModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMarktDeModelJavaLangObjectNull) {


                viewModelMarktDeModel = viewModel.getMarktDeModel();

                viewModelMarktDeModelJavaLangObjectNull1 = (viewModelMarktDeModel) != (null);
                if (viewModelMarktDeModelJavaLangObjectNull1) {




                    viewModelMarktDeModel1 = viewModelMarktDeModel.get();

                    viewModelMarktDeModelEmailJavaLangObjectNull = (viewModelMarktDeModel1) != (null);
                    if (viewModelMarktDeModelEmailJavaLangObjectNull) {




                        viewModelMarktDeModelEmail1 = viewModelMarktDeModel1.getEmail();

                        viewModelMarktDeModelEmailJavaLangObjectNull = (viewModelMarktDeModelEmail1) != (null);
                        if (viewModelMarktDeModelEmailJavaLangObjectNull) {




                            // Setting the LiveData reaches onChangeViewModelMarktDeModelEmail
                            // through the live data registration at local id 5. That sets bit
                            // 0x20, and the next pass writes the same text back into emailInput.
                            // TextViewBindingAdapter.setText leaves a view alone when its text
                            // already matches, which keeps this round trip from looping.
                            viewModelMarktDeModelEmail1.setValue(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            }
        }
    };
    /**
     * Runs on each text change of phoneInput and writes the text into the phone LiveData of the
     * object held by viewModel.marktDeModel. A change there comes back through local id 5's
     * neighbour, id 1 (bit 0x2), and refreshes phoneInput.
     */
    private InverseBindingListener phoneInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.marktDeModel.phone.value
            //         is viewModel.marktDeModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneInput);
            // localize variables for thread safety
            // viewModel.marktDeModel.phone != null
            boolean viewModelMarktDeModelPhoneJavaLangObjectNull = false;
            // viewModel.marktDeModel != null
            boolean viewModelMarktDeModelJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;
            // viewModel.marktDeModel
            androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel> viewModelMarktDeModel = null;
            // viewModel.marktDeModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMarktDeModelPhone1 = null;
            // viewModel.marktDeModel != null
            boolean viewModelMarktDeModelJavaLangObjectNull1 = false;
            // viewModel.marktDeModel.get()
            de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel viewModelMarktDeModel1 = null;



            viewModelMarktDeModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMarktDeModelJavaLangObjectNull) {


                viewModelMarktDeModel = viewModel.getMarktDeModel();

                viewModelMarktDeModelJavaLangObjectNull1 = (viewModelMarktDeModel) != (null);
                if (viewModelMarktDeModelJavaLangObjectNull1) {




                    viewModelMarktDeModel1 = viewModelMarktDeModel.get();

                    viewModelMarktDeModelPhoneJavaLangObjectNull = (viewModelMarktDeModel1) != (null);
                    if (viewModelMarktDeModelPhoneJavaLangObjectNull) {




                        viewModelMarktDeModelPhone1 = viewModelMarktDeModel1.getPhone();

                        viewModelMarktDeModelPhoneJavaLangObjectNull = (viewModelMarktDeModelPhone1) != (null);
                        if (viewModelMarktDeModelPhoneJavaLangObjectNull) {




                            viewModelMarktDeModelPhone1.setValue(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            }
        }
    };
    /**
     * Runs on each text change of priceInput and stores the text in the priceString holder of the
     * object held by viewModel.marktDeModel. That holder is registered at local id 6, so a change
     * there sets bit 0x40 and re-binds priceInput.
     */
    private InverseBindingListener priceInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.marktDeModel.priceString.value
            //         is viewModel.marktDeModel.priceString.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(priceInput);
            // localize variables for thread safety
            // viewModel.marktDeModel.priceString != null
            boolean viewModelMarktDeModelPriceStringJavaLangObjectNull = false;
            // viewModel.marktDeModel != null
            boolean viewModelMarktDeModelJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;
            // viewModel.marktDeModel
            androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel> viewModelMarktDeModel = null;
            // viewModel.marktDeModel.priceString
            de.melverel.myhandycheck.utils.CustomMediatorLiveData<java.lang.String> viewModelMarktDeModelPriceString1 = null;
            // viewModel.marktDeModel != null
            boolean viewModelMarktDeModelJavaLangObjectNull1 = false;
            // viewModel.marktDeModel.get()
            de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel viewModelMarktDeModel1 = null;



            viewModelMarktDeModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMarktDeModelJavaLangObjectNull) {


                viewModelMarktDeModel = viewModel.getMarktDeModel();

                viewModelMarktDeModelJavaLangObjectNull1 = (viewModelMarktDeModel) != (null);
                if (viewModelMarktDeModelJavaLangObjectNull1) {




                    viewModelMarktDeModel1 = viewModelMarktDeModel.get();

                    viewModelMarktDeModelPriceStringJavaLangObjectNull = (viewModelMarktDeModel1) != (null);
                    if (viewModelMarktDeModelPriceStringJavaLangObjectNull) {




                        viewModelMarktDeModelPriceString1 = viewModelMarktDeModel1.getPriceString();

                        viewModelMarktDeModelPriceStringJavaLangObjectNull = (viewModelMarktDeModelPriceString1) != (null);
                        if (viewModelMarktDeModelPriceStringJavaLangObjectNull) {




                            viewModelMarktDeModelPriceString1.setValue(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            }
        }
    };
    /**
     * Runs on each text change of titleDetailsInput and passes the text to setTitle on the
     * response held by viewModel.model. As with the details input, the response object is not
     * observed here, so the titleDetails label is not refreshed by this write.
     */
    private InverseBindingListener titleDetailsInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.model.title
            //         is viewModel.model.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleDetailsInput);
            // localize variables for thread safety
            // viewModel.model.get()
            de.melverel.myhandycheck.net.response.MarketplaceResponse viewModelModel = null;
            // viewModel.model != null
            boolean viewModelModelJavaLangObjectNull = false;
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;
            // viewModel.model
            androidx.databinding.ObservableField<de.melverel.myhandycheck.net.response.MarketplaceResponse> viewModelModel1 = null;



            viewModelModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelModelJavaLangObjectNull) {


                viewModelModel1 = viewModel.getModel();

                viewModelModelJavaLangObjectNull = (viewModelModel1) != (null);
                if (viewModelModelJavaLangObjectNull) {




                    viewModelModel = viewModelModel1.get();

                    viewModelModelJavaLangObjectNull = (viewModelModel) != (null);
                    if (viewModelModelJavaLangObjectNull) {




                        viewModelModel.setTitle(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    // Callbacks
    private final android.view.View.OnClickListener mCallback67;
    /**
     * Each field wraps the shared dispatcher with a fixed source id, assigned in the constructor:
     * 66 to 77 map to ids 1 to 12. The numbers in the field names do not equal the ids, so match
     * them by the constructor lines, not by name.
     */
    private final android.view.View.OnClickListener mCallback70;
    private final android.view.View.OnClickListener mCallback68;
    private final android.view.View.OnClickListener mCallback71;
    private final android.view.View.OnClickListener mCallback77;
    private final android.view.View.OnClickListener mCallback66;
    private final android.view.View.OnClickListener mCallback74;
    private final android.view.View.OnClickListener mCallback76;
    private final android.view.View.OnClickListener mCallback75;
    private final android.view.View.OnClickListener mCallback69;
    private final android.view.View.OnClickListener mCallback72;
    private final android.view.View.OnClickListener mCallback73;
    /**
     * One bit per tracked input. Bits 0x1 to 0x20000 are the eighteen observed holders, numbered
     * like their local ids 0 to 17, so id n sets bit 1<<n. Bit 0x40000 means the view model
     * variable was replaced, and bit 0x80000 means a full rebind. Starting at -1L sets every bit
     * until the constructor's invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Finds every view in root and places it in a 61-slot array, indices 0 to 60. Views with
     * binding expressions use their layout tags, and the id-only views use the sViewsWithIds
     * table.
     */
    public ActivityMarketPlaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    private ActivityMarketPlaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 18 passed to the superclass is the number of observable local field ids. It must
        // match the ids 0 to 17 used by updateRegistration, updateLiveDataRegistration and
        // onFieldChange, or registrations would be sized wrongly.
        super(bindingComponent, root, 18
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[47]
            , (android.widget.TextView) bindings[9]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[57]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[19]
            , (de.melverel.myhandycheck.mvvm.util.ui.ExpandableTextView) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[20]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[18]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[46]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[26]
            , (android.widget.EditText) bindings[35]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[33]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[34]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[10]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[42]
            , (android.widget.Spinner) bindings[55]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[53]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[37]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[36]
            , (android.widget.EditText) bindings[39]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[38]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[58]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[60]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[59]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[31]
            , (android.widget.EditText) bindings[28]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[27]
            , (android.widget.Spinner) bindings[30]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[29]
            , (android.widget.CheckBox) bindings[41]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[45]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[21]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[24]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[23]
            , (de.melverel.myhandycheck.mvvm.util.ui.ExpandableTextView) bindings[22]
            , (android.widget.CheckBox) bindings[40]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[56]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[15]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[54]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views, so the views no longer carry
        // them after they are bound to fields.
        this.continueButton.setTag(null);
        this.debugStatus.setTag(null);
        this.descriptionCopy.setTag(null);
        this.descriptionDetail.setTag(null);
        this.descriptionDetailInput.setTag(null);
        this.descriptionMore.setTag(null);
        this.descriptionSave.setTag(null);
        this.divider.setTag(null);
        this.dividerSecond.setTag(null);
        this.ebayPriceSummary.setTag(null);
        this.emailInput.setTag(null);
        this.emailTitle.setTag(null);
        this.emailTitleEbay.setTag(null);
        this.header.setTag(null);
        this.informationText.setTag(null);
        this.loadingContainer.setTag(null);
        this.locationInput.setTag(null);
        this.locationTitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView32 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView4 = (androidx.core.widget.NestedScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView43 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView48 = (android.widget.LinearLayout) bindings[48];
        this.mboundView48.setTag(null);
        this.mboundView49 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[49];
        this.mboundView49.setTag(null);
        this.mboundView50 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[50];
        this.mboundView50.setTag(null);
        this.mboundView51 = (android.widget.ImageView) bindings[51];
        this.mboundView51.setTag(null);
        this.mboundView52 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[52];
        this.mboundView52.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.phoneInput.setTag(null);
        this.phoneTitle.setTag(null);
        this.photosHint.setTag(null);
        this.photosShare.setTag(null);
        this.priceInput.setTag(null);
        this.priceTitle.setTag(null);
        this.priceTypeSpinner.setTag(null);
        this.priceTypeTitle.setTag(null);
        this.privacyCheckbox.setTag(null);
        this.stepTwo.setTag(null);
        this.technicalDetails.setTag(null);
        this.technicalDetailsCopy.setTag(null);
        this.technicalDetailsMore.setTag(null);
        this.technicalDetailsText.setTag(null);
        this.termsCheckbox.setTag(null);
        this.titleCopy.setTag(null);
        this.titleDetails.setTag(null);
        this.titleDetailsInput.setTag(null);
        this.titleSave.setTag(null);
        this.txtToolbarTitle.setTag(null);
        // Ties the root view to this binding, so the binding can later be looked up again from the
        // same root.
        setRootTag(root);
        // listeners
        mCallback67 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        // The ids given here are the case labels in _internalCallbackOnClick. For example, id 2
        // (mCallback67) goes to titleSave and calls toggleTitle, and id 10 (mCallback75) goes to
        // mboundView43 and calls publish.
        mCallback70 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 5);
        mCallback68 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 3);
        mCallback71 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 6);
        mCallback77 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 12);
        mCallback66 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        mCallback74 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 9);
        mCallback76 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 11);
        mCallback75 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 10);
        mCallback69 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 4);
        mCallback72 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 7);
        mCallback73 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 8);
        // Schedules the first pass with only the full-rebind bit set. Every mask in
        // executeBindings includes 0x80000, so that first pass reads and applies every value and
        // attaches all listeners.
        invalidateAll();
    }

    /**
     * Assigns the mask rather than OR-ing into it. Bit 0x80000 already selects every block in
     * executeBindings, so bits set earlier add nothing once it is present.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        // Only schedules the pass; the views change later, when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from any setVariable, observer callback or invalidateAll until
        // executeBindings reads and zeroes the mask. For example, after setViewModel the mask is
        // 0x40000, so this returns true until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted and sent to setViewModel. Any other id returns false and
        // leaves the binding unchanged. A value that is not a MarketPlaceViewModel fails the cast
        // with a ClassCastException.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and sets bit 0x40000. Every read block in executeBindings includes
     * that bit, so the next pass re-reads all values and moves each observer registration to the
     * new view model's holders. The listener-wiring block is keyed to 0x80000 alone and is not
     * rerun; the click handlers read mViewModel when clicked, so they still reach the new one.
     */
    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        // Tells observers of this binding that property 4 changed. This is the same id that
        // setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration
        // in executeBindings, and each slot has its own handler that sets the matching dirty bit.
        // Returning true tells the base class a rebind is needed. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDebugText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMarktDeModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMarktDeModelCityString((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMarktDeModelIsMarktDePublishEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelScreen((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarketPlaceTemplateScreenModel>) object, fieldId);
            case 5 :
                return onChangeViewModelMarktDeModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelMarktDeModelPriceString((de.melverel.myhandycheck.utils.CustomMediatorLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelDescriptionVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelMarktDeModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel>) object, fieldId);
            case 9 :
                return onChangeViewModelIsDebug((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelTitleVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.net.response.MarketplaceResponse>) object, fieldId);
            case 12 :
                return onChangeViewModelViewType((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.ui.marketplace.MarketplaceViewStatus>) object, fieldId);
            case 13 :
                return onChangeViewModelMarktDeModelTermsCondition((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelMarktDeModelIsEbayPublishEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeViewModelMarktDeModelPrivacyPolicy((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeViewModelMarktDeModelIsPriceVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 17 :
                return onChangeViewModelEbayScreenModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.EbayScreenModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Pattern shared by the eighteen handlers below: only a whole-object notification with BR._all
     * sets the bit. A notification for any other property id returns false and leaves the mask
     * alone. Here bit 0x1 selects only the debug text read block and the debugStatus text update.
     */
    private boolean onChangeViewModelDebugText(androidx.databinding.ObservableField<java.lang.String> viewModelDebugText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears only in mask 0xc0102, so a phone change re-reads and re-sets just
     * phoneInput, without touching the other fields.
     */
    private boolean onChangeViewModelMarktDeModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMarktDeModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds mask 0xc0104, which refreshes only the locationInput text.
     */
    private boolean onChangeViewModelMarktDeModelCityString(androidx.lifecycle.LiveData<java.lang.String> viewModelMarktDeModelCityString, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds mask 0xc0108, which only re-enables or disables mboundView43, the button that
     * calls publish.
     */
    private boolean onChangeViewModelMarktDeModelIsMarktDePublishEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMarktDeModelIsMarktDePublishEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is the widest trigger for visibility. Mask 0xc0010 re-reads the screen template and
     * reapplies header texts, the logo and the visibility of more than thirty views.
     */
    private boolean onChangeViewModelScreen(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarketPlaceTemplateScreenModel> viewModelScreen, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is raised both by view model writes and by emailInput's own watcher writing into
     * the email LiveData. It feeds mask 0xc0120.
     */
    private boolean onChangeViewModelMarktDeModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMarktDeModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds mask 0xc0140, which refreshes only the priceInput text.
     */
    private boolean onChangeViewModelMarktDeModelPriceString(de.melverel.myhandycheck.utils.CustomMediatorLiveData<java.lang.String> viewModelMarktDeModelPriceString, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 feeds mask 0xc0080. That mask switches descriptionDetail, descriptionDetailInput,
     * descriptionMore and descriptionSave together.
     */
    private boolean onChangeViewModelDescriptionVisible(androidx.databinding.ObservableField<java.lang.Boolean> viewModelDescriptionVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is contained in every marktDeModel child mask, from 0xc0102 to 0xd0100. Replacing
     * the held MarktDeExposeModel therefore re-reads all eight of its LiveData and moves their
     * registrations to the new object.
     */
    private boolean onChangeViewModelMarktDeModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel> viewModelMarktDeModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 feeds mask 0xc0200, which only toggles debugStatus visibility. The text of
     * debugStatus is driven separately by bit 0x1.
     */
    private boolean onChangeViewModelIsDebug(androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsDebug, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 feeds mask 0xc0400, which switches titleDetails, titleDetailsInput and titleSave
     * together.
     */
    private boolean onChangeViewModelTitleVisible(androidx.databinding.ObservableField<java.lang.Boolean> viewModelTitleVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 feeds mask 0xc0800, which re-reads title, details and technical details from the
     * held response and sets them on five views.
     */
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.net.response.MarketplaceResponse> viewModelModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 feeds mask 0xc1000, which sets the visibility of the seven state containers:
     * loading, downloading, error, toolbar content, second data page, no data and data.
     */
    private boolean onChangeViewModelViewType(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.ui.marketplace.MarketplaceViewStatus> viewModelViewType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 feeds mask 0xc2100, which only sets the checked state of termsCheckbox.
     */
    private boolean onChangeViewModelMarktDeModelTermsCondition(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMarktDeModelTermsCondition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 feeds mask 0xc4100, which only enables or disables continueButton.
     */
    private boolean onChangeViewModelMarktDeModelIsEbayPublishEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMarktDeModelIsEbayPublishEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 feeds mask 0xc8100, which only sets the checked state of privacyCheckbox.
     */
    private boolean onChangeViewModelMarktDeModelPrivacyPolicy(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMarktDeModelPrivacyPolicy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 feeds mask 0xd0100, which enables or disables both priceInput and priceTitle.
     */
    private boolean onChangeViewModelMarktDeModelIsPriceVisible(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMarktDeModelIsPriceVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 feeds mask 0xe0000, which refreshes the header text, image and button text of
     * the second data page.
     */
    private boolean onChangeViewModelEbayScreenModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.EbayScreenModel> viewModelEbayScreenModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it reads values whose bits are set into locals, keeping false, 0
     * or null when any link of the chain is null. Then it applies those locals to views under the
     * same bit tests. Each block's mask is its own bit plus 0x40000 and 0x80000, so a view model
     * swap or full rebind refreshes every block.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the mask and zeroes it in one locked step. A change reported while this pass runs
        // sets fresh bits and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once into a local, so the whole pass works on the same view model even
        // if setViewModel runs meanwhile.
        MarketPlaceViewModel viewModel = mViewModel;
        String viewModelDebugTextGet = null;
        int viewModelScreenHeader = 0;
        boolean viewModelScreenIsLogoVisible = false;
        Integer viewModelScreenLogo = null;
        boolean viewModelScreenIsEbay = false;
        boolean viewModelScreenIsNormal = false;
        boolean viewModelScreenIsMarktDe = false;
        boolean viewModelDescriptionVisibleGetSafeUnbox = false;
        String viewModelMarktDeModelPhoneValue = null;
        String viewModelMarktDeModelCityStringValue = null;
        boolean viewModelMarktDeModelIsMarktDePublishEnabledValueSafeUnbox = false;
        String viewModelMarktDeModelEmailValue = null;
        String viewModelMarktDeModelPriceStringValue = null;
        boolean viewModelMarktDeModelTermsConditionValueSafeUnbox = false;
        boolean viewModelMarktDeModelIsEbayPublishEnabledValueSafeUnbox = false;
        boolean viewModelMarktDeModelPrivacyPolicyValueSafeUnbox = false;
        boolean viewModelMarktDeModelIsPriceVisibleValueSafeUnbox = false;
        boolean viewModelIsDebugGetSafeUnbox = false;
        boolean viewModelTitleVisibleGetSafeUnbox = false;
        String viewModelModelTechnicalDetails = null;
        String viewModelModelDetails = null;
        String viewModelModelTitle = null;
        boolean viewModelViewTypeWithToolbar = false;
        boolean viewModelViewTypeIsLoading = false;
        boolean viewModelViewTypeIsData = false;
        boolean viewModelViewTypeIsNoData = false;
        boolean viewModelViewTypeIsError = false;
        boolean viewModelViewTypeIsDataSecond = false;
        boolean viewModelViewTypeIsDownloading = false;
        OnCheckedChangeListenerImpl viewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        int viewModelEbayScreenModelButton = 0;
        int viewModelEbayScreenModelHeader = 0;
        int viewModelEbayScreenModelImage = 0;

        // 0xfffff covers all twenty bits, so this only skips the reads when the mask is already
        // zero.
        if ((dirtyFlags & 0xfffffL) != 0) {


            // 0xc0001 is bit 0x1 (debug text) plus the view model and full-rebind bits.
            if ((dirtyFlags & 0xc0001L) != 0) {

                // read viewModel.debugText
                ObservableField<String> viewModelDebugText = null;
                if (viewModel != null) {
                    viewModelDebugText = viewModel.getDebugText();
                }
                // Moves local id 0's observer to the current debugText field, or drops it when
                // there is none. Without this step, later changes to the field would never reach
                // onFieldChange.
                updateRegistration(0, viewModelDebugText);


                if (viewModelDebugText != null) {
                    // read viewModel.debugText.get()
                    viewModelDebugTextGet = viewModelDebugText.get();
                }
            }
            if ((dirtyFlags & 0xc0010L) != 0) {

                // read viewModel.screen
                ObservableField<MarketPlaceTemplateScreenModel> viewModelScreen = null;
                if (viewModel != null) {
                    viewModelScreen = viewModel.getScreen();
                }
                updateRegistration(4, viewModelScreen);


                // read viewModel.screen.get()
                MarketPlaceTemplateScreenModel viewModelScreenGet = null;
                if (viewModelScreen != null) {
                    viewModelScreenGet = viewModelScreen.get();
                }
                // If the view model, its screen field or the held template is null, every screen
                // flag stays false and the header and logo stay 0 and null. All the visibility
                // helpers below then receive false.
                if (viewModelScreenGet != null) {
                    viewModelScreenHeader = viewModelScreenGet.getHeader();
                    viewModelScreenIsLogoVisible = viewModelScreenGet.isLogoVisible();
                    viewModelScreenLogo = viewModelScreenGet.getLogo();
                    viewModelScreenIsEbay = viewModelScreenGet.isEbay();
                    viewModelScreenIsNormal = viewModelScreenGet.isNormal();
                    viewModelScreenIsMarktDe = viewModelScreenGet.isMarktDe();
                }
            }
            // safeUnbox turns a null Boolean, or a missing field, into false, so
            // descriptionVisible reads as false until it is set.
            if ((dirtyFlags & 0xc0080L) != 0) {

                // read viewModel.descriptionVisible
                ObservableField<Boolean> viewModelDescriptionVisible = null;
                if (viewModel != null) {
                    viewModelDescriptionVisible = viewModel.getDescriptionVisible();
                }
                updateRegistration(7, viewModelDescriptionVisible);


                // read viewModel.descriptionVisible.get()
                viewModelDescriptionVisibleGetSafeUnbox = ViewDataBinding.safeUnbox(viewModelDescriptionVisible != null ? viewModelDescriptionVisible.get() : null);
            }
            // 0xde16e combines bit 0x100 (the marktDeModel field) with bits 0x2, 0x4, 0x8, 0x20,
            // 0x40, 0x2000, 0x4000, 0x8000 and 0x10000 of its eight children, plus 0xc0000. The
            // parent is read once here, and each child then has its own narrower test.
            if ((dirtyFlags & 0xde16eL) != 0) {

                // read viewModel.marktDeModel
                ObservableField<MarktDeExposeModel> viewModelMarktDeModel = null;
                if (viewModel != null) {
                    viewModelMarktDeModel = viewModel.getMarktDeModel();
                }
                // The parent field is registered on every pass into this block. Each child
                // registration below uses the freshly read value, so the children follow whichever
                // MarktDeExposeModel is currently held.
                updateRegistration(8, viewModelMarktDeModel);


                // read viewModel.marktDeModel.get()
                MarktDeExposeModel viewModelMarktDeModelGet = null;
                if (viewModelMarktDeModel != null) {
                    viewModelMarktDeModelGet = viewModelMarktDeModel.get();
                }
                // Example: a change to phone alone gives a mask of 0x2. 0x2 & 0xde16e is nonzero,
                // so the parent is read, and 0x2 & 0xc0102 is nonzero, so phone is re-read. The
                // city test 0x2 & 0xc0104 is zero, so city is skipped.
                if ((dirtyFlags & 0xc0102L) != 0) {

                    // read viewModel.marktDeModel.get().phone
                    MutableLiveData<String> viewModelMarktDeModelPhone = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelPhone = viewModelMarktDeModelGet.getPhone();
                    }
                    // LiveData is watched through a lifecycle-aware registration, which only
                    // delivers changes once a lifecycle owner has been set on this binding.
                    // Passing null, when the parent value is missing, removes the earlier
                    // registration for id 1.
                    updateLiveDataRegistration(1, viewModelMarktDeModelPhone);


                    if (viewModelMarktDeModelPhone != null) {
                        // read viewModel.marktDeModel.get().phone.value
                        viewModelMarktDeModelPhoneValue = viewModelMarktDeModelPhone.getValue();
                    }
                }
                // Reads the city text shown in locationInput, with registration at id 2. That view
                // has no text watcher, so it is only written from here.
                if ((dirtyFlags & 0xc0104L) != 0) {

                    // read viewModel.marktDeModel.get().cityString
                    LiveData<String> viewModelMarktDeModelCityString = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelCityString = viewModelMarktDeModelGet.getCityString();
                    }
                    updateLiveDataRegistration(2, viewModelMarktDeModelCityString);


                    if (viewModelMarktDeModelCityString != null) {
                        // read viewModel.marktDeModel.get().cityString.value
                        viewModelMarktDeModelCityStringValue = viewModelMarktDeModelCityString.getValue();
                    }
                }
                // Reads the flag that enables the publish button. A null or missing value unboxes
                // to false, so the button gets false.
                if ((dirtyFlags & 0xc0108L) != 0) {

                    // read viewModel.marktDeModel.get().isMarktDePublishEnabled
                    LiveData<Boolean> viewModelMarktDeModelIsMarktDePublishEnabled = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelIsMarktDePublishEnabled = viewModelMarktDeModelGet.isMarktDePublishEnabled();
                    }
                    updateLiveDataRegistration(3, viewModelMarktDeModelIsMarktDePublishEnabled);


                    // read viewModel.marktDeModel.get().isMarktDePublishEnabled.value
                    viewModelMarktDeModelIsMarktDePublishEnabledValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelMarktDeModelIsMarktDePublishEnabled != null ? viewModelMarktDeModelIsMarktDePublishEnabled.getValue() : null);
                }
                // Reads the email text at registration id 5. This is the same LiveData that
                // emailInput's watcher writes into.
                if ((dirtyFlags & 0xc0120L) != 0) {

                    // read viewModel.marktDeModel.get().email
                    MutableLiveData<String> viewModelMarktDeModelEmail = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelEmail = viewModelMarktDeModelGet.getEmail();
                    }
                    updateLiveDataRegistration(5, viewModelMarktDeModelEmail);


                    if (viewModelMarktDeModelEmail != null) {
                        // read viewModel.marktDeModel.get().email.value
                        viewModelMarktDeModelEmailValue = viewModelMarktDeModelEmail.getValue();
                    }
                }
                // Reads the price text at registration id 6 from the holder that priceInput's
                // watcher writes into.
                if ((dirtyFlags & 0xc0140L) != 0) {

                    // read viewModel.marktDeModel.get().priceString
                    CustomMediatorLiveData<String> viewModelMarktDeModelPriceString = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelPriceString = viewModelMarktDeModelGet.getPriceString();
                    }
                    updateLiveDataRegistration(6, viewModelMarktDeModelPriceString);


                    if (viewModelMarktDeModelPriceString != null) {
                        // read viewModel.marktDeModel.get().priceString.value
                        viewModelMarktDeModelPriceStringValue = viewModelMarktDeModelPriceString.getValue();
                    }
                }
                // Reads the terms flag at id 13. A missing value leaves termsCheckbox set to
                // unchecked.
                if ((dirtyFlags & 0xc2100L) != 0) {

                    // read viewModel.marktDeModel.get().termsCondition
                    MutableLiveData<Boolean> viewModelMarktDeModelTermsCondition = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelTermsCondition = viewModelMarktDeModelGet.getTermsCondition();
                    }
                    updateLiveDataRegistration(13, viewModelMarktDeModelTermsCondition);


                    // read viewModel.marktDeModel.get().termsCondition.getValue()
                    viewModelMarktDeModelTermsConditionValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelMarktDeModelTermsCondition != null ? viewModelMarktDeModelTermsCondition.getValue() : null);
                }
                // Reads the flag that enables continueButton, at id 14.
                if ((dirtyFlags & 0xc4100L) != 0) {

                    // read viewModel.marktDeModel.get().isEbayPublishEnabled
                    LiveData<Boolean> viewModelMarktDeModelIsEbayPublishEnabled1 = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelIsEbayPublishEnabled1 = viewModelMarktDeModelGet.isEbayPublishEnabled();
                    }
                    updateLiveDataRegistration(14, viewModelMarktDeModelIsEbayPublishEnabled1);


                    // read viewModel.marktDeModel.get().isEbayPublishEnabled.getValue()
                    viewModelMarktDeModelIsEbayPublishEnabledValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelMarktDeModelIsEbayPublishEnabled1 != null ? viewModelMarktDeModelIsEbayPublishEnabled1.getValue() : null);
                }
                // Reads the privacy flag at id 15. A missing value leaves privacyCheckbox set to
                // unchecked.
                if ((dirtyFlags & 0xc8100L) != 0) {

                    // read viewModel.marktDeModel.get().privacyPolicy
                    MutableLiveData<Boolean> viewModelMarktDeModelPrivacyPolicy = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelPrivacyPolicy = viewModelMarktDeModelGet.getPrivacyPolicy();
                    }
                    updateLiveDataRegistration(15, viewModelMarktDeModelPrivacyPolicy);


                    // read viewModel.marktDeModel.get().privacyPolicy.getValue()
                    viewModelMarktDeModelPrivacyPolicyValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelMarktDeModelPrivacyPolicy != null ? viewModelMarktDeModelPrivacyPolicy.getValue() : null);
                }
                // Reads the flag at id 16. Despite its name, it sets the enabled state, not the
                // visibility, of priceInput and priceTitle.
                if ((dirtyFlags & 0xd0100L) != 0) {

                    // read viewModel.marktDeModel.get().isPriceVisible
                    LiveData<Boolean> viewModelMarktDeModelIsPriceVisible = null;
                    if (viewModelMarktDeModelGet != null) {
                        viewModelMarktDeModelIsPriceVisible = viewModelMarktDeModelGet.isPriceVisible();
                    }
                    updateLiveDataRegistration(16, viewModelMarktDeModelIsPriceVisible);


                    // read viewModel.marktDeModel.get().isPriceVisible.getValue()
                    viewModelMarktDeModelIsPriceVisibleValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelMarktDeModelIsPriceVisible != null ? viewModelMarktDeModelIsPriceVisible.getValue() : null);
                }
            }
            // Reads the debug flag, which controls only whether debugStatus is shown.
            if ((dirtyFlags & 0xc0200L) != 0) {

                // read viewModel.isDebug
                ObservableField<Boolean> viewModelIsDebug = null;
                if (viewModel != null) {
                    viewModelIsDebug = viewModel.isDebug();
                }
                updateRegistration(9, viewModelIsDebug);


                // read viewModel.isDebug.get()
                viewModelIsDebugGetSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsDebug != null ? viewModelIsDebug.get() : null);
            }
            // Reads the flag that switches the title between its label and its input with its save
            // button. toggleTitle, clicked through ids 1 or 2, flips it in the view model.
            if ((dirtyFlags & 0xc0400L) != 0) {

                // read viewModel.titleVisible
                ObservableField<Boolean> viewModelTitleVisible = null;
                if (viewModel != null) {
                    viewModelTitleVisible = viewModel.getTitleVisible();
                }
                updateRegistration(10, viewModelTitleVisible);


                // read viewModel.titleVisible.get()
                viewModelTitleVisibleGetSafeUnbox = ViewDataBinding.safeUnbox(viewModelTitleVisible != null ? viewModelTitleVisible.get() : null);
            }
            // Reads the three texts from the held response. If the response is null they stay
            // null, and the five text views receive null.
            if ((dirtyFlags & 0xc0800L) != 0) {

                // read viewModel.model
                ObservableField<MarketplaceResponse> viewModelModel = null;
                if (viewModel != null) {
                    viewModelModel = viewModel.getModel();
                }
                updateRegistration(11, viewModelModel);


                // read viewModel.model.get()
                MarketplaceResponse viewModelModelGet = null;
                if (viewModelModel != null) {
                    viewModelModelGet = viewModelModel.get();
                }
                if (viewModelModelGet != null) {
                    viewModelModelTechnicalDetails = viewModelModelGet.getTechnicalDetails();
                    viewModelModelDetails = viewModelModelGet.getDetails();
                    viewModelModelTitle = viewModelModelGet.getTitle();
                }
            }
            // Reads the screen state. With a null state every flag stays false, so all seven state
            // containers get false at once.
            if ((dirtyFlags & 0xc1000L) != 0) {

                // read viewModel.viewType
                ObservableField<MarketplaceViewStatus> viewModelViewType = null;
                if (viewModel != null) {
                    viewModelViewType = viewModel.getViewType();
                }
                updateRegistration(12, viewModelViewType);


                // read viewModel.viewType.get()
                MarketplaceViewStatus viewModelViewTypeGet = null;
                if (viewModelViewType != null) {
                    viewModelViewTypeGet = viewModelViewType.get();
                }
                if ((viewModelViewTypeGet) != (null)) {
                    viewModelViewTypeWithToolbar = viewModelViewTypeGet.withToolbar();
                    viewModelViewTypeIsLoading = viewModelViewTypeGet.isLoading();
                    viewModelViewTypeIsData = viewModelViewTypeGet.isData();
                    viewModelViewTypeIsNoData = viewModelViewTypeGet.isNoData();
                    viewModelViewTypeIsError = viewModelViewTypeGet.isError();
                    viewModelViewTypeIsDataSecond = viewModelViewTypeGet.isDataSecond();
                    viewModelViewTypeIsDownloading = viewModelViewTypeGet.isDownloading();
                }
            }

            // Runs only when the view model is replaced or on a full rebind. A single listener
            // instance is created on first use and then repointed, so both checkboxes share it.
            if ((dirtyFlags & 0xc0000L) != 0) {



                // When the view model is null the local stays null, and setListeners below then
                // removes the listener from both checkboxes. That keeps onCheckedChanged from
                // running without a view model.
                if (viewModel != null) {
                            // read viewModel::checkboxChanged
                            viewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mViewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mViewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mViewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(viewModel));
                }
            }
            // Reads button text, header text and image resource ids for the second data page. They
            // default to 0 when the model or its value is missing.
            if ((dirtyFlags & 0xe0000L) != 0) {

                // read viewModel.ebayScreenModel
                ObservableField<EbayScreenModel> viewModelEbayScreenModel = null;
                if (viewModel != null) {
                    viewModelEbayScreenModel = viewModel.getEbayScreenModel();
                }
                updateRegistration(17, viewModelEbayScreenModel);


                // read viewModel.ebayScreenModel.get()
                EbayScreenModel viewModelEbayScreenModelGet = null;
                if (viewModelEbayScreenModel != null) {
                    viewModelEbayScreenModelGet = viewModelEbayScreenModel.get();
                }
                if (viewModelEbayScreenModelGet != null) {
                    viewModelEbayScreenModelButton = viewModelEbayScreenModelGet.getButton();
                    viewModelEbayScreenModelHeader = viewModelEbayScreenModelGet.getHeader();
                    viewModelEbayScreenModelImage = viewModelEbayScreenModelGet.getImage();
                }
            }
        }
        // Runs only on the first pass or after invalidateAll, never on a plain view model swap.
        // Listeners attached here stay valid because each handler looks up mViewModel when it
        // fires.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.continueButton.setOnClickListener(mCallback76);
            this.descriptionCopy.setOnClickListener(mCallback71);
            this.descriptionDetail.setOnClickListener(mCallback69);
            // Attaches the inverse listener as a text watcher, so every edit of the input flows
            // back into the view model. The three other watcher hooks are left null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.descriptionDetailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, descriptionDetailInputandroidTextAttrChanged);
            this.descriptionSave.setOnClickListener(mCallback70);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailInputandroidTextAttrChanged);
            this.mboundView32.setOnClickListener(mCallback74);
            this.mboundView43.setOnClickListener(mCallback75);
            this.mboundView52.setOnClickListener(mCallback77);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneInputandroidTextAttrChanged);
            this.photosShare.setOnClickListener(mCallback73);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.priceInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, priceInputandroidTextAttrChanged);
            // The checkbox labels come from string resources parsed as HTML, so markup in those
            // strings shows as formatting. They are set only on a full rebind, not when the view
            // model changes.
            TextViewBindingAdapter.setText(this.privacyCheckbox, Html.fromHtml(this.privacyCheckbox.getResources().getString(R.string.markt_de_policy)));
            this.technicalDetailsCopy.setOnClickListener(mCallback72);
            TextViewBindingAdapter.setText(this.termsCheckbox, Html.fromHtml(this.termsCheckbox.getResources().getString(R.string.terms_and_condition_markt_de)));
            this.titleCopy.setOnClickListener(mCallback68);
            this.titleDetails.setOnClickListener(mCallback66);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleDetailsInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleDetailsInputandroidTextAttrChanged);
            this.titleSave.setOnClickListener(mCallback67);
        }
        // Enables continueButton from the publish flag read in the marktDeModel block. False when
        // that model is missing.
        if ((dirtyFlags & 0xc4100L) != 0) {
            BindingAdapter.setEnabled(this.continueButton, viewModelMarktDeModelIsEbayPublishEnabledValueSafeUnbox);
        }
        // One template decides the screen layout. Views for the ebay mode follow isEbay, views for
        // the markt mode follow isMarktDe, and views for the normal mode follow isNormal. Which
        // helper variant each view uses, plain, Not or Inv, decides how it responds to the same
        // flag.
        if ((dirtyFlags & 0xc0010L) != 0) {
            BindingAdapter.setVisibilty(this.continueButton, viewModelScreenIsEbay);
            BindingAdapter.setVisibilty(this.descriptionCopy, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.divider, viewModelScreenIsEbay);
            BindingAdapter.setVisibilty(this.dividerSecond, viewModelScreenIsEbay);
            BindingAdapter.setVisibilty(this.ebayPriceSummary, viewModelScreenIsEbay);
            BindingAdapter.setVisibiltyNot(this.emailInput, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.emailTitle, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibilty(this.emailTitleEbay, viewModelScreenIsEbay);
            // The same header resource id is given to header, mboundView11 and mboundView49. Each
            // is then shown or hidden by its own flag.
            this.header.setTextRes(viewModelScreenHeader);
            BindingAdapter.setVisibiltyInv(this.header, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibilty(this.informationText, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibiltyNot(this.locationInput, viewModelScreenIsNormal);
            BindingAdapter.setVisibiltyNot(this.locationTitle, viewModelScreenIsNormal);
            this.mboundView11.setTextRes(viewModelScreenHeader);
            BindingAdapter.setVisibilty(this.mboundView11, viewModelScreenIsEbay);
            BindingAdapter.setVisibilty(this.mboundView32, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.mboundView43, viewModelScreenIsMarktDe);
            this.mboundView49.setTextRes(viewModelScreenHeader);
            BindingAdapter.setVisibilty(this.mboundView49, viewModelScreenIsEbay);
            // The logo image and its visibility come from the template. txtToolbarTitle takes the
            // opposite helper on the same isLogoVisible flag.
            BindingAdapter.setDrawable(this.mboundView6, viewModelScreenLogo);
            BindingAdapter.setVisibilty(this.mboundView6, viewModelScreenIsLogoVisible);
            BindingAdapter.setVisibilty(this.phoneInput, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibilty(this.phoneTitle, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibilty(this.photosHint, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.photosShare, viewModelScreenIsNormal);
            BindingAdapter.setVisibiltyNot(this.priceInput, viewModelScreenIsNormal);
            BindingAdapter.setVisibiltyNot(this.priceTitle, viewModelScreenIsNormal);
            BindingAdapter.setVisibiltyNot(this.priceTypeSpinner, viewModelScreenIsNormal);
            BindingAdapter.setVisibiltyNot(this.priceTypeTitle, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.privacyCheckbox, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibilty(this.stepTwo, viewModelScreenIsEbay);
            BindingAdapter.setVisibilty(this.technicalDetails, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.technicalDetailsCopy, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.technicalDetailsMore, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.technicalDetailsText, viewModelScreenIsNormal);
            BindingAdapter.setVisibilty(this.termsCheckbox, viewModelScreenIsMarktDe);
            BindingAdapter.setVisibilty(this.titleCopy, viewModelScreenIsNormal);
            BindingAdapter.setVisibiltyNot(this.txtToolbarTitle, viewModelScreenIsLogoVisible);
        }
        // debugStatus text and visibility are set under separate masks, so a change to one does
        // not reapply the other.
        if ((dirtyFlags & 0xc0001L) != 0) {
            TextViewBindingAdapter.setText(this.debugStatus, viewModelDebugTextGet);
        }
        if ((dirtyFlags & 0xc0200L) != 0) {
            BindingAdapter.setVisibilty(this.debugStatus, viewModelIsDebugGetSafeUnbox);
        }
        // The details and title texts each go to both a label and an input, so the two stay the
        // same after a model change. Writes from the inputs do not flow back into the labels.
        if ((dirtyFlags & 0xc0800L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionDetail, viewModelModelDetails);
            TextViewBindingAdapter.setText(this.descriptionDetailInput, viewModelModelDetails);
            TextViewBindingAdapter.setText(this.technicalDetailsText, viewModelModelTechnicalDetails);
            TextViewBindingAdapter.setText(this.titleDetails, viewModelModelTitle);
            TextViewBindingAdapter.setText(this.titleDetailsInput, viewModelModelTitle);
        }
        // One flag drives all four description views. Clicks on descriptionDetail (id 4) and
        // descriptionSave (id 5) both call toggleDescription, which flips that flag.
        if ((dirtyFlags & 0xc0080L) != 0) {
            BindingAdapter.setVisibiltyInv(this.descriptionDetail, viewModelDescriptionVisibleGetSafeUnbox);
            BindingAdapter.setVisibiltyNot(this.descriptionDetailInput, viewModelDescriptionVisibleGetSafeUnbox);
            BindingAdapter.setVisibilty(this.descriptionMore, viewModelDescriptionVisibleGetSafeUnbox);
            BindingAdapter.setVisibiltyNot(this.descriptionSave, viewModelDescriptionVisibleGetSafeUnbox);
        }
        // Writing text into emailInput fires its watcher. Because setText skips equal text and the
        // value came from the same LiveData, the write-back makes no further change.
        if ((dirtyFlags & 0xc0120L) != 0) {
            TextViewBindingAdapter.setText(this.emailInput, viewModelMarktDeModelEmailValue);
        }
        // Each state container follows its own flag of the view type. Two of them can be visible
        // at once if the view type reports both as true, since nothing here makes them exclusive.
        if ((dirtyFlags & 0xc1000L) != 0) {
            BindingAdapter.setVisibilty(this.loadingContainer, viewModelViewTypeIsLoading);
            BindingAdapter.setVisibilty(this.mboundView1, viewModelViewTypeIsDownloading);
            BindingAdapter.setVisibilty(this.mboundView3, viewModelViewTypeIsError);
            BindingAdapter.setVisibilty(this.mboundView4, viewModelViewTypeWithToolbar);
            BindingAdapter.setVisibilty(this.mboundView48, viewModelViewTypeIsDataSecond);
            BindingAdapter.setVisibilty(this.mboundView7, viewModelViewTypeIsNoData);
            BindingAdapter.setVisibilty(this.mboundView8, viewModelViewTypeIsData);
        }
        if ((dirtyFlags & 0xc0104L) != 0) {
            TextViewBindingAdapter.setText(this.locationInput, viewModelMarktDeModelCityStringValue);
        }
        // mboundView43 is the publish button (click id 10). It is enabled only while the markt
        // publish flag is true.
        if ((dirtyFlags & 0xc0108L) != 0) {
            BindingAdapter.setEnabled(this.mboundView43, viewModelMarktDeModelIsMarktDePublishEnabledValueSafeUnbox);
        }
        // Resource ids from the ebay screen model go through the app's helpers. With a missing
        // model they all receive 0.
        if ((dirtyFlags & 0xe0000L) != 0) {
            this.mboundView50.setTextRes(viewModelEbayScreenModelHeader);
            BindingAdapter.setDrawable(this.mboundView51, viewModelEbayScreenModelImage);
            BindingAdapter.setText(this.mboundView52, viewModelEbayScreenModelButton);
        }
        if ((dirtyFlags & 0xc0102L) != 0) {
            TextViewBindingAdapter.setText(this.phoneInput, viewModelMarktDeModelPhoneValue);
        }
        if ((dirtyFlags & 0xc0140L) != 0) {
            TextViewBindingAdapter.setText(this.priceInput, viewModelMarktDeModelPriceStringValue);
        }
        if ((dirtyFlags & 0xd0100L) != 0) {
            BindingAdapter.setEnabled(this.priceInput, viewModelMarktDeModelIsPriceVisibleValueSafeUnbox);
            BindingAdapter.setEnabled(this.priceTitle, viewModelMarktDeModelIsPriceVisibleValueSafeUnbox);
        }
        // Setting the checked state here fires the shared checked-change listener when the state
        // actually changes. That forwards the change to checkboxChanged on the view model.
        if ((dirtyFlags & 0xc8100L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.privacyCheckbox, viewModelMarktDeModelPrivacyPolicyValueSafeUnbox);
        }
        // The same listener object goes to both checkboxes. checkboxChanged receives the
        // CompoundButton, which tells it which box was clicked.
        if ((dirtyFlags & 0xc0000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckbox, viewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
            CompoundButtonBindingAdapter.setListeners(this.termsCheckbox, viewModelCheckboxChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
        }
        if ((dirtyFlags & 0xc2100L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.termsCheckbox, viewModelMarktDeModelTermsConditionValueSafeUnbox);
        }
        // titleSave is hidden or shown with the title input, so the save button appears only
        // together with the field it saves.
        if ((dirtyFlags & 0xc0400L) != 0) {
            BindingAdapter.setVisibiltyInv(this.titleDetails, viewModelTitleVisibleGetSafeUnbox);
            BindingAdapter.setVisibiltyNot(this.titleDetailsInput, viewModelTitleVisibleGetSafeUnbox);
            BindingAdapter.setVisibiltyNot(this.titleSave, viewModelTitleVisibleGetSafeUnbox);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every click wrapper reports its fixed id here. The current view model is read at click
        // time, and a click with no view model set does nothing.
        switch(sourceId) {
            // Id 1 comes from titleDetails. It toggles the title editor, the same action as id 2
            // from titleSave.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleTitle();
                }
                break;
            }
            // Id 11 comes from continueButton, which is only enabled while the ebay publish flag
            // is true.
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.goToStepTwo();
                }
                break;
            }
            // Id 8 comes from photosShare, which is visible only in the normal screen mode.
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.share();
                }
                break;
            }
            // Id 5 comes from descriptionSave. It calls the same toggle as a click on
            // descriptionDetail (id 4), so saving and opening both flip descriptionVisible.
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleDescription();
                }
                break;
            }
            // Id 4 comes from descriptionDetail, the description label.
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleDescription();
                }
                break;
            }
            // Id 7 comes from technicalDetailsCopy.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.copyTechnicalDetails();
                }
                break;
            }
            // Id 2 comes from titleSave, which calls the same toggle as a click on the
            // titleDetails label.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleTitle();
                }
                break;
            }
            // Id 12 comes from mboundView52, the button on the second data page, whose text comes
            // from the ebay screen model.
            case 12: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.ebayButtonClick();
                }
                break;
            }
            // Id 3 comes from titleCopy.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.copyTitle();
                }
                break;
            }
            // Id 9 comes from mboundView32, which is visible only in the normal screen mode.
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.guide();
                }
                break;
            }
            // Id 6 comes from descriptionCopy.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.copyDescription();
                }
                break;
            }
            // Id 10 comes from mboundView43, which is visible in markt mode and enabled by the
            // markt publish flag.
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.publish();
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener {
        /**
         * Holds the view model that receives checkbox changes. It is repointed by executeBindings
         * whenever the view model is replaced.
         */
        private de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel value;
        /**
         * Returns null for a null view model, so the caller attaches no listener at all. A
         * listener is therefore only attached while value is non-null.
         */
        public OnCheckedChangeListenerImpl setValue(de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel value) {
            this.value = value;
            return (value) == (null) ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
                // Forwards the box and its new checked state. Because setValue returns null for a
                // null view model, an attached listener always has a value here.
                this.value.checkboxChanged(arg0, arg1);
        }
    }
}
