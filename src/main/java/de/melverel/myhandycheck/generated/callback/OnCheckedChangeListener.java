/*
 * Adapts CompoundButton check changes to one Listener callback. It passes along the sourceId fixed
 * at construction, so a single Listener can serve several buttons and tell them apart by that
 * number.
 */
package de.melverel.myhandycheck.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;
    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, compoundButton, isChecked);
    }
    public interface Listener {
        public void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton compoundButton, boolean isChecked);
    }
}
