package de.melverel.myhandycheck.mvvm.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;
/**
 * Single Live Event
 * <p>
 * Eine erweiterte w Klasse, die einen gesetzten Wert nur ein einziges Mal an einen Observer
 * ausliefert.
 * <p>
 * Beachten Sie, dass nur ein Beobachter benachrichtigt wird, wenn es mehrere gibt.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Merkt sich an, dass ein Wechsel stattgefunden hat.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers())
            Timber
                    .w("Multiple observers registered but only one will be notified of " +
                            "changes.");

        // Nur weiterreichen, wenn seit dem letzten Zustellen ein neuer Wert gesetzt wurde
        super.observe(owner, t -> {
            // Only the first wrapper to see the flag delivers; a later observer, or a re-observe
            // after delivery, gets nothing until the next setValue.
            if (mPending.compareAndSet(true, false))
                observer.onChanged(t);
        });
    }

    @Override
    public void setValue(T t) {
        // Vermerkt, dass der Wert geändert wurde

        mPending.set(true);
        // The flag is raised first, so an observer wrapper invoked during this call already finds
        // it set.
        super.setValue(t);
    }

    /**
     * Nutzt SingleLiveEvent ohne Nutzdaten
     */
    public void call() {
        setValue(null);
    }
}
