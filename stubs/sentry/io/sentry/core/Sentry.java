// Stand-in for Sentry's static API (io.sentry:sentry-core 2.x, package io.sentry.core), which the registry does not
// serve at a version with this package: breadcrumbs and captured exceptions are kept in memory, nothing is sent.
package io.sentry.core;

import java.util.ArrayList;
import java.util.List;

public final class Sentry {
    public static final List<String> breadcrumbs = new ArrayList<>();
    public static final List<Throwable> capturedExceptions = new ArrayList<>();

    private Sentry() {
    }

    public static synchronized void addBreadcrumb(String message) {
        breadcrumbs.add(message);
    }

    public static synchronized void captureException(Throwable throwable) {
        capturedExceptions.add(throwable);
    }

    public interface OptionsConfiguration<T extends SentryOptions> {
        void configure(T options);
    }
}
