// Stand-in for Sentry's Android options (io.sentry:sentry-android-core 2.x): adds the ANR switch.
package io.sentry.android.core;

import io.sentry.core.SentryOptions;

public final class SentryAndroidOptions extends SentryOptions {
    private boolean anrEnabled = true;

    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    public void setAnrEnabled(boolean anrEnabled) {
        this.anrEnabled = anrEnabled;
    }
}
