/*
 * Declares the binding for the fragment_precondition_second layout, exposing its two recyclers,
 * ready and recommend, as public fields. The view model is held in a protected field set by the
 * subclass's setViewModel. The static inflate and bind methods build an instance from a
 * LayoutInflater or from an existing root view of that layout; the overloads without a component
 * pass the default one.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.precondition.SecondPreconditionViewModel;

public abstract class FragmentPreconditionSecondBinding extends ViewDataBinding {
    @Nullable
    protected SecondPreconditionViewModel mViewModel;
    @NonNull
    public final RecyclerView readyRecycler;
    @NonNull
    public final RecyclerView recommendRecycler;

    public abstract void setViewModel(@Nullable SecondPreconditionViewModel secondPreconditionViewModel);

    @Nullable
    public SecondPreconditionViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * _localFieldCount tells the base class how many observable-field slots the subclass
     * registers; the recyclers come from the subclass's bindings array.
     */
    protected FragmentPreconditionSecondBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView readyRecycler2, RecyclerView recommendRecycler2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.readyRecycler = readyRecycler2;
        this.recommendRecycler = recommendRecycler2;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent() as the component. The overloads that take a component explicitly are
     * deprecated.
     */
    @NonNull
    public static FragmentPreconditionSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPreconditionSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; otherwise root, if given,
        // only supplies layout parameters.
        return (FragmentPreconditionSecondBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_precondition_second, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPreconditionSecondBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPreconditionSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent, so the caller attaches the root view itself.
        return (FragmentPreconditionSecondBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_precondition_second, null, false, component);
    }

    public static FragmentPreconditionSecondBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPreconditionSecondBinding bind(@NonNull View view, @Nullable Object component) {
        // view is expected to be the root of a fragment_precondition_second layout.
        return (FragmentPreconditionSecondBinding) ViewDataBinding.bind(component, view, R.layout.fragment_precondition_second);
    }
}
