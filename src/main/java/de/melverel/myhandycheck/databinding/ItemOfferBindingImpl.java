/*
 * Fills an offer card from an offer view model. Four text views show values read from the model's
 * offer entity, and two views are shown or hidden from one boolean field. Five clickable views
 * forward to accept, decline, a price dialog or a toggle. Two observable fields are watched: offer
 * visibility in slot 0 and model in slot 1. Their change callbacks, setViewModel and invalidateAll
 * set bits in mDirtyFlags. executeBindings then takes and clears those bits and refreshes only the
 * groups they cover, so a model change leaves visibility untouched and the reverse.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.melverel.myhandycheck.R;

/**
 * All five listeners report back through _internalCallbackOnClick, each with its own source id.
 */
public class ItemOfferBindingImpl extends ItemOfferBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The views mapped here have ids but no binding expressions. mapBindings places them at
        // slots 11 to 13, after the tagged views at 0 to 10, which is why the array below has 14
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_image, 11);
        sViewsWithIds.put(R.id.offer_header, 12);
        sViewsWithIds.put(R.id.button_container, 13);
    }
    // views
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView3;
    /**
     * Views with binding expressions but no id are kept privately under their slot numbers: 3 is a
     * clickable button, 0 is the card root, and 4 is a layout whose visibility is bound.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;

    public ItemOfferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemOfferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: offer visibility at slot 0 and model at slot 1.
        super(bindingComponent, root, 2
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[8]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[5]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[12]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[7]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[1]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[10]
            );
        // Only views found through layout tags need their tags cleared. productImage, offerHeader
        // and buttonContainer were found by id and are left alone.
        this.acceptButton.setTag(null);
        this.declineButton.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.offerDetail.setTag(null);
        this.offerPrice.setTag(null);
        this.offerStands.setTag(null);
        this.offerTo.setTag(null);
        this.priceGuarantee.setTag(null);
        this.showLess.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 4);
        mCallback45 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        mCallback48 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 5);
        mCallback46 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 3);
        mCallback44 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        // Sets only 0x8, which lies in every mask executeBindings tests (0xf, 0xd, 0xe, 0x8). The
        // first pass therefore writes text, visibility and listeners together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind is the only path that attaches the click listeners.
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
        // Only the id that setViewModel passes to notifyPropertyChanged is accepted; any other id
        // returns false.
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.sellphone.OfferAdapterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.sellphone.OfferAdapterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 belongs to both 0xd and 0xe, so a new view model re-reads both observed
            // fields and refreshes every text and visibility. The listeners are not re-attached,
            // but they read mViewModel at click time and so still reach the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings. An unknown slot
        // returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOfferVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.OfferEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOfferVisibility(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelOfferVisibility, int fieldId) {
        // Example: bit 0x1 gives 0x1 & 0xd = 1 and 0x1 & 0xe = 0, so the next pass updates the two
        // visibilities and leaves the texts alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.OfferEntity> ViewModelModel, int fieldId) {
        // Bit 0x2 lies in 0xe but not in 0xd, so a new offer entity refreshes the four texts only.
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
        // Copying and clearing under one lock keeps bits set during the view updates for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelOfferVisibility = null;
        java.lang.String offerStandsGetRemainingText = null;
        java.lang.String offerToGetBuyer = null;
        java.lang.String offerPriceGetOfferMoney = null;
        androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.OfferEntity> viewModelModel = null;
        // This stays false when the visibility branch is skipped. It is only written to views
        // under the same 0xd mask, so that default never reaches them on a model-only pass.
        boolean viewModelOfferVisibilityGet = false;
        de.melverel.myhandycheck.room.entity.OfferEntity viewModelModelGet = null;
        de.melverel.myhandycheck.mvvm.ui.sellphone.OfferAdapterViewModel viewModel = mViewModel;
        java.lang.String offerDetailGetOfferDetailAndroidContentContext = null;

        // Any bit enters; the two inner masks then split the work between the visibility field and
        // the model field.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.offerVisibility
                        viewModelOfferVisibility = viewModel.getOfferVisibility();
                    }
                    // This also runs with null, which drops an observer left on slot 0 by a
                    // previous view model.
                    updateRegistration(0, viewModelOfferVisibility);


                    // A null Boolean in the field unboxes to false through safeUnbox, so an empty
                    // field binds the same as false.
                    if (viewModelOfferVisibility != null) {
                        // read viewModel.offerVisibility.get()
                        viewModelOfferVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOfferVisibility.get());
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.model
                        viewModelModel = viewModel.getModel();
                    }
                    // Re-registers slot 1, or clears it when there is no model field.
                    updateRegistration(1, viewModelModel);


                    if (viewModelModel != null) {
                        // read viewModel.model.get()
                        viewModelModelGet = viewModelModel.get();
                    }


                    // If the field holds no entity, all four strings stay null and are passed on
                    // as null below. The detail and remaining-time texts are built with the root
                    // view's context.
                    if (viewModelModelGet != null) {
                        // read viewModel.model.get().getOfferDetail(getRoot().getContext())
                        offerDetailGetOfferDetailAndroidContentContext = viewModelModelGet.getOfferDetail(getRoot().getContext());
                        // read viewModel.model.get().getRemainingText(getRoot().getContext())
                        offerStandsGetRemainingText = viewModelModelGet.getRemainingText(getRoot().getContext());
                        // read viewModel.model.get().getBuyer()
                        offerToGetBuyer = viewModelModelGet.getBuyer();
                        // read viewModel.model.get().getOfferMoney()
                        offerPriceGetOfferMoney = viewModelModelGet.getOfferMoney();
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The accept button gets id 4, not the decline handler; the pairing comes from the
            // ids, not from the field names.
            this.acceptButton.setOnClickListener(mCallback47);
            this.declineButton.setOnClickListener(mCallback46);
            this.mboundView3.setOnClickListener(mCallback44);
            this.priceGuarantee.setOnClickListener(mCallback45);
            this.showLess.setOnClickListener(mCallback48);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both views take the same value: mboundView3 goes through setVisibiltyNot and
            // mboundView4 goes through setVisibilty.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView3, viewModelOfferVisibilityGet);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView4, viewModelOfferVisibilityGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // offerHeader, productImage and buttonContainer receive no data from this binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerDetail, offerDetailGetOfferDetailAndroidContentContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerPrice, offerPriceGetOfferMoney);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerStands, offerStandsGetRemainingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerTo, offerToGetBuyer);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.melverel.myhandycheck.mvvm.ui.sellphone.OfferAdapterViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        // Each case tests the local copy, so a click after the view model is cleared does nothing,
        // and an id outside 1 to 5 matches no case.
        switch(sourceId) {
            case 4: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.accept();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openPriceDialog();
                }
                break;
            }
            case 5: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.toggle();
                }
                break;
            }
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.decline();
                }
                break;
            }
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.toggle();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.offerVisibility
        flag 1 (0x2L): viewModel.model
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
