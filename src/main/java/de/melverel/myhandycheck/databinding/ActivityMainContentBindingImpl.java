/*
 * Concrete binding for activity_main_content: it finds the layout's views by id, hands them to the
 * abstract parent and keeps a dirty-flag word that records whether a rebind is pending.
 * Construction maps ids to slots in a 26-entry array and casts each slot into the parent's fields.
 * It then marks the binding dirty and requests a rebind. Because executeBindings only clears the
 * flags and setModel only stores the model, no view content is ever written from the model here.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.rd.PageIndicatorView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.pojo.WellDoneModel;
import de.melverel.myhandycheck.mvvm.util.ui.AppButton;
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView;
import de.melverel.myhandycheck.views.SimpleViewPager;

public class ActivityMainContentBindingImpl extends ActivityMainContentBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slot 0 has no entry here and is read
        // below as mainContent, the root view. The last id comes from the diagnostics UI module's
        // R class rather than this app's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fr_main_screen, 1);
        sViewsWithIds.put(R.id.image_container, 2);
        sViewsWithIds.put(R.id.price_header, 3);
        sViewsWithIds.put(R.id.price_string, 4);
        sViewsWithIds.put(R.id.grade_select, 5);
        sViewsWithIds.put(R.id.phone_image, 6);
        sViewsWithIds.put(R.id.sell_text, 7);
        sViewsWithIds.put(R.id.sell_container, 8);
        sViewsWithIds.put(R.id.sell_title, 9);
        sViewsWithIds.put(R.id.sell_price, 10);
        sViewsWithIds.put(R.id.sell_image, 11);
        sViewsWithIds.put(R.id.sell_summary, 12);
        sViewsWithIds.put(R.id.sellBtn, 13);
        sViewsWithIds.put(R.id.retest_button, 14);
        sViewsWithIds.put(R.id.buyBtn, 15);
        sViewsWithIds.put(R.id.transferBtn, 16);
        sViewsWithIds.put(R.id.show_test_report, 17);
        sViewsWithIds.put(R.id.sell_my_phone, 18);
        sViewsWithIds.put(R.id.onboarding_container, 19);
        sViewsWithIds.put(R.id.home_content_view_pager, 20);
        sViewsWithIds.put(R.id.privacy_detail, 21);
        sViewsWithIds.put(R.id.pageIndicatorView, 22);
        sViewsWithIds.put(R.id.button_container, 23);
        sViewsWithIds.put(R.id.close_app_button, 24);
        sViewsWithIds.put(de.melverel.diagnostics.ui.R.id.confirm_button, 25);
    }

    public ActivityMainContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the slot count: the root at 0 plus the ids 1 through 25 above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityMainContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[23]
            , (AppButton) bindings[15]
            , (AppButton) bindings[24]
            , (AppButton) bindings[25]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[5]
            , (SimpleViewPager) bindings[20]
            , (LinearLayout) bindings[2]
            , (FrameLayout) bindings[0]
            , (LinearLayout) bindings[19]
            , (PageIndicatorView) bindings[22]
            , (ImageView) bindings[6]
            , (AppTextView) bindings[3]
            , (AppTextView) bindings[4]
            , (AppTextView) bindings[21]
            , (AppButton) bindings[14]
            , (AppButton) bindings[13]
            , (LinearLayout) bindings[8]
            , (AppCompatImageView) bindings[11]
            , (AppButton) bindings[18]
            , (AppTextView) bindings[10]
            , (AppTextView) bindings[12]
            , (AppTextView) bindings[7]
            , (AppTextView) bindings[9]
            , (AppButton) bindings[17]
            , (AppButton) bindings[16]
            );
        // Clears the root view's tag before setRootTag attaches this binding to it.
        this.mainContent.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first pass goes through
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Apart from the all-ones initial value of mDirtyFlags, this is the only place the
                // flags become nonzero; setModel sets no bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones value the flags start
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "model" variable
        if (1 == variableId) {
            setModel((WellDoneModel) variable);
        }
        else {
            // Other ids return false and leave the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable WellDoneModel Model) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so the views
        // do not change when the model does.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so change notifications are never acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from the model; clearing the flags is all a rebind does, after
            // which hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
