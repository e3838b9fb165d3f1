// Stand-in for androidx.camera:camera-core (not served by the registry): the completed futures its calls return.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Gives already completed futures, so a listener runs at once on its executor.
 */
final class Futures {
    private Futures() {}

    static <T> ListenableFuture<T> done(final T value) {
        return new ListenableFuture<T>() {
            @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
            @Override public boolean cancel(boolean mayInterrupt) { return false; }
            @Override public boolean isCancelled() { return false; }
            @Override public boolean isDone() { return true; }
            @Override public T get() { return value; }
            @Override public T get(long timeout, TimeUnit unit) { return value; }
        };
    }
}
