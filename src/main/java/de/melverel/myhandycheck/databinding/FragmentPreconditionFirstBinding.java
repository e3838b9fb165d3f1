/*
 * Declares the binding for the fragment_precondition_first layout. The clock image and ready
 * recycler are exposed as public fields, and the view model is held in a protected field that the
 * concrete subclass's setViewModel fills. The static inflate and bind methods create an instance
 * from a LayoutInflater or from an existing view; the overloads without a component pass the
 * default one.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.melverel.myhandycheck.R;
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionViewModel;

public abstract class FragmentPreconditionFirstBinding extends ViewDataBinding {
    @NonNull
    public final ImageView clockImage;
    /**
     * Written by the subclass's setViewModel; getViewModel returns it as is, null until one is
     * set.
     */
    @Nullable
    protected FirstPreconditionViewModel mViewModel;
    @NonNull
    public final RecyclerView readyRecycler;

    public abstract void setViewModel(@Nullable FirstPreconditionViewModel firstPreconditionViewModel);

    @Nullable
    public FirstPreconditionViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * _localFieldCount is the number of observable-field slots the subclass registers; the two
     * views come from the subclass's mapped bindings array.
     */
    protected FragmentPreconditionFirstBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView clockImage2, RecyclerView readyRecycler2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clockImage = clockImage2;
        this.readyRecycler = readyRecycler2;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent() as the component. The overloads that take a component explicitly are
     * deprecated.
     */
    @NonNull
    public static FragmentPreconditionFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPreconditionFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root; otherwise root, if given,
        // only supplies layout parameters.
        return (FragmentPreconditionFirstBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_precondition_first, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPreconditionFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPreconditionFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller adds the root view itself.
        return (FragmentPreconditionFirstBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_precondition_first, null, false, component);
    }

    public static FragmentPreconditionFirstBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPreconditionFirstBinding bind(@NonNull View view, @Nullable Object component) {
        // view is expected to be the root of a fragment_precondition_first layout.
        return (FragmentPreconditionFirstBinding) ViewDataBinding.bind(component, view, R.layout.fragment_precondition_first);
    }
}
