/*
 * Concrete binding for fragment_retest: it finds the layout's views once by id, passes them to
 * FragmentRetestBinding, and tracks pending work in a single dirty-flag word. executeBindings only
 * clears that word and setViewModel only stores the reference, so no view is updated from the view
 * model here.
 */
package de.melverel.myhandycheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.retest.RetestFragmentViewModel;

public class FragmentRetestBindingImpl extends FragmentRetestBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 has no entry because mapBindings
     * puts the root there.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_running_tests_scroll, 1);
        sViewsWithIds.put(R.id.cental_img_select_tests, 2);
        sViewsWithIds.put(R.id.txt_select_tests, 3);
        sViewsWithIds.put(R.id.test_item_divider, 4);
        sViewsWithIds.put(R.id.list_confirming_tests, 5);
        sViewsWithIds.put(R.id.fix_bottom_buttons, 6);
        // This id comes from de.melverel.diagnostics.R rather than the app's R, so the layout must
        // use that module's id for the button.
        sViewsWithIds.put(de.melverel.diagnostics.R.id.btn_continue, 7);
    }

    public FragmentRetestBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the array size: slot 0 for the root plus slots 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRetestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: this binding observes no fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (AppCompatImageView) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[5]
            , (ScrollView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (View) bindings[4]
            , (TextView) bindings[3]
            );
        // Clears the layout tag mapBindings used to find the root, before setRootTag records this
        // binding on the root view.
        this.runningTestsRel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever flags were set with the single invalidation bit; any nonzero
                // value keeps hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use when writing the
            // flags, so a check never sees a half-finished update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((RetestFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            // False tells the caller the id is not a variable of this layout.
            return variableSet;
    }

    @Override
    public void setViewModel(RetestFragmentViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is pushed into the views, so a binding pass just marks the binding clean,
            // after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
