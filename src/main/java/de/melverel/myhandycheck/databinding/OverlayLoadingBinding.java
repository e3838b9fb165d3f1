/*
 * Declares the binding for the loading overlay layout: four view references, a visible variable,
 * and static factories. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.overlay_loading. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and callers cast the result to this type.
 */
package de.melverel.myhandycheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import de.melverel.myhandycheck.R;

public abstract class OverlayLoadingBinding extends ViewDataBinding {
    public final de.melverel.myhandycheck.mvvm.util.ui.AppTextView description;
    public final android.widget.RelativeLayout overlayLoadingContainer;
    public final android.widget.ProgressBar progress;
    public final de.melverel.myhandycheck.mvvm.util.ui.AppTextView title;
  /**
   * Holds the last value given to setVisible; getVisible returns it as is, so it is null until a
   * value is set.
   */
  protected java.lang.Boolean mVisible;
    /**
     * _localFieldCount is the number of observable slots the concrete binding registers.
     */
    protected OverlayLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , de.melverel.myhandycheck.mvvm.util.ui.AppTextView description
        , android.widget.RelativeLayout overlayLoadingContainer
        , android.widget.ProgressBar progress
        , de.melverel.myhandycheck.mvvm.util.ui.AppTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.overlayLoadingContainer = overlayLoadingContainer;
        this.progress = progress;
        this.title = title;
    }
  /**
   * Each subclass stores the value, marks it dirty and asks for a rebind.
   */
  public abstract void setVisible(java.lang.Boolean Visible);
  public java.lang.Boolean getVisible() {
    return mVisible;
  }
    public static OverlayLoadingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The overloads without a component delegate to the deprecated ones and pass DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, leaving the caller to add the root view.
     */
    public static OverlayLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from overlay_loading rather than inflating a new one.
     */
    public static OverlayLoadingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OverlayLoadingBinding bind(View view, Object component) {
        return (OverlayLoadingBinding)ViewDataBinding.bind(component, view, de.melverel.myhandycheck.R.layout.overlay_loading);
    }

    @Deprecated
    public static OverlayLoadingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (OverlayLoadingBinding)ViewDataBinding.inflateInternal(inflater, de.melverel.myhandycheck.R.layout.overlay_loading, root, attachToRoot, component);
    }

    @Deprecated
    public static OverlayLoadingBinding inflate(LayoutInflater inflater, Object component) {
        return (OverlayLoadingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.overlay_loading, null, false, component);
    }
}
