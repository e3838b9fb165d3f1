/*
 * Keeps a questionnaire screen's views in step with a QuestionItemViewModel and writes some edits
 * back into it. Every source of change sets one bit in mDirtyFlags, as listed in the flag mapping
 * at the end; requestRebind schedules a pass, and executeBindings takes and clears the bits and
 * runs only the branches whose masks they hit. Damage radio buttons only set their own bits, so
 * their icon and text rows follow them, while three checkboxes and the comment field write into
 * the device condition entity. The back and next buttons reach onBack and onNext through
 * _internalCallbackOnClick.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.core.BindingAdapter;
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;

/**
 * Besides binding views, the class is the target of both button callbacks built in the
 * constructor; they call back into _internalCallbackOnClick with source ids 1 and 2.
 */
public class FragmentQuestionItemBindingImpl extends FragmentQuestionItemBinding implements de.melverel.myhandycheck.generated.callback.OnClickListener.Listener {

    /**
     * Stays null, so mapBindings gets no included layouts and every view comes from this one
     * layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists the views that carry an id but no binding expression, each with a fixed slot in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 47 to 83 are handed out here; the constructor reads them back by the same numbers,
        // e.g. slot 83 (next_button) goes to the superclass as a LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifi_container, 47);
        sViewsWithIds.put(R.id.question_container, 48);
        sViewsWithIds.put(R.id.display_text, 49);
        sViewsWithIds.put(R.id.display_cracked, 50);
        sViewsWithIds.put(R.id.display_deep_scratch, 51);
        sViewsWithIds.put(R.id.display_minor_scratch, 52);
        sViewsWithIds.put(R.id.display_no_scratch, 53);
        sViewsWithIds.put(R.id.housing_text, 54);
        sViewsWithIds.put(R.id.housing_crack, 55);
        sViewsWithIds.put(R.id.housing_deep_scratch, 56);
        sViewsWithIds.put(R.id.housing_minor_scratch, 57);
        sViewsWithIds.put(R.id.housing_no_scratch, 58);
        sViewsWithIds.put(R.id.edge_text, 59);
        sViewsWithIds.put(R.id.edge_cracked, 60);
        sViewsWithIds.put(R.id.edge_deep_scratch, 61);
        sViewsWithIds.put(R.id.edge_minor_scratch, 62);
        sViewsWithIds.put(R.id.edge_no_scratch, 63);
        sViewsWithIds.put(R.id.water_damage_more_info, 64);
        sViewsWithIds.put(R.id.water_damage_no, 65);
        sViewsWithIds.put(R.id.water_damage_yes, 66);
        sViewsWithIds.put(R.id.fake_part_more_info, 67);
        sViewsWithIds.put(R.id.fake_part_no, 68);
        // Slot 70 is listed before 69, which does not matter: only the id-to-slot pairs count, and
        // the constructor reads bindings[69] and bindings[70] by slot.
        sViewsWithIds.put(R.id.fake_part_no_clue, 70);
        sViewsWithIds.put(R.id.fake_part_yes, 69);
        sViewsWithIds.put(R.id.sim_lock_more_info, 71);
        sViewsWithIds.put(R.id.sim_locked_no, 73);
        sViewsWithIds.put(R.id.sim_locked_no_clue, 74);
        sViewsWithIds.put(R.id.sim_locked_yes, 72);
        sViewsWithIds.put(R.id.package_text, 75);
        sViewsWithIds.put(R.id.warranty_header, 76);
        sViewsWithIds.put(R.id.warranty_more_info, 77);
        sViewsWithIds.put(R.id.warranty_no, 78);
        sViewsWithIds.put(R.id.warranty_yes, 79);
        sViewsWithIds.put(R.id.color_header, 80);
        sViewsWithIds.put(R.id.colors_spinner, 81);
        sViewsWithIds.put(R.id.anything_header, 82);
        sViewsWithIds.put(R.id.next_button, 83);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Fields named mboundViewN hold views without ids taken from slot N of the bindings array;
     * each is kept because executeBindings changes its visibility or listeners.
     */
    @NonNull
    private final AppBoldTextView mboundView10;
    @NonNull
    private final ImageView mboundView13;
    @NonNull
    private final AppBoldTextView mboundView14;
    @NonNull
    private final ImageView mboundView15;
    @NonNull
    private final AppBoldTextView mboundView16;
    @NonNull
    private final ImageView mboundView17;
    @NonNull
    private final AppBoldTextView mboundView18;
    @NonNull
    private final ImageView mboundView19;
    @NonNull
    private final AppBoldTextView mboundView20;
    @NonNull
    private final ImageView mboundView23;
    @NonNull
    private final AppBoldTextView mboundView24;
    @NonNull
    private final ImageView mboundView25;
    @NonNull
    private final AppBoldTextView mboundView26;
    @NonNull
    private final ImageView mboundView27;
    @NonNull
    private final AppBoldTextView mboundView28;
    @NonNull
    private final ImageView mboundView29;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final AppBoldTextView mboundView30;
    @NonNull
    private final AppBoldTextView mboundView4;
    /**
     * Shown or hidden only by viewModel.colorsVisible (flag 1).
     */
    @NonNull
    private final LinearLayout mboundView41;
    /**
     * Back button: gets mCallback7, so a click calls onBack, and is visible only from step 1
     * onward.
     */
    @NonNull
    private final AppButton mboundView44;
    /**
     * Next button: gets mCallback8 for onNext, is hidden at step 6 and its enabled state follows
     * nextButtonEnabled.
     */
    @NonNull
    private final AppButton mboundView45;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final AppBoldTextView mboundView6;
    @NonNull
    private final ImageView mboundView7;
    @NonNull
    private final AppBoldTextView mboundView8;
    @NonNull
    private final ImageView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Both callbacks are built once in the constructor and attached only in the flag 18 branch, so
     * a rebind for any other reason leaves them in place.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // Inverse Binding Event Handlers
    private InverseBindingListener chargerCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when chargerCheckbox changes: the new state is written into the entity held by
        // viewModel.deviceCondition. If the view model, the field or the entity is null the value
        // is dropped; no dirty flag is set because the field itself is not reassigned.
        @Override
        public void onChange() {
            // Inverse of viewModel.deviceCondition.charger
            boolean viewModelDeviceConditionCharger = chargerCheckbox.isChecked();
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel viewModel = mViewModel;
            // Each step of the chain viewModel, deviceCondition, entity is null-checked
            // separately, so a screen bound before its data is ready does not throw.
            if ((viewModel) != null) {
                // viewModel.deviceCondition
                androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity> viewModelDeviceCondition = viewModel.getDeviceCondition();
                if ((viewModelDeviceCondition) != null) {
                    de.melverel.myhandycheck.room.entity.DeviceConditionEntity deviceConditionEntity = viewModelDeviceCondition.get();
                    if ((deviceConditionEntity) != null) {
                        // Writes into the existing entity in place; ObservableField.set is not
                        // called, so this alone does not mark flag 3 or refresh the other views.
                        deviceConditionEntity.setCharger((boolean)(viewModelDeviceConditionCharger));
                    }
                }
            }
        }
    };
    /**
     * displayCracked has no model value to update; its change only sets flag 6 (0x40) so the next
     * pass re-reads isChecked and toggles mboundView3 and mboundView4.
     */
    private InverseBindingListener displayCrackedandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // displayCracked.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                // Flag writes take the binding's own lock, the same one executeBindings holds
                // while it copies and clears mDirtyFlags, so a bit set here is not lost between
                // the copy and the clear.
                mDirtyFlags |= 0x40L;
            }
            // Without this call the bit would stay set until some other change happened to
            // schedule a pass.
            requestRebind();
        }
    };
    /**
     * Sets flag 15 (0x8000); the next pass re-reads displayDeepScratch and shows or hides
     * mboundView5 and mboundView6.
     */
    private InverseBindingListener displayDeepScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // displayDeepScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x8000L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 13 (0x2000); the next pass re-reads displayMinorScratch and updates mboundView7
     * and mboundView8.
     */
    private InverseBindingListener displayMinorScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // displayMinorScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x2000L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 14 (0x4000); the next pass re-reads displayNoScratch and updates mboundView9 and
     * mboundView10.
     */
    private InverseBindingListener displayNoScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // displayNoScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x4000L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 17 (0x20000); the next pass re-reads edgeCracked under mask 0x60000 and updates
     * mboundView23 and mboundView24.
     */
    private InverseBindingListener edgeCrackedandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // edgeCracked.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x20000L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 9 (0x200); the next pass re-reads edgeDeepScratch and updates mboundView25 and
     * mboundView26.
     */
    private InverseBindingListener edgeDeepScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // edgeDeepScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x200L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 11 (0x800); the next pass re-reads edgeMinorScratch and updates mboundView27 and
     * mboundView28.
     */
    private InverseBindingListener edgeMinorScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // edgeMinorScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x800L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 12 (0x1000); the next pass re-reads edgeNoScratch and updates mboundView29 and
     * mboundView30.
     */
    private InverseBindingListener edgeNoScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // edgeNoScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x1000L;
            }
            requestRebind();
        }
    };
    /**
     * Same write-back as the charger listener, for the headset value; a null anywhere along
     * viewModel, deviceCondition, entity drops the change.
     */
    private InverseBindingListener headsetCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.deviceCondition.headset
            boolean viewModelDeviceConditionHeadset = headsetCheckbox.isChecked();
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel viewModel = mViewModel;
            if ((viewModel) != null) {
                // viewModel.deviceCondition
                androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity> viewModelDeviceCondition = viewModel.getDeviceCondition();
                if ((viewModelDeviceCondition) != null) {
                    de.melverel.myhandycheck.room.entity.DeviceConditionEntity deviceConditionEntity = viewModelDeviceCondition.get();
                    if ((deviceConditionEntity) != null) {
                        deviceConditionEntity.setHeadset((boolean)(viewModelDeviceConditionHeadset));
                    }
                }
            }
        }
    };
    /**
     * Sets flag 10 (0x400); the next pass re-reads housingCrack and updates mboundView13 and
     * mboundView14.
     */
    private InverseBindingListener housingCrackandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // housingCrack.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x400L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 8 (0x100); the next pass re-reads housingDeepScratch and updates mboundView15 and
     * mboundView16.
     */
    private InverseBindingListener housingDeepScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // housingDeepScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x100L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 16 (0x10000); the next pass re-reads housingMinorScratch and updates mboundView17
     * and mboundView18.
     */
    private InverseBindingListener housingMinorScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // housingMinorScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x10000L;
            }
            requestRebind();
        }
    };
    /**
     * Sets flag 7 (0x80); the next pass re-reads housingNoScratch and updates mboundView19 and
     * mboundView20.
     */
    private InverseBindingListener housingNoScratchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // housingNoScratch.checked changed: rebind the views that depend on it
            synchronized (FragmentQuestionItemBindingImpl.this) {
                mDirtyFlags |= 0x80L;
            }
            requestRebind();
        }
    };
    /**
     * Called through the text watcher attached in executeBindings after each edit; getTextString
     * reads the field as a String, which becomes the entity's comment without any rebind being
     * requested.
     */
    private InverseBindingListener moreEdittextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.deviceCondition.comment
            java.lang.String viewModelDeviceConditionComment = TextViewBindingAdapter.getTextString(moreEdittext);
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel viewModel = mViewModel;
            // With no view model or no entity the typed text stays only in the view and is not
            // stored anywhere.
            if ((viewModel) != null) {
                // viewModel.deviceCondition
                androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity> viewModelDeviceCondition = viewModel.getDeviceCondition();
                if ((viewModelDeviceCondition) != null) {
                    de.melverel.myhandycheck.room.entity.DeviceConditionEntity deviceConditionEntity = viewModelDeviceCondition.get();
                    if ((deviceConditionEntity) != null) {
                        deviceConditionEntity.setComment((java.lang.String)(viewModelDeviceConditionComment));
                    }
                }
            }
        }
    };
    /**
     * Mirrors the charger listener for packagingCheckbox and the entity's packaging value.
     */
    private InverseBindingListener packagingCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.deviceCondition.packaging
            boolean viewModelDeviceConditionPackaging = packagingCheckbox.isChecked();
            // viewModel
            de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel viewModel = mViewModel;
            if ((viewModel) != null) {
                // viewModel.deviceCondition
                androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity> viewModelDeviceCondition = viewModel.getDeviceCondition();
                if ((viewModelDeviceCondition) != null) {
                    de.melverel.myhandycheck.room.entity.DeviceConditionEntity deviceConditionEntity = viewModelDeviceCondition.get();
                    if ((deviceConditionEntity) != null) {
                        deviceConditionEntity.setPackaging((boolean)(viewModelDeviceConditionPackaging));
                    }
                }
            }
        }
    };
    // End Inverse Binding Event Handlers
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks the root and fills an 84-slot array, slots 0 to 83,
     * placing bound views by their layout tags and id-only views by sViewsWithIds.
     */
    public FragmentQuestionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 84, sIncludes, sViewsWithIds));
    }
    private FragmentQuestionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 here is the number of observable registration slots, matching ids 0 to 4 used by
        // updateRegistration and onFieldChange; the other arguments hand the superclass its views
        // by slot.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[42]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[82]
            , (android.widget.CheckBox) bindings[38]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[80]
            , (android.widget.Spinner) bindings[81]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RadioButton) bindings[50]
            , (android.widget.RadioButton) bindings[51]
            , (android.widget.RadioButton) bindings[52]
            , (android.widget.RadioButton) bindings[53]
            , (android.widget.RadioGroup) bindings[2]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[49]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RadioButton) bindings[60]
            , (android.widget.RadioButton) bindings[61]
            , (android.widget.RadioButton) bindings[62]
            , (android.widget.RadioButton) bindings[63]
            , (android.widget.RadioGroup) bindings[22]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[59]
            , (android.widget.LinearLayout) bindings[33]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[67]
            , (android.widget.RadioButton) bindings[68]
            , (android.widget.RadioButton) bindings[70]
            , (de.melverel.myhandycheck.utils.ui.RadioGridGroup) bindings[34]
            , (android.widget.RadioButton) bindings[69]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[46]
            , (android.widget.CheckBox) bindings[39]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[55]
            , (android.widget.RadioButton) bindings[56]
            , (android.widget.RadioButton) bindings[57]
            , (android.widget.RadioButton) bindings[58]
            , (android.widget.RadioGroup) bindings[12]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[54]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.EditText) bindings[43]
            , (android.widget.LinearLayout) bindings[83]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[75]
            , (android.widget.CheckBox) bindings[37]
            , (android.widget.ScrollView) bindings[48]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[71]
            , (android.widget.RadioGroup) bindings[36]
            , (android.widget.RadioButton) bindings[73]
            , (android.widget.RadioButton) bindings[74]
            , (android.widget.RadioButton) bindings[72]
            , (android.widget.RadioGroup) bindings[40]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[76]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[77]
            , (android.widget.RadioButton) bindings[78]
            , (android.widget.RadioButton) bindings[79]
            , (android.widget.RadioGroup) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (de.melverel.myhandycheck.mvvm.util.ui.AppUnderlinedTextView) bindings[64]
            , (android.widget.RadioButton) bindings[65]
            , (android.widget.RadioButton) bindings[66]
            , (android.view.View) bindings[47]
            );
        // mapBindings has already used each view's tag to place it, so the tags are cleared here.
        this.anythingElseContainer.setTag(null);
        this.chargerCheckbox.setTag(null);
        this.displayContainer.setTag(null);
        this.displayRadioGroup.setTag(null);
        this.edgeContainer.setTag(null);
        this.edgeRadioGroup.setTag(null);
        this.fakePartContainer.setTag(null);
        this.fakePartRadioGroup.setTag(null);
        this.finalQuestionsSubmit.setTag(null);
        this.headsetCheckbox.setTag(null);
        this.housingContainer.setTag(null);
        this.housingRadioGroup.setTag(null);
        this.lastQuestionsContainer.setTag(null);
        // Views with no id are taken from their slots into this class's own fields, which
        // executeBindings uses to set visibility and listeners.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.ImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView23 = (android.widget.ImageView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.ImageView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.ImageView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.ImageView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView30 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView4 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (android.widget.LinearLayout) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView44 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView45 = (de.melverel.myhandycheck.mvvm.util.ui.AppButton) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.moreEdittext.setTag(null);
        this.packagingCheckbox.setTag(null);
        this.simLocked.setTag(null);
        this.warrantyGroup.setTag(null);
        this.waterDamage.setTag(null);
        this.waterDamageContainer.setTag(null);
        // Ties this binding to the root view so it can be looked up from the root later.
        setRootTag(root);
        // listeners
        mCallback8 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 2);
        // Source id 1 means back and 2 means next in _internalCallbackOnClick; these numbers must
        // match that switch.
        mCallback7 = new de.melverel.myhandycheck.generated.callback.OnClickListener(this, 1);
        // Must come last, after every field is set: it leaves only flag 18, which every mask in
        // executeBindings includes, so the first pass fills every view and attaches every
        // listener.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 18 alone instead of OR-ing it in; because bit 18 is in every
     * mask, one bit is enough to redo the whole binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Until this first runs the field holds -1, all bits set, so hasPendingBindings
                // already reports work during construction.
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set; executeBindings clears all bits at once, so this
     * turns false only after a pass has started.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 4 is the only one this layout accepts; any other id is ignored and false tells
     * the caller the variable was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and marks flag 5, which is in all five observable masks, so the
     * next pass re-reads every observable and moves the registrations to the new model; property 4
     * is then raised and a pass scheduled. Flag 5 does not by itself re-read the damage radio
     * buttons.
     */
    public void setViewModel(@Nullable de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot an observable got in executeBindings: 0 selectedModel, 1
     * colorsVisible, 2 currentStep, 3 deviceCondition, 4 nextButtonEnabled. A true result means a
     * flag was set and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedModel((androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.QuestionAnswerModel>) object, fieldId);
            case 1 :
                return onChangeViewModelColorsVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCurrentStep((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelDeviceCondition((androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity>) object, fieldId);
            case 4 :
                return onChangeViewModelNextButtonEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so nothing is rebound.
        return false;
    }
    /**
     * Only a change reported with field id 0, the whole value, marks flag 0; any other property id
     * returns false and leaves the radio groups alone.
     */
    private boolean onChangeViewModelSelectedModel(androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.QuestionAnswerModel> ViewModelSelectedModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 1, so the next pass re-reads colorsVisible and sets mboundView41's visibility.
     */
    private boolean onChangeViewModelColorsVisible(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelColorsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 2; each new currentStep value re-runs the step visibility block under mask
     * 0x40024.
     */
    private boolean onChangeViewModelCurrentStep(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCurrentStep, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 3, which re-reads the entity and resets the three checkboxes and the comment text
     * from it.
     */
    private boolean onChangeViewModelDeviceCondition(androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity> ViewModelDeviceCondition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks flag 4, which re-reads nextButtonEnabled and updates both finalQuestionsSubmit and
     * mboundView45.
     */
    private boolean onChangeViewModelNextButtonEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelNextButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass in two halves: first every needed value is read into locals, then views are
     * written, each read and write under the mask of the flags it depends on.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // being set lands in a fresh mDirtyFlags and triggers another pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses the same view model even if setViewModel runs
        // meanwhile.
        de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel viewModel = mViewModel;
        // These defaults apply whenever a branch is skipped or a source is null: false for every
        // flag and 0 for every answer.
        boolean displayCrackedIsChecked = false;
        boolean housingNoScratchIsChecked = false;
        boolean housingDeepScratchIsChecked = false;
        boolean edgeDeepScratchIsChecked = false;
        boolean housingCrackIsChecked = false;
        boolean edgeMinorScratchIsChecked = false;
        boolean edgeNoScratchIsChecked = false;
        boolean displayMinorScratchIsChecked = false;
        boolean displayNoScratchIsChecked = false;
        boolean displayDeepScratchIsChecked = false;
        boolean housingMinorScratchIsChecked = false;
        boolean edgeCrackedIsChecked = false;
        int selectedModelWaterDamage = 0;
        int selectedModelDisplay = 0;
        int selectedModelHousing = 0;
        int selectedModelEdge = 0;
        int selectedModelFakeParts = 0;
        int selectedModelSimLock = 0;
        int selectedModelWarranty = 0;
        // Stays false unless flag 1, 5 or 18 is set and colorsVisible holds true.
        boolean viewModelColorsVisibleGet = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerZero = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerOne = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerTwo = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerThree = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerFour = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerFive = false;
        boolean viewModelCurrentStepGetValueJavaLangIntegerSix = false;
        boolean viewModelCurrentStepGetValueAtLeastOne = false;
        boolean viewModelCurrentStepGetValueNotSix = false;
        // Remains null without an entity, and null is then what the comment field receives.
        java.lang.String deviceConditionComment = null;
        boolean deviceConditionCharger = false;
        boolean deviceConditionHeadset = false;
        boolean deviceConditionPackaging = false;
        boolean viewModelNextButtonEnabledGet = false;
        // Local copies of each observable, so the registration calls get the field actually read
        // in this pass, or null.
        androidx.databinding.ObservableField<de.melverel.myhandycheck.mvvm.pojo.QuestionAnswerModel> viewModelSelectedModel = null;
        de.melverel.myhandycheck.mvvm.pojo.QuestionAnswerModel selectedModel = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelColorsVisible = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCurrentStep = null;
        androidx.databinding.ObservableField<de.melverel.myhandycheck.room.entity.DeviceConditionEntity> viewModelDeviceCondition = null;
        de.melverel.myhandycheck.room.entity.DeviceConditionEntity deviceConditionEntity = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelNextButtonEnabled = null;

        // the damage radio buttons are read straight from the views
        if ((dirtyFlags & 0x40040L) != 0) {
            // Each radio mask pairs one button's flag with flag 18, e.g. 0x40040 is flag 6 or a
            // full refresh; the matching visibility write below uses the same mask, so a read is
            // never applied under a different condition.
            displayCrackedIsChecked = this.displayCracked.isChecked();
        }
        if ((dirtyFlags & 0x40080L) != 0) {
            housingNoScratchIsChecked = this.housingNoScratch.isChecked();
        }
        if ((dirtyFlags & 0x40100L) != 0) {
            housingDeepScratchIsChecked = this.housingDeepScratch.isChecked();
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            edgeDeepScratchIsChecked = this.edgeDeepScratch.isChecked();
        }
        if ((dirtyFlags & 0x40400L) != 0) {
            housingCrackIsChecked = this.housingCrack.isChecked();
        }
        if ((dirtyFlags & 0x40800L) != 0) {
            edgeMinorScratchIsChecked = this.edgeMinorScratch.isChecked();
        }
        if ((dirtyFlags & 0x41000L) != 0) {
            edgeNoScratchIsChecked = this.edgeNoScratch.isChecked();
        }
        if ((dirtyFlags & 0x42000L) != 0) {
            displayMinorScratchIsChecked = this.displayMinorScratch.isChecked();
        }
        if ((dirtyFlags & 0x44000L) != 0) {
            displayNoScratchIsChecked = this.displayNoScratch.isChecked();
        }
        if ((dirtyFlags & 0x48000L) != 0) {
            displayDeepScratchIsChecked = this.displayDeepScratch.isChecked();
        }
        // 0x50000 is flag 16 (housingMinorScratch) plus flag 18.
        if ((dirtyFlags & 0x50000L) != 0) {
            housingMinorScratchIsChecked = this.housingMinorScratch.isChecked();
        }

        // 0x4003f covers flags 0 to 5 and 18, so any change to the view model or one of its five
        // observables enters this block.
        if ((dirtyFlags & 0x4003fL) != 0) {


            // 0x40021 is selectedModel (flag 0), a new view model (flag 5) or a full refresh (flag
            // 18).
            if ((dirtyFlags & 0x40021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedModel
                        viewModelSelectedModel = viewModel.getSelectedModel();
                    }
                    // Registering even a null field drops the listener on the previously watched
                    // one, so a replaced view model stops feeding this binding.
                    updateRegistration(0, viewModelSelectedModel);


                    // A field holding null leaves selectedModel null and every answer at 0.
                    if (viewModelSelectedModel != null) {
                        // read viewModel.selectedModel.get()
                        selectedModel = viewModelSelectedModel.get();
                    }


                    // With no selected model all seven answers stay 0 and every radio group
                    // receives 0 below.
                    if (selectedModel != null) {
                        // read viewModel.selectedModel.get().waterDamage
                        selectedModelWaterDamage = selectedModel.getWaterDamage();
                        // read viewModel.selectedModel.get().display
                        selectedModelDisplay = selectedModel.getDisplay();
                        // read viewModel.selectedModel.get().housing
                        selectedModelHousing = selectedModel.getHousing();
                        // read viewModel.selectedModel.get().edge
                        selectedModelEdge = selectedModel.getEdge();
                        // read viewModel.selectedModel.get().fakeParts
                        selectedModelFakeParts = selectedModel.getFakeParts();
                        // read viewModel.selectedModel.get().simLock
                        selectedModelSimLock = selectedModel.getSimLock();
                        // Seven answers in all, one for each radio group set under mask 0x40021.
                        selectedModelWarranty = selectedModel.getWarranty();
                    }
            }
            // read viewModel.colorsVisible
            if ((dirtyFlags & 0x40022L) != 0) {


                if (viewModel != null) {
                    // read viewModel.colorsVisible
                    viewModelColorsVisible = viewModel.getColorsVisible();
                }
                // Slot 1 now watches colorsVisible; safeUnbox turns a missing field or null value
                // into false, which hides mboundView41.
                updateRegistration(1, viewModelColorsVisible);


                // read viewModel.colorsVisible.get()
                viewModelColorsVisibleGet = ViewDataBinding.safeUnbox(viewModelColorsVisible != null ? viewModelColorsVisible.get() : null);
            }
            // read viewModel.currentStep
            if ((dirtyFlags & 0x40024L) != 0) {


                // 0x40024 is a new currentStep value (flag 2), a new view model or a full refresh.
                if (viewModel != null) {
                    // read viewModel.currentStep
                    viewModelCurrentStep = viewModel.getCurrentStep();
                }
                // LiveData is registered with updateLiveDataRegistration instead of
                // updateRegistration, but its changes still come back through slot 2 and
                // onChangeViewModelCurrentStep.
                updateLiveDataRegistration(2, viewModelCurrentStep);


                // read viewModel.currentStep.getValue()
                int viewModelCurrentStepGetValue = ViewDataBinding.safeUnbox(viewModelCurrentStep != null ? viewModelCurrentStep.getValue() : null);

                // The step becomes one boolean per value; a null view model or null LiveData value
                // unboxes to 0, which makes the step 0 flag true. Example: step 3 sets Three,
                // AtLeastOne and NotSix true and all others false.
                viewModelCurrentStepGetValueJavaLangIntegerFour = viewModelCurrentStepGetValue == 4;
                viewModelCurrentStepGetValueJavaLangIntegerFive = viewModelCurrentStepGetValue == 5;
                viewModelCurrentStepGetValueJavaLangIntegerTwo = viewModelCurrentStepGetValue == 2;
                viewModelCurrentStepGetValueJavaLangIntegerThree = viewModelCurrentStepGetValue == 3;
                // AtLeastOne controls the back button, so at step 0 there is no way back from this
                // screen's buttons.
                viewModelCurrentStepGetValueAtLeastOne = viewModelCurrentStepGetValue >= 1;
                viewModelCurrentStepGetValueJavaLangIntegerZero = viewModelCurrentStepGetValue == 0;
                viewModelCurrentStepGetValueJavaLangIntegerOne = viewModelCurrentStepGetValue == 1;
                // Step 6 is the only value making NotSix false; any step above 6 or below 0 leaves
                // all seven step-equality flags false, so no question container is shown.
                viewModelCurrentStepGetValueNotSix = viewModelCurrentStepGetValue != 6;
                viewModelCurrentStepGetValueJavaLangIntegerSix = viewModelCurrentStepGetValue == 6;
            }
            // read viewModel.deviceCondition
            if ((dirtyFlags & 0x40028L) != 0) {


                // 0x40028 is deviceCondition (flag 3), a new view model or a full refresh.
                if (viewModel != null) {
                    // read viewModel.deviceCondition
                    viewModelDeviceCondition = viewModel.getDeviceCondition();
                }
                updateRegistration(3, viewModelDeviceCondition);


                if (viewModelDeviceCondition != null) {
                    // read viewModel.deviceCondition.get()
                    deviceConditionEntity = viewModelDeviceCondition.get();
                }


                // With no entity the three checkboxes get false and the comment gets null below.
                if (deviceConditionEntity != null) {
                    // read viewModel.deviceCondition.get().comment
                    deviceConditionComment = deviceConditionEntity.getComment();
                    // read viewModel.deviceCondition.get().charger
                    deviceConditionCharger = deviceConditionEntity.getCharger();
                    // read viewModel.deviceCondition.get().headset
                    deviceConditionHeadset = deviceConditionEntity.getHeadset();
                    // read viewModel.deviceCondition.get().packaging
                    deviceConditionPackaging = deviceConditionEntity.getPackaging();
                }
            }
            // read viewModel.nextButtonEnabled
            if ((dirtyFlags & 0x40030L) != 0) {


                // 0x40030 is nextButtonEnabled (flag 4), a new view model or a full refresh; null
                // unboxes to false, which disables both next controls.
                if (viewModel != null) {
                    // read viewModel.nextButtonEnabled
                    viewModelNextButtonEnabled = viewModel.getNextButtonEnabled();
                }
                updateRegistration(4, viewModelNextButtonEnabled);


                // read viewModel.nextButtonEnabled.get()
                viewModelNextButtonEnabledGet = ViewDataBinding.safeUnbox(viewModelNextButtonEnabled != null ? viewModelNextButtonEnabled.get() : null);
            }
        }
        // Mask 0x60000 is flag 17 plus flag 18 and shares no bit with 0x4003f, so this read does
        // not depend on the view model block above.
        if ((dirtyFlags & 0x60000L) != 0) {
            edgeCrackedIsChecked = this.edgeCracked.isChecked();
        }
        // batch finished
        if ((dirtyFlags & 0x40024L) != 0) {
            // one container per step of the questionnaire

            BindingAdapter.setVisibilty(this.anythingElseContainer, viewModelCurrentStepGetValueJavaLangIntegerSix);
            // Step to container: 0 display, 1 housing, 2 edge, 3 water damage, 4 fake part, 5 last
            // questions, 6 anything else; every container is hidden at other steps.
            BindingAdapter.setVisibilty(this.displayContainer, viewModelCurrentStepGetValueJavaLangIntegerZero);
            BindingAdapter.setVisibilty(this.edgeContainer, viewModelCurrentStepGetValueJavaLangIntegerTwo);
            BindingAdapter.setVisibilty(this.fakePartContainer, viewModelCurrentStepGetValueJavaLangIntegerFour);
            // finalQuestionsSubmit shares step 6 with the anything-else container and is hidden at
            // all other steps.
            BindingAdapter.setVisibilty(this.finalQuestionsSubmit, viewModelCurrentStepGetValueJavaLangIntegerSix);
            BindingAdapter.setVisibilty(this.housingContainer, viewModelCurrentStepGetValueJavaLangIntegerOne);
            BindingAdapter.setVisibilty(this.lastQuestionsContainer, viewModelCurrentStepGetValueJavaLangIntegerFive);
            // The back button appears from step 1 on and the next button at every step but 6,
            // where finalQuestionsSubmit takes its place; at step 0 only next is visible.
            BindingAdapter.setVisibilty(this.mboundView44, viewModelCurrentStepGetValueAtLeastOne);
            BindingAdapter.setVisibilty(this.mboundView45, viewModelCurrentStepGetValueNotSix);
            BindingAdapter.setVisibilty(this.waterDamageContainer, viewModelCurrentStepGetValueJavaLangIntegerThree);
        }
        // With flag 3 set this overwrites the checkboxes and comment on screen with whatever the
        // entity holds.
        if ((dirtyFlags & 0x40028L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chargerCheckbox, deviceConditionCharger);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.headsetCheckbox, deviceConditionHeadset);
            // The comment comes from the same entity the text watcher writes into.
            TextViewBindingAdapter.setText(this.moreEdittext, deviceConditionComment);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.packagingCheckbox, deviceConditionPackaging);
        }
        // This branch runs only when flag 18 is set, i.e. after invalidateAll, so ordinary rebinds
        // do not attach listeners again.
        if ((dirtyFlags & 0x40000L) != 0) {

            // The first listener slot is null, so each check change reaches only the inverse
            // listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chargerCheckbox, null, chargerCheckboxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.displayCracked, null, displayCrackedandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.displayDeepScratch, null, displayDeepScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.displayMinorScratch, null, displayMinorScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.displayNoScratch, null, displayNoScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.edgeCracked, null, edgeCrackedandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.edgeDeepScratch, null, edgeDeepScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.edgeMinorScratch, null, edgeMinorScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.edgeNoScratch, null, edgeNoScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.headsetCheckbox, null, headsetCheckboxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.housingCrack, null, housingCrackandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.housingDeepScratch, null, housingDeepScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.housingMinorScratch, null, housingMinorScratchandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.housingNoScratch, null, housingNoScratchandroidCheckedAttrChanged);
            // Back uses mCallback7 (source 1, onBack) and next uses mCallback8 (source 2, onNext).
            this.mboundView44.setOnClickListener(mCallback7);
            this.mboundView45.setOnClickListener(mCallback8);
            // The three TextWatcher callbacks are null and only the inverse listener is passed, so
            // each edit copies the text into the entity.
            TextViewBindingAdapter.setTextWatcher(this.moreEdittext, null, null, null, moreEdittextandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.packagingCheckbox, null, packagingCheckboxandroidCheckedAttrChanged);
        }
        // Each radio group is given its answer from selectedModel; with no selected model all
        // seven groups get 0.
        if ((dirtyFlags & 0x40021L) != 0) {

            // Answers are boxed with Integer.valueOf before being handed to checkedButton.
            BindingAdapter.checkedButton(this.displayRadioGroup, Integer.valueOf(selectedModelDisplay));
            BindingAdapter.checkedButton(this.edgeRadioGroup, Integer.valueOf(selectedModelEdge));
            BindingAdapter.checkedButton(this.fakePartRadioGroup, Integer.valueOf(selectedModelFakeParts));
            BindingAdapter.checkedButton(this.housingRadioGroup, Integer.valueOf(selectedModelHousing));
            BindingAdapter.checkedButton(this.simLocked, Integer.valueOf(selectedModelSimLock));
            BindingAdapter.checkedButton(this.warrantyGroup, Integer.valueOf(selectedModelWarranty));
            BindingAdapter.checkedButton(this.waterDamage, Integer.valueOf(selectedModelWaterDamage));
        }
        // Both next controls share one enabled state: finalQuestionsSubmit, visible only at step
        // 6, and mboundView45, visible at every other step.
        if ((dirtyFlags & 0x40030L) != 0) {

            this.finalQuestionsSubmit.setEnabled(viewModelNextButtonEnabledGet);
            this.mboundView45.setEnabled(viewModelNextButtonEnabledGet);
        }
        // each checked damage option shows its own icon and text
        if ((dirtyFlags & 0x44000L) != 0) {
            // Each damage radio button drives a pair of views, an ImageView and an
            // AppBoldTextView, shown while it is checked and hidden otherwise; displayNoScratch
            // drives mboundView9 and mboundView10.
            BindingAdapter.setVisibilty(this.mboundView10, displayNoScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView9, displayNoScratchIsChecked);
        }
        if ((dirtyFlags & 0x40400L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView13, housingCrackIsChecked);
            BindingAdapter.setVisibilty(this.mboundView14, housingCrackIsChecked);
        }
        if ((dirtyFlags & 0x40100L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView15, housingDeepScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView16, housingDeepScratchIsChecked);
        }
        // housingMinorScratch under 0x50000 drives mboundView17 and mboundView18.
        if ((dirtyFlags & 0x50000L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView17, housingMinorScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView18, housingMinorScratchIsChecked);
        }
        if ((dirtyFlags & 0x40080L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView19, housingNoScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView20, housingNoScratchIsChecked);
        }
        // edgeCracked under 0x60000 drives mboundView23 and mboundView24.
        if ((dirtyFlags & 0x60000L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView23, edgeCrackedIsChecked);
            BindingAdapter.setVisibilty(this.mboundView24, edgeCrackedIsChecked);
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView25, edgeDeepScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView26, edgeDeepScratchIsChecked);
        }
        if ((dirtyFlags & 0x40800L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView27, edgeMinorScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView28, edgeMinorScratchIsChecked);
        }
        if ((dirtyFlags & 0x41000L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView29, edgeNoScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView30, edgeNoScratchIsChecked);
        }
        // displayCracked under 0x40040 drives mboundView3 and mboundView4.
        if ((dirtyFlags & 0x40040L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView3, displayCrackedIsChecked);
            BindingAdapter.setVisibilty(this.mboundView4, displayCrackedIsChecked);
        }
        // colorsVisible decides mboundView41's visibility; with no view model it is hidden.
        if ((dirtyFlags & 0x40022L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView41, viewModelColorsVisibleGet);
        }
        // displayDeepScratch under 0x48000 drives mboundView5 and mboundView6.
        if ((dirtyFlags & 0x48000L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView5, displayDeepScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView6, displayDeepScratchIsChecked);
        }
        if ((dirtyFlags & 0x42000L) != 0) {
            BindingAdapter.setVisibilty(this.mboundView7, displayMinorScratchIsChecked);
            BindingAdapter.setVisibilty(this.mboundView8, displayMinorScratchIsChecked);
        }
        // batch finished
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is the id each callback received in the constructor; an id other than 1 or 2
        // does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.onBack()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click while no view model is bound is ignored instead of throwing.
                if (viewModelJavaLangObjectNull) {
                    viewModel.onBack();
                }
                break;
            }
            // Next calls onNext; a click can only reach here while mboundView45 is visible and
            // enabled by nextButtonEnabled.
            case 2: {
                // viewModel.onNext()
                 viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNext();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedModel
        flag 1 (0x2L): viewModel.colorsVisible
        flag 2 (0x4L): viewModel.currentStep
        flag 3 (0x8L): viewModel.deviceCondition
        flag 4 (0x10L): viewModel.nextButtonEnabled
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): displayCracked checked
        flag 7 (0x80L): housingNoScratch checked
        flag 8 (0x100L): housingDeepScratch checked
        flag 9 (0x200L): edgeDeepScratch checked
        flag 10 (0x400L): housingCrack checked
        flag 11 (0x800L): edgeMinorScratch checked
        flag 12 (0x1000L): edgeNoScratch checked
        flag 13 (0x2000L): displayMinorScratch checked
        flag 14 (0x4000L): displayNoScratch checked
        flag 15 (0x8000L): displayDeepScratch checked
        flag 16 (0x10000L): housingMinorScratch checked
        flag 17 (0x20000L): edgeCracked checked
        flag 18 (0x40000L): invalidateAll
    flag mapping end*/
    //end
}
