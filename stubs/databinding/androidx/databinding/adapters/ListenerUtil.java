// Stand-in for androidx.databinding:databinding-adapters (not served by the registry here): ListenerUtil.
package androidx.databinding.adapters;

import android.view.View;

public class ListenerUtil {
    /** Keeps the listener under listenerResourceId on the view and returns the one it replaces. */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        final T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }

    public static <T> T getListener(View view, int listenerResourceId) {
        @SuppressWarnings("unchecked") T listener = (T) view.getTag(listenerResourceId);
        return listener;
    }
}
