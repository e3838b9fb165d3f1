/*
 * Declares the abstract binding for the stolen-check layout: it holds a StolenCheckViewModel for a
 * subclass to apply. Static factories inflate R.layout.activity_stolen_check or bind an existing
 * view, and cast the result to this type.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel;

public abstract class ActivityStolenCheckBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setViewModel and read back by getViewModel.
     */
    protected StolenCheckViewModel mViewModel;

    protected ActivityStolenCheckBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(StolenCheckViewModel viewModel);

    public StolenCheckViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * These overloads use the component from DataBindingUtil.getDefaultComponent(); the deprecated ones take the component
     * explicitly.
     */
    public static ActivityStolenCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStolenCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStolenCheckBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStolenCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the layout into root, attaching it only when attachToRoot is true, and returns
        // the binding for the new views.
        return (ActivityStolenCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_stolen_check, root, attachToRoot, component);
    }

    @Deprecated
    public static ActivityStolenCheckBinding inflate(LayoutInflater inflater, Object component) {
        // There is no parent and nothing is attached, so the caller must add the root view itself.
        return (ActivityStolenCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_stolen_check, null, false, component);
    }

    @Deprecated
    public static ActivityStolenCheckBinding bind(View view, Object component) {
        // Binds a view that was already inflated from this layout instead of inflating a new one.
        return (ActivityStolenCheckBinding) ViewDataBinding.bind(component, view, R.layout.activity_stolen_check);
    }
}
