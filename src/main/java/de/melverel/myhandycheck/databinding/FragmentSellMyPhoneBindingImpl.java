/*
 * Binds the sell-my-phone screen's views to a SellMyPhoneViewModel. It watches seventeen
 * observable fields and LiveData values of the view model and pushes them into text, visibility,
 * enabled state and the terms checkbox; in the other direction it routes twenty-seven click
 * sources and the checkbox back into view-model calls. Changes arrive through onFieldChange or
 * setViewModel, and each of these only ORs a bit into the shared mDirtyFlags mask. executeBindings
 * later takes and clears that mask under the object's lock, re-reads just the values whose bits
 * are set and updates only the views that depend on them. Click listeners are attached once, on
 * the full refresh the constructor starts, and they read the current view model at click time.
 */
package de.melverel.myhandycheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.pojo.SellMyPhoneModel;
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel;
import de.melverel.myhandycheck.room.entity.OfferEntity;

/**
 * Implementing the Listener interface lets every OnClickListener wrapper built in the constructor
 * report back into _internalCallbackOnClick with its own source id, so one switch serves all
 * twenty-seven clickable views instead of one anonymous class per view.
 */
public class FragmentSellMyPhoneBindingImpl extends FragmentSellMyPhoneBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included sub-layouts, so mapBindings fills every slot from
     * this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to fixed slots 64 to 93 of the
     * bindings array. Slots 0 to 63 are found through the tags the layout places on bound views,
     * so the two ranges never overlap.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the index the private constructor reads and casts.
        // offer_adapter lands in slot 64, which is cast to a RecyclerView there, so renumbering an
        // entry without changing that cast list would hand the wrong view to the base class or
        // fail the cast.
        sViewsWithIds.put(R.id.offer_adapter, 64);
        sViewsWithIds.put(R.id.product_image, 65);
        sViewsWithIds.put(R.id.offer_header, 66);
        sViewsWithIds.put(R.id.price_guarantee, 67);
        sViewsWithIds.put(R.id.button_container, 68);
        sViewsWithIds.put(R.id.expose_image_kaputt, 69);
        sViewsWithIds.put(R.id.published_header_ebay, 70);
        sViewsWithIds.put(R.id.published_image_ebay, 71);
        sViewsWithIds.put(R.id.expose_header_ebay, 72);
        sViewsWithIds.put(R.id.expose_image_ebay, 73);
        sViewsWithIds.put(R.id.published_header_marktde, 74);
        sViewsWithIds.put(R.id.published_image_marktde, 75);
        sViewsWithIds.put(R.id.expose_header_marktde, 76);
        sViewsWithIds.put(R.id.expose_image_marktde, 77);
        sViewsWithIds.put(R.id.expose_header, 78);
        sViewsWithIds.put(R.id.expose_image, 79);
        sViewsWithIds.put(R.id.german_expose_header, 80);
        sViewsWithIds.put(R.id.german_expose_image, 81);
        sViewsWithIds.put(R.id.offer_small_accepted, 82);
        sViewsWithIds.put(R.id.offer_small_header, 83);
        sViewsWithIds.put(R.id.information_recycler, 84);
        sViewsWithIds.put(R.id.sell_submit_recycler, 85);
        sViewsWithIds.put(R.id.guide_header, 86);
        sViewsWithIds.put(R.id.guide_image, 87);
        sViewsWithIds.put(R.id.guide_detail, 88);
        sViewsWithIds.put(R.id.price_compare, 89);
        // card_sell (90) and card_buy (92) are both cast to CardView in the private constructor;
        // they have no binding expressions of their own, and their visibility is handled inside
        // child views such as mboundView58 and mboundView61.
        sViewsWithIds.put(R.id.card_sell, 90);
        sViewsWithIds.put(R.id.suggestionRecycler, 91);
        sViewsWithIds.put(R.id.card_buy, 92);
        sViewsWithIds.put(R.id.suggestionBuyRecycler, 93);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Card shown or hidden by the model's isMelveRelEnable flag; it sits in slot 1 and is not
     * passed to the base class, so this field is how executeBindings reaches it.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    /**
     * Card whose visibility follows the model's isKaputtDeEnable flag, refreshed whenever bit
     * 0x2000 (model) is dirty.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView11;
    /**
     * Card whose visibility follows the model's isEbayEnable flag.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView15;
    /**
     * Shown through setVisibilty with the isEbayPublished value tracked under local id 4 (bit
     * 0x10).
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView16;
    /**
     * Driven by setVisibiltyNot with the value tracked under local id 12 (bit 0x1000), so it moves
     * opposite to mboundView16 whenever both read the same true or false.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView19;
    /**
     * Both enabled state and visibility come from the model's isMarktDeEnable flag, so a disabled
     * card is also hidden or shown by the same value.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView24;
    /**
     * Visible through setVisibilty with isMartkDePublished (bit 0x4000); mboundView28 uses the
     * same value through setVisibiltyNot.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView25;
    /**
     * Paired with mboundView25: same isMartkDePublished value, opposite adapter.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView28;
    /**
     * Card both enabled and made visible by isExposeEnable; a click here reaches source id 11 and
     * viewModel.template().
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView35;
    /**
     * Uses setVisibiltyNot with isGerman (bit 0x4), while mboundView41 uses setVisibilty with the
     * same value, so one of the pair is shown for each language state.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView36;
    /**
     * Button hidden through setVisibiltyNot while offerVisibility is true; its click (source id 1)
     * calls toggleOffer, the same action as showLessOffer.
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView4;
    /**
     * Enabled by isExposeEnable; click source id 12 calls template().
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView40;
    /**
     * Shown through setVisibilty when isGerman holds, the counterpart of mboundView36.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView41;
    /**
     * Enabled by isExposeEnable like mboundView40; click source id 13 also calls template().
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView42;
    /**
     * Visibility follows the model's isStandardViewVisible; click source id 14 opens diagnostics.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView43;
    /**
     * No bound value; click source id 15 opens diagnostics like its parent card mboundView43.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView44;
    /**
     * Shown through setVisibilty while the model reports the offer as accepted.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView49;
    /**
     * Shown while offerVisibility is true, opposite to mboundView4 which uses the Not adapter with
     * the same value.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    /**
     * Receives the offer's remaining text, the same string that goes to offerStands.
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppTextView mboundView51;
    /**
     * Enabled only while submitEnabled is true (bit 0x2); click source id 21 calls submit().
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView54;
    /**
     * Shown while the model reports the offer as submitted.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView55;
    /**
     * Visibility follows isHandyChecklistVisible; click source id 22 calls guide().
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView56;
    /**
     * No bound value; click source id 23 calls guide(), the same action as its card mboundView56.
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppButton mboundView57;
    /**
     * Shown while suggestionVisibility is true, while sellShowMore uses the Not adapter; click
     * source id 24 calls toggleSuggestionSell().
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView58;
    /**
     * Has no bound value; click source id 25 also calls toggleSuggestionSell().
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView60;
    /**
     * Shown while suggestionBuyVisibility is true, opposite to buyShowMore; click source id 26
     * calls toggleSuggestionBuy().
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView61;
    /**
     * No bound value; click source id 27 calls toggleSuggestionBuy() like mboundView61.
     */
    @NonNull
    private final de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView mboundView63;
    // listeners
    private final View.OnClickListener mCallback27;
    /**
     * Each mCallbackN wraps source id N minus 10 (mCallback15 carries 5, mCallback37 carries 27);
     * the source id, not the field name, picks the case in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback30;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback28;
    private final View.OnClickListener mCallback32;
    private final View.OnClickListener mCallback31;
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback37;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback26;
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback35;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback36;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback21;
    private final View.OnClickListener mCallback33;
    private final View.OnClickListener mCallback29;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback34;
    private final View.OnClickListener mCallback22;
    private final View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private InverseBindingListener termsCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        // Called when the terms checkbox changes state; it writes the checked value into
        // viewModel.termsAccepted, the reverse of the setChecked call in executeBindings. If the
        // binding observes that LiveData, the write returns as bit 0x100 and a setChecked call,
        // which the library skips when the state already matches, so the two directions do not
        // loop.
        @Override
        public void onChange() {
            // Inverse of viewModel.termsAccepted
            boolean termsAcceptedHandlerInboolean = termsCheckbox.isChecked();
            // viewModel
            SellMyPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.termsAccepted
            MutableLiveData<Boolean> viewModelTermsAccepted = null;
            // viewModel.termsAccepted != null
            boolean viewModelTermsAcceptedJavaLangObjectNull = false;



            // With no view model, or with termsAccepted null, the user's choice is dropped: the
            // checkbox keeps its visual state but nothing records it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTermsAccepted = viewModel.getTermsAccepted();

                viewModelTermsAcceptedJavaLangObjectNull = (viewModelTermsAccepted) != (null);
                if (viewModelTermsAcceptedJavaLangObjectNull) {


                    // setValue is synchronous, so observers of termsAccepted receive the new value
                    // before this method returns; this listener is reached from the checkbox's
                    // checked-change callback.
                    viewModelTermsAccepted.setValue(((boolean) (termsAcceptedHandlerInboolean)));
                }
            }
        }
    };
    /**
     * Pending-change mask guarded by synchronized(this). Local id n maps to bit 1 << n, so ids 0
     * to 16 use 0x1 to 0x10000 (termsAccepted, id 8, is 0x100); 0x20000 marks a new view model and
     * 0x40000 a full refresh. Starting at -1L keeps every bit set until the constructor's
     * invalidateAll replaces the value with 0x40000.
     */
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for a 94-slot array, indices 0 to 93, whose top end is the highest slot in
     * sViewsWithIds, then hands the filled array to the private constructor.
     */
    public FragmentSellMyPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 94, sIncludes, sViewsWithIds));
    }

    private FragmentSellMyPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 tells the base class how many local observable ids (0 to 16) to reserve for
        // updateRegistration and onFieldChange. The views follow in the order the base constructor
        // expects them, each cast from its slot, so the cast type and index must match the layout.
        super(bindingComponent, root, 17
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[9]
                , (android.widget.LinearLayout) bindings[68]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[33]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[23]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[14]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[27]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[18]
                , (android.widget.FrameLayout) bindings[62]
                , (androidx.cardview.widget.CardView) bindings[92]
                , (androidx.cardview.widget.CardView) bindings[90]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[8]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[48]
                , (android.widget.ImageView) bindings[46]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[37]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[20]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[13]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[29]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[78]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[72]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[12]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[76]
                , (android.widget.ImageView) bindings[79]
                , (android.widget.ImageView) bindings[73]
                , (android.widget.ImageView) bindings[69]
                , (android.widget.ImageView) bindings[77]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[38]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[21]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[30]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[39]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[22]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[31]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[80]
                , (android.widget.ImageView) bindings[81]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[88]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[86]
                , (android.widget.ImageView) bindings[87]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[45]
                , (android.widget.ImageView) bindings[47]
                , (androidx.recyclerview.widget.RecyclerView) bindings[84]
                , (androidx.recyclerview.widget.RecyclerView) bindings[64]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[6]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[66]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[3]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[82]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[83]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[50]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[7]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[89]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[67]
                , (android.widget.ImageView) bindings[65]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[17]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[26]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[70]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[74]
                , (android.widget.ImageView) bindings[71]
                , (android.widget.ImageView) bindings[75]
                , (android.widget.FrameLayout) bindings[59]
                , (androidx.recyclerview.widget.RecyclerView) bindings[85]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[34]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[10]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[32]
                , (androidx.recyclerview.widget.RecyclerView) bindings[93]
                , (androidx.recyclerview.widget.RecyclerView) bindings[91]
                , (android.widget.CheckBox) bindings[52]
                , (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[53]
        );
        // Clearing the tags removes the markers mapBindings used to locate bound views, so those
        // views no longer carry them once binding is set up.
        this.acceptButton.setTag(null);
        this.buttonContainerApp.setTag(null);
        this.buttonContainerAppEbay.setTag(null);
        this.buttonContainerAppKaputt.setTag(null);
        this.buttonExpose.setTag(null);
        this.buttonExposeEbay.setTag(null);
        this.buyShowMore.setTag(null);
        this.declineButton.setTag(null);
        this.detail.setTag(null);
        this.dots.setTag(null);
        this.exposeDetail.setTag(null);
        this.exposeDetailEbay.setTag(null);
        this.exposeDetailKaputt.setTag(null);
        this.exposeDetailMarktde.setTag(null);
        this.exposeHeaderKaputt.setTag(null);
        this.exposeNoPrice.setTag(null);
        this.exposeNoPriceEbay.setTag(null);
        this.exposeNoPriceMarktde.setTag(null);
        this.exposePrice.setTag(null);
        this.exposePriceEbay.setTag(null);
        this.exposePriceMarktde.setTag(null);
        this.header.setTag(null);
        this.image.setTag(null);
        // Views with no field in the base class are taken from their slots here; executeBindings
        // touches them directly for visibility, enabled state, text or click listeners.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (androidx.cardview.widget.CardView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView15 = (androidx.cardview.widget.CardView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.RelativeLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView19 = (android.widget.RelativeLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView24 = (androidx.cardview.widget.CardView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.RelativeLayout) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView28 = (android.widget.RelativeLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView35 = (androidx.cardview.widget.CardView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.RelativeLayout) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView4 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView40 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (android.widget.RelativeLayout) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView42 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[42];
        this.mboundView42.setTag(null);
        this.mboundView43 = (androidx.cardview.widget.CardView) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView44 = (android.widget.RelativeLayout) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView49 = (android.widget.LinearLayout) bindings[49];
        this.mboundView49.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView51 = (de.melverel.myhandycheck.mvvm.util.ui.AppTextView) bindings[51];
        this.mboundView51.setTag(null);
        this.mboundView54 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[54];
        this.mboundView54.setTag(null);
        this.mboundView55 = (android.widget.LinearLayout) bindings[55];
        this.mboundView55.setTag(null);
        this.mboundView56 = (androidx.cardview.widget.CardView) bindings[56];
        this.mboundView56.setTag(null);
        this.mboundView57 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[57];
        this.mboundView57.setTag(null);
        this.mboundView58 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[58];
        this.mboundView58.setTag(null);
        this.mboundView60 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[60];
        this.mboundView60.setTag(null);
        this.mboundView61 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[61];
        this.mboundView61.setTag(null);
        this.mboundView63 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[63];
        this.mboundView63.setTag(null);
        this.offerDetail.setTag(null);
        this.offerPrice.setTag(null);
        this.offerSmallPrice.setTag(null);
        this.offerStands.setTag(null);
        this.offerTo.setTag(null);
        this.publishedDetailEbay.setTag(null);
        this.publishedDetailMarktde.setTag(null);
        this.sellShowMore.setTag(null);
        this.showLess.setTag(null);
        this.showLessOffer.setTag(null);
        this.steps.setTag(null);
        this.termsCheckbox.setTag(null);
        this.termsText.setTag(null);
        // Ties the root view to this binding so the library can later find the binding from the
        // view, for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // listeners
        mCallback27 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 17);
        // Builds the twenty-seven click wrappers, each holding this object and a source id from 1
        // to 27. They are attached to views only in the 0x40000 block of executeBindings, never
        // here.
        mCallback15 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 5);
        mCallback30 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 20);
        mCallback16 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 6);
        mCallback28 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 18);
        mCallback32 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 22);
        mCallback31 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 21);
        mCallback25 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 15);
        mCallback37 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 27);
        mCallback13 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 3);
        mCallback14 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 4);
        mCallback26 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 16);
        mCallback23 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 13);
        mCallback35 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 25);
        mCallback11 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        mCallback19 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 9);
        mCallback36 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 26);
        mCallback12 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        mCallback24 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 14);
        mCallback17 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 7);
        mCallback21 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 11);
        mCallback33 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 23);
        mCallback29 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 19);
        mCallback20 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 10);
        mCallback34 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 24);
        mCallback22 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 12);
        mCallback18 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 8);
        // Must run after the wrappers exist: it schedules the first executeBindings with bit
        // 0x40000, which attaches the wrappers and reads every value at once.
        invalidateAll();
    }

    /**
     * Forces a full refresh of every value and every listener on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any bits already pending; 0x40000 alone covers
            // them because every condition in executeBindings includes that bit.
            mDirtyFlags = 0x40000L;
        }
        // Asks for executeBindings to run; the views change only when that pass happens, not
        // during this call.
        requestRebind();
    }

    /**
     * Reports whether any bit is still waiting for executeBindings; a zero mask means the views
     * already show the latest known values.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point used when the variable is set by its numeric id instead of through
     * setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is the variable id of viewModel in this layout. A value of any other type fails the
        // cast with a ClassCastException; any other id leaves state untouched and returns false so
        // the caller can tell the variable does not belong here.
        if (4 == variableId) {
            setViewModel((SellMyPhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the new view model and marks only bit 0x20000. Every value condition in
     * executeBindings (each mask of the form 0x6xxxx) includes that bit, so all seventeen sources
     * are fetched again from the new object and re-registered. The 0x40000 listener block does not
     * run, which is fine because click handlers read mViewModel when clicked. Passing null
     * unregisters every source, leaving booleans false, strings and Integers null and the image 0.
     */
    @Override
    public void setViewModel(@Nullable SellMyPhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        // Tells observers of this binding that variable 4 changed, so anything listening on the
        // binding itself learns of the swap.
        notifyPropertyChanged(4);
        // Requests the rebind; the views reflect the new view model once executeBindings runs, not
        // inside this call.
        super.requestRebind();
    }

    /**
     * Called by the base class when an observable registered under localFieldId fires. The id is
     * the first argument passed to updateRegistration or updateLiveDataRegistration in
     * executeBindings, so this switch and those calls must use the same numbers; a true result
     * tells the caller a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelKaputtDesc((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelSubmitEnabled((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelIsGerman((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelNoPrice((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelIsEbayPublished((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeViewModelSuggestionBuyVisibility((MutableLiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeViewModelOfferVisibility((ObservableField<Boolean>) object, fieldId);
            case 7:
                return onChangeViewModelSuggestionVisibility((MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeViewModelTermsAccepted((MutableLiveData<Boolean>) object, fieldId);
            case 9:
                return onChangeViewModelMartkDeExpanded((ObservableField<Boolean>) object, fieldId);
            case 10:
                return onChangeViewModelOfferEntity((ObservableField<OfferEntity>) object, fieldId);
            case 11:
                return onChangeViewModelKaputtHeader((ObservableField<Integer>) object, fieldId);
            case 12:
                return onChangeViewModelEbayPublished((ObservableField<Boolean>) object, fieldId);
            case 13:
                return onChangeViewModelModel((ObservableField<SellMyPhoneModel>) object, fieldId);
            case 14:
                return onChangeViewModelIsMartkDePublished((ObservableField<Boolean>) object, fieldId);
            case 15:
                return onChangeViewModelAuctionPrice((ObservableField<String>) object, fieldId);
            case 16:
                return onChangeViewModelMarktDeButton((ObservableField<Integer>) object, fieldId);
        }
        // Unknown local ids cause no rebind.
        return false;
    }

    /**
     * fieldId 0 means the whole value changed, which is how ObservableField.set and LiveData
     * updates are reported; any other property id returns false so no rebind follows. Bit 0x1
     * refreshes the Integer sent to exposeDetailKaputt.
     */
    private boolean onChangeViewModelKaputtDesc(ObservableField<Integer> ViewModelKaputtDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 re-reads submitEnabled and re-applies only the enabled state of mboundView54, the
     * submit button.
     */
    private boolean onChangeViewModelSubmitEnabled(ObservableField<Boolean> ViewModelSubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 re-reads isGerman and re-applies visibility of the pair mboundView36 and
     * mboundView41.
     */
    private boolean onChangeViewModelIsGerman(ObservableField<Boolean> ViewModelIsGerman, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 re-reads noPrice, which drives the visibility of eleven expose and published views
     * at once.
     */
    private boolean onChangeViewModelNoPrice(ObservableField<Boolean> ViewModelNoPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 re-reads the value from isEbayPublished() tracked under id 4 and updates
     * mboundView16.
     */
    private boolean onChangeViewModelIsEbayPublished(ObservableField<Boolean> ViewModelIsEbayPublished, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * LiveData source: bit 0x20 re-reads suggestionBuyVisibility and updates buyShowMore and
     * mboundView61 in opposite directions.
     */
    private boolean onChangeViewModelSuggestionBuyVisibility(MutableLiveData<Boolean> ViewModelSuggestionBuyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 re-reads offerVisibility and updates mboundView4 and mboundView5, again as an
     * opposite pair.
     */
    private boolean onChangeViewModelOfferVisibility(ObservableField<Boolean> ViewModelOfferVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * LiveData source: bit 0x80 re-reads suggestionVisibility and updates mboundView58 and
     * sellShowMore.
     */
    private boolean onChangeViewModelSuggestionVisibility(MutableLiveData<Boolean> ViewModelSuggestionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * LiveData source: bit 0x100 re-reads termsAccepted and sets the checkbox, closing the loop
     * with the inverse listener.
     */
    private boolean onChangeViewModelTermsAccepted(MutableLiveData<Boolean> ViewModelTermsAccepted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 re-reads martkDeExpanded and shows or hides showLess and steps together.
     */
    private boolean onChangeViewModelMartkDeExpanded(ObservableField<Boolean> ViewModelMartkDeExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 re-reads the OfferEntity and refreshes all six text views filled from it.
     */
    private boolean onChangeViewModelOfferEntity(ObservableField<OfferEntity> ViewModelOfferEntity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 re-reads the Integer sent to exposeHeaderKaputt.
     */
    private boolean onChangeViewModelKaputtHeader(ObservableField<Integer> ViewModelKaputtHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 refreshes mboundView19 from the value tracked under local id 12.
     */
    private boolean onChangeViewModelEbayPublished(ObservableField<Boolean> ViewModelEbayPublished, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 fires only when the SellMyPhoneModel object in the field is replaced; properties
     * changed inside an existing model are not observed here, so the views would not refresh for
     * such changes.
     */
    private boolean onChangeViewModelModel(ObservableField<SellMyPhoneModel> ViewModelModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 re-reads isMartkDePublished and updates mboundView25 and mboundView28.
     */
    private boolean onChangeViewModelIsMartkDePublished(ObservableField<Boolean> ViewModelIsMartkDePublished, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 re-reads auctionPrice and rewrites the three price text views.
     */
    private boolean onChangeViewModelAuctionPrice(ObservableField<String> ViewModelAuctionPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000 re-reads marktDeButton, the Integer passed to buttonContainerApp's text adapter.
     */
    private boolean onChangeViewModelMarktDeButton(ObservableField<Integer> ViewModelMarktDeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock, so changes arriving during the pass set fresh
     * bits for a later pass instead of being wiped with this one. It then works in two phases:
     * first read and re-register each source whose own bit, 0x20000 or 0x40000 is set, then write
     * only the views tied to those same bits.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that a setViewModel call made during the pass cannot switch
        // objects halfway through; every value here comes from one view model.
        SellMyPhoneViewModel viewModel = mViewModel;
        // These defaults stand whenever the view model, a source or the model object is null:
        // false for booleans, null for strings and Integers, 0 for the image.
        java.lang.Integer viewModelKaputtDescGetValue = null;
        boolean viewModelSubmitEnabledGetValue = false;
        boolean viewModelIsGermanGetValue = false;
        boolean viewModelNoPriceGetValue = false;
        boolean viewModelIsEbayPublishedGetValue = false;
        boolean viewModelSuggestionBuyVisibilityGetValue = false;
        boolean viewModelOfferVisibilityGetValue = false;
        boolean viewModelSuggestionVisibilityGetValue = false;
        boolean viewModelTermsAcceptedGetValue = false;
        boolean viewModelMartkDeExpandedGetValue = false;
        java.lang.String viewModelOfferEntityGetValueGetOfferDetail = null;
        java.lang.String viewModelOfferEntityGetValueGetBuyer = null;
        java.lang.String viewModelOfferEntityGetValueGetOfferMoney = null;
        java.lang.String viewModelOfferEntityGetValueGetRemainingText = null;
        java.lang.String viewModelOfferEntityGetValueGetOfferMoney1 = null;
        java.lang.Integer viewModelKaputtHeaderGetValue = null;
        boolean viewModelEbayPublishedGetValue = false;
        boolean viewModelModelGetValueIsHandyChecklistVisible = false;
        boolean viewModelModelGetValueIsEbayEnable = false;
        java.lang.String viewModelModelGetValueGetDetail = null;
        java.lang.String viewModelModelGetValueGetHeader = null;
        boolean viewModelModelGetValueIsDotsVisible = false;
        boolean viewModelModelGetValueIsStandardViewVisible = false;
        boolean viewModelModelGetValueIsOfferAccepted = false;
        boolean viewModelModelGetValueIsExposeEnable = false;
        boolean viewModelModelGetValueIsOfferSubmitted = false;
        boolean viewModelModelGetValueIsMarktDeEnable = false;
        boolean viewModelModelGetValueIsKaputtDeEnable = false;
        boolean viewModelModelGetValueIsMelveRelEnable = false;
        int viewModelModelGetValueGetImage = 0;
        boolean viewModelIsMartkDePublishedGetValue = false;
        java.lang.String viewModelAuctionPriceGetValue = null;
        java.lang.Integer viewModelMarktDeButtonGetValue = null;

        // 0x7ffff covers all nineteen bits, so with none set nothing is read. Each inner mask is
        // one field bit plus 0x20000 and 0x40000: a noPrice change alone leaves dirtyFlags at 0x8,
        // so only the 0x60008 read block and the 0x60008 view block run, while a new view model
        // (0x20000) matches every block.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            if ((dirtyFlags & 0x60001L) != 0) {
                ObservableField<Integer> viewModelKaputtDesc = null;
                if (viewModel != null) {
                    viewModelKaputtDesc = viewModel.getKaputtDesc();
                }
                // Watches the new source under local id 0 in place of whatever that id watched
                // before, and a null source drops the listener; this runs even when the value goes
                // unused so that a new view model's fields are picked up.
                updateRegistration(0, viewModelKaputtDesc);
                if (viewModelKaputtDesc != null) {
                    viewModelKaputtDescGetValue = viewModelKaputtDesc.get();
                }
            }
            if ((dirtyFlags & 0x60002L) != 0) {
                ObservableField<Boolean> viewModelSubmitEnabled = null;
                if (viewModel != null) {
                    viewModelSubmitEnabled = viewModel.getSubmitEnabled();
                }
                updateRegistration(1, viewModelSubmitEnabled);
                // safeUnbox turns a null Boolean into false, so a missing source or unset value
                // reads as false rather than throwing on unboxing.
                viewModelSubmitEnabledGetValue = ViewDataBinding.safeUnbox(viewModelSubmitEnabled != null ? viewModelSubmitEnabled.get() : null);
            }
            if ((dirtyFlags & 0x60004L) != 0) {
                ObservableField<Boolean> viewModelIsGerman = null;
                if (viewModel != null) {
                    viewModelIsGerman = viewModel.isGerman();
                }
                updateRegistration(2, viewModelIsGerman);
                viewModelIsGermanGetValue = ViewDataBinding.safeUnbox(viewModelIsGerman != null ? viewModelIsGerman.get() : null);
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                ObservableField<Boolean> viewModelNoPrice = null;
                if (viewModel != null) {
                    viewModelNoPrice = viewModel.getNoPrice();
                }
                updateRegistration(3, viewModelNoPrice);
                viewModelNoPriceGetValue = ViewDataBinding.safeUnbox(viewModelNoPrice != null ? viewModelNoPrice.get() : null);
            }
            if ((dirtyFlags & 0x60010L) != 0) {
                ObservableField<Boolean> viewModelIsEbayPublished = null;
                if (viewModel != null) {
                    viewModelIsEbayPublished = viewModel.isEbayPublished();
                }
                updateRegistration(4, viewModelIsEbayPublished);
                viewModelIsEbayPublishedGetValue = ViewDataBinding.safeUnbox(viewModelIsEbayPublished != null ? viewModelIsEbayPublished.get() : null);
            }
            if ((dirtyFlags & 0x60020L) != 0) {
                // Held as LiveData here though onFieldChange casts the same object to
                // MutableLiveData. LiveData is only observed when the binding has a lifecycle
                // owner, which this class does not set itself.
                LiveData<Boolean> viewModelSuggestionBuyVisibility = null;
                if (viewModel != null) {
                    viewModelSuggestionBuyVisibility = viewModel.getSuggestionBuyVisibility();
                }
                updateLiveDataRegistration(5, viewModelSuggestionBuyVisibility);
                viewModelSuggestionBuyVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelSuggestionBuyVisibility != null ? viewModelSuggestionBuyVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                ObservableField<Boolean> viewModelOfferVisibility = null;
                if (viewModel != null) {
                    viewModelOfferVisibility = viewModel.getOfferVisibility();
                }
                updateRegistration(6, viewModelOfferVisibility);
                viewModelOfferVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelOfferVisibility != null ? viewModelOfferVisibility.get() : null);
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                LiveData<Boolean> viewModelSuggestionVisibility = null;
                if (viewModel != null) {
                    viewModelSuggestionVisibility = viewModel.getSuggestionVisibility();
                }
                updateLiveDataRegistration(7, viewModelSuggestionVisibility);
                viewModelSuggestionVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelSuggestionVisibility != null ? viewModelSuggestionVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                LiveData<Boolean> viewModelTermsAccepted = null;
                if (viewModel != null) {
                    viewModelTermsAccepted = viewModel.getTermsAccepted();
                }
                updateLiveDataRegistration(8, viewModelTermsAccepted);
                viewModelTermsAcceptedGetValue = ViewDataBinding.safeUnbox(viewModelTermsAccepted != null ? viewModelTermsAccepted.getValue() : null);
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                ObservableField<Boolean> viewModelMartkDeExpanded = null;
                if (viewModel != null) {
                    viewModelMartkDeExpanded = viewModel.getMartkDeExpanded();
                }
                updateRegistration(9, viewModelMartkDeExpanded);
                viewModelMartkDeExpandedGetValue = ViewDataBinding.safeUnbox(viewModelMartkDeExpanded != null ? viewModelMartkDeExpanded.get() : null);
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                ObservableField<OfferEntity> viewModelOfferEntity = null;
                if (viewModel != null) {
                    viewModelOfferEntity = viewModel.getOfferEntity();
                }
                updateRegistration(10, viewModelOfferEntity);
                // The entity is read once and its getters are called only if it is non-null;
                // otherwise all five strings stay null.
                OfferEntity viewModelOfferEntityGetValue = null;
                if (viewModelOfferEntity != null) {
                    viewModelOfferEntityGetValue = viewModelOfferEntity.get();
                }
                if (viewModelOfferEntityGetValue != null) {
                    // getOfferDetail and getRemainingText receive the root view's Context, while
                    // getBuyer and getOfferMoney need none.
                    viewModelOfferEntityGetValueGetOfferDetail = viewModelOfferEntityGetValue.getOfferDetail(getRoot().getContext());
                    viewModelOfferEntityGetValueGetBuyer = viewModelOfferEntityGetValue.getBuyer();
                    viewModelOfferEntityGetValueGetOfferMoney = viewModelOfferEntityGetValue.getOfferMoney();
                    viewModelOfferEntityGetValueGetRemainingText = viewModelOfferEntityGetValue.getRemainingText(getRoot().getContext());
                    // getOfferMoney is read a second time into its own local, which feeds
                    // offerSmallPrice while the first copy feeds offerPrice.
                    viewModelOfferEntityGetValueGetOfferMoney1 = viewModelOfferEntityGetValue.getOfferMoney();
                }
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                ObservableField<Integer> viewModelKaputtHeader = null;
                if (viewModel != null) {
                    viewModelKaputtHeader = viewModel.getKaputtHeader();
                }
                updateRegistration(11, viewModelKaputtHeader);
                if (viewModelKaputtHeader != null) {
                    viewModelKaputtHeaderGetValue = viewModelKaputtHeader.get();
                }
            }
            if ((dirtyFlags & 0x61000L) != 0) {
                ObservableField<Boolean> viewModelEbayPublished = null;
                if (viewModel != null) {
                    // Calls isEbayPublished() like the 0x60010 block but tracks the result under
                    // local id 12 and bit 0x1000, which drives mboundView19 rather than
                    // mboundView16.
                    viewModelEbayPublished = viewModel.isEbayPublished();
                }
                updateRegistration(12, viewModelEbayPublished);
                viewModelEbayPublishedGetValue = ViewDataBinding.safeUnbox(viewModelEbayPublished != null ? viewModelEbayPublished.get() : null);
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                ObservableField<SellMyPhoneModel> viewModelModel = null;
                if (viewModel != null) {
                    viewModelModel = viewModel.getModel();
                }
                // Only the ObservableField holding the model is registered, not the model object,
                // so only swapping the whole model triggers this block.
                updateRegistration(13, viewModelModel);
                SellMyPhoneModel viewModelModelGetValue = null;
                if (viewModelModel != null) {
                    viewModelModelGetValue = viewModelModel.get();
                }
                // Thirteen values come from one model snapshot; a null model leaves every flag
                // false, both strings null and the image 0.
                if (viewModelModelGetValue != null) {
                    viewModelModelGetValueIsHandyChecklistVisible = viewModelModelGetValue.isHandyChecklistVisible();
                    viewModelModelGetValueIsEbayEnable = viewModelModelGetValue.isEbayEnable();
                    viewModelModelGetValueGetDetail = viewModelModelGetValue.getDetail();
                    viewModelModelGetValueGetHeader = viewModelModelGetValue.getHeader();
                    viewModelModelGetValueIsDotsVisible = viewModelModelGetValue.isDotsVisible();
                    viewModelModelGetValueIsStandardViewVisible = viewModelModelGetValue.isStandardViewVisible();
                    viewModelModelGetValueIsOfferAccepted = viewModelModelGetValue.isOfferAccepted();
                    viewModelModelGetValueIsExposeEnable = viewModelModelGetValue.isExposeEnable();
                    viewModelModelGetValueIsOfferSubmitted = viewModelModelGetValue.isOfferSubmitted();
                    viewModelModelGetValueIsMarktDeEnable = viewModelModelGetValue.isMarktDeEnable();
                    viewModelModelGetValueIsKaputtDeEnable = viewModelModelGetValue.isKaputtDeEnable();
                    viewModelModelGetValueIsMelveRelEnable = viewModelModelGetValue.isMelveRelEnable();
                    viewModelModelGetValueGetImage = viewModelModelGetValue.getImage();
                }
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                ObservableField<Boolean> viewModelIsMartkDePublished = null;
                if (viewModel != null) {
                    viewModelIsMartkDePublished = viewModel.isMartkDePublished();
                }
                updateRegistration(14, viewModelIsMartkDePublished);
                viewModelIsMartkDePublishedGetValue = ViewDataBinding.safeUnbox(viewModelIsMartkDePublished != null ? viewModelIsMartkDePublished.get() : null);
            }
            if ((dirtyFlags & 0x68000L) != 0) {
                ObservableField<String> viewModelAuctionPrice = null;
                if (viewModel != null) {
                    viewModelAuctionPrice = viewModel.getAuctionPrice();
                }
                updateRegistration(15, viewModelAuctionPrice);
                if (viewModelAuctionPrice != null) {
                    viewModelAuctionPriceGetValue = viewModelAuctionPrice.get();
                }
            }
            if ((dirtyFlags & 0x70000L) != 0) {
                ObservableField<Integer> viewModelMarktDeButton = null;
                if (viewModel != null) {
                    viewModelMarktDeButton = viewModel.getMarktDeButton();
                }
                updateRegistration(16, viewModelMarktDeButton);
                if (viewModelMarktDeButton != null) {
                    viewModelMarktDeButtonGetValue = viewModelMarktDeButton.get();
                }
            }
        }
        // Runs only on a full refresh, which in the shown code means the constructor's
        // invalidateAll or a later invalidateAll call; setViewModel alone does not re-enter it,
        // and the wrappers stay attached across view-model swaps.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.acceptButton.setOnClickListener(mCallback13);
            this.buttonContainerApp.setOnClickListener(mCallback19);
            this.buttonContainerAppEbay.setOnClickListener(mCallback17);
            this.buttonContainerAppKaputt.setOnClickListener(mCallback15);
            this.buttonExpose.setOnClickListener(mCallback18);
            this.buttonExposeEbay.setOnClickListener(mCallback16);
            this.declineButton.setOnClickListener(mCallback12);
            this.detail.setOnClickListener(mCallback29);
            this.dots.setOnClickListener(mCallback27);
            this.header.setOnClickListener(mCallback26);
            this.image.setOnClickListener(mCallback28);
            this.mboundView35.setOnClickListener(mCallback21);
            this.mboundView4.setOnClickListener(mCallback11);
            this.mboundView40.setOnClickListener(mCallback22);
            this.mboundView42.setOnClickListener(mCallback23);
            this.mboundView43.setOnClickListener(mCallback24);
            this.mboundView44.setOnClickListener(mCallback25);
            this.mboundView54.setOnClickListener(mCallback31);
            this.mboundView56.setOnClickListener(mCallback32);
            this.mboundView57.setOnClickListener(mCallback33);
            this.mboundView58.setOnClickListener(mCallback34);
            this.mboundView60.setOnClickListener(mCallback35);
            this.mboundView61.setOnClickListener(mCallback36);
            this.mboundView63.setOnClickListener(mCallback37);
            this.showLess.setOnClickListener(mCallback20);
            this.showLessOffer.setOnClickListener(mCallback14);
            // Installs the checked-change listener that feeds
            // termsCheckboxandroidCheckedAttrChanged; null is passed for the plain
            // onCheckedChanged handler because none is bound, and this call sets the checkbox's
            // checked-change listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.termsCheckbox, null, termsCheckboxandroidCheckedAttrChanged);
            this.termsText.setOnClickListener(mCallback30);
        }
        // buttonContainerApp, mboundView35, mboundView40 and mboundView42 all follow
        // isExposeEnable; mboundView24 and mboundView35 take both enabled state and visibility
        // from one flag each, so these cards are never enabled while their flag is false.
        if ((dirtyFlags & 0x62000L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.buttonContainerApp, viewModelModelGetValueIsExposeEnable);
            TextViewBindingAdapter.setText(this.detail, viewModelModelGetValueGetDetail);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.dots, viewModelModelGetValueIsDotsVisible);
            TextViewBindingAdapter.setText(this.header, viewModelModelGetValueGetHeader);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setDrawable(this.image, viewModelModelGetValueGetImage);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView1, viewModelModelGetValueIsMelveRelEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView11, viewModelModelGetValueIsKaputtDeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView15, viewModelModelGetValueIsEbayEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.mboundView24, viewModelModelGetValueIsMarktDeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView24, viewModelModelGetValueIsMarktDeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.mboundView35, viewModelModelGetValueIsExposeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView35, viewModelModelGetValueIsExposeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.mboundView40, viewModelModelGetValueIsExposeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.mboundView42, viewModelModelGetValueIsExposeEnable);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView43, viewModelModelGetValueIsStandardViewVisible);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView49, viewModelModelGetValueIsOfferAccepted);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView55, viewModelModelGetValueIsOfferSubmitted);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView56, viewModelModelGetValueIsHandyChecklistVisible);
        }
        if ((dirtyFlags & 0x70000L) != 0) {
            // The Integer reaches the custom setText adapter as is, and may be null when there is
            // no view model or the field holds no value.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setText(this.buttonContainerApp, viewModelMarktDeButtonGetValue);
        }
        // buyShowMore and mboundView61 receive the same boolean through opposite adapters, so the
        // two move in opposite directions.
        if ((dirtyFlags & 0x60020L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.buyShowMore, viewModelSuggestionBuyVisibilityGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView61, viewModelSuggestionBuyVisibilityGetValue);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            // One noPrice value drives eleven views: the detail, price and published-detail views
            // use the Not variant, the three no-price views use the plain one.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.exposeDetail, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.exposeDetailEbay, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.exposeDetailMarktde, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.exposeNoPrice, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.exposeNoPriceEbay, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.exposeNoPriceMarktde, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.exposePrice, viewModelNoPriceGetValue);
            // The eBay and markt.de price views use setVisibiltyNotInv instead of setVisibiltyNot;
            // what that variant does to visibility is decided in the adapter class, not here.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNotInv(this.exposePriceEbay, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNotInv(this.exposePriceMarktde, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.publishedDetailEbay, viewModelNoPriceGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.publishedDetailMarktde, viewModelNoPriceGetValue);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            // The kaputt description arrives as an Integer and goes through the custom setText
            // adapter, not the library's TextViewBindingAdapter used for strings.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setText(this.exposeDetailKaputt, viewModelKaputtDescGetValue);
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setText(this.exposeHeaderKaputt, viewModelKaputtHeaderGetValue);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            // The same auction price string fills all three expose price views; whether each is
            // seen is decided separately by the noPrice block.
            TextViewBindingAdapter.setText(this.exposePrice, viewModelAuctionPriceGetValue);
            TextViewBindingAdapter.setText(this.exposePriceEbay, viewModelAuctionPriceGetValue);
            TextViewBindingAdapter.setText(this.exposePriceMarktde, viewModelAuctionPriceGetValue);
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView16, viewModelIsEbayPublishedGetValue);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView19, viewModelEbayPublishedGetValue);
        }
        if ((dirtyFlags & 0x64000L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView25, viewModelIsMartkDePublishedGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView28, viewModelIsMartkDePublishedGetValue);
        }
        if ((dirtyFlags & 0x60004L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView36, viewModelIsGermanGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView41, viewModelIsGermanGetValue);
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.mboundView4, viewModelOfferVisibilityGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView5, viewModelOfferVisibilityGetValue);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            // The remaining text is written twice, into mboundView51 and offerStands, from one
            // read of the entity.
            TextViewBindingAdapter.setText(this.mboundView51, viewModelOfferEntityGetValueGetRemainingText);
            TextViewBindingAdapter.setText(this.offerDetail, viewModelOfferEntityGetValueGetOfferDetail);
            TextViewBindingAdapter.setText(this.offerPrice, viewModelOfferEntityGetValueGetOfferMoney);
            TextViewBindingAdapter.setText(this.offerSmallPrice, viewModelOfferEntityGetValueGetOfferMoney1);
            TextViewBindingAdapter.setText(this.offerStands, viewModelOfferEntityGetValueGetRemainingText);
            TextViewBindingAdapter.setText(this.offerTo, viewModelOfferEntityGetValueGetBuyer);
        }
        if ((dirtyFlags & 0x60002L) != 0) {
            // Enabled state of the submit button, mboundView54, tracks submitEnabled alone.
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setEnabled(this.mboundView54, viewModelSubmitEnabledGetValue);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.mboundView58, viewModelSuggestionVisibilityGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibiltyNot(this.sellShowMore, viewModelSuggestionVisibilityGetValue);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.showLess, viewModelMartkDeExpandedGetValue);
            de.melverel.myhandycheck.mvvm.core.BindingAdapter.setVisibilty(this.steps, viewModelMartkDeExpandedGetValue);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            // Applies termsAccepted to the checkbox; the library call skips the update when the
            // box already shows that state, so the inverse listener is not triggered again for an
            // unchanged value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.termsCheckbox, viewModelTermsAcceptedGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each source id comes from one wrapper built in the constructor: acceptButton holds
        // mCallback13, whose id 3 reaches viewModel.accept(). Every case reads mViewModel into a
        // local and does nothing when it is null, so clicks before a view model is set are
        // ignored.
        switch(sourceId) {
            // Clicks on mboundView4 (mCallback11) toggle the offer view.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleOffer();
                }
                break;
            }
            // declineButton, through mCallback12.
            case 2: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.decline();
                }
                break;
            }
            // acceptButton, through mCallback13.
            case 3: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.accept();
                }
                break;
            }
            // showLessOffer (mCallback14) shares toggleOffer with mboundView4, so both buttons
            // flip the same state.
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleOffer();
                }
                break;
            }
            // buttonContainerAppKaputt, through mCallback15.
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openKaputt();
                }
                break;
            }
            // buttonExposeEbay, through mCallback16.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openEbayExpose();
                }
                break;
            }
            // buttonContainerAppEbay, through mCallback17.
            case 7: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openEbayPublishing();
                }
                break;
            }
            // buttonExpose, through mCallback18, opens the markt.de expose.
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openMarktDeExpose();
                }
                break;
            }
            // buttonContainerApp (mCallback19): its text comes from marktDeButton and its enabled
            // state from isExposeEnable.
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggle();
                }
                break;
            }
            // showLess (mCallback20), visible only while martkDeExpanded is true, collapses the
            // card.
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.collapseCard();
                }
                break;
            }
            // Ids 11, 12 and 13 belong to mboundView35, mboundView40 and mboundView42 and all call
            // template(), each of those views being enabled by isExposeEnable.
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.template();
                }
                break;
            }
            // mboundView40, through mCallback22.
            case 12: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.template();
                }
                break;
            }
            // mboundView42, through mCallback23.
            case 13: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.template();
                }
                break;
            }
            // Ids 14 to 19 all open diagnostics: mboundView43, mboundView44, header, dots, image
            // and detail.
            case 14: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openDiagnostics();
                }
                break;
            }
            // mboundView44, through mCallback25.
            case 15: {
                // localize variables for thread safety
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openDiagnostics();
                }
                break;
            }
            // header, through mCallback26.
            case 16: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openDiagnostics();
                }
                break;
            }
            // dots, through mCallback27.
            case 17: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openDiagnostics();
                }
                break;
            }
            // image, through mCallback28.
            case 18: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openDiagnostics();
                }
                break;
            }
            // detail, through mCallback29.
            case 19: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openDiagnostics();
                }
                break;
            }
            // termsText (mCallback30) calls conditionsAccepted; this is separate from the
            // checkbox, whose state reaches the view model only through the inverse listener.
            case 20: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.conditionsAccepted();
                }
                break;
            }
            // mboundView54 (mCallback31), the button whose enabled state follows submitEnabled.
            case 21: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.submit();
                }
                break;
            }
            // mboundView56 card (mCallback32); mboundView57 at id 23 calls the same guide().
            case 22: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.guide();
                }
                break;
            }
            // mboundView57, through mCallback33.
            case 23: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.guide();
                }
                break;
            }
            // mboundView58 (mCallback34); id 25 on mboundView60 calls the same method.
            case 24: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleSuggestionSell();
                }
                break;
            }
            // mboundView60, through mCallback35.
            case 25: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleSuggestionSell();
                }
                break;
            }
            // mboundView61 (mCallback36); id 27 on mboundView63 calls the same
            // toggleSuggestionBuy.
            case 26: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleSuggestionBuy();
                }
                break;
            }
            // mboundView63, through mCallback37, the highest source id.
            case 27: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleSuggestionBuy();
                }
                break;
            }
        }
    }
}
