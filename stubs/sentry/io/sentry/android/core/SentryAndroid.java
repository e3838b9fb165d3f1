// Stand-in for Sentry's Android entry point (io.sentry:sentry-android-core 2.x): init applies the app's
// configuration to the options and keeps them; no client connects anywhere.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.core.Sentry;

public final class SentryAndroid {
    public static SentryAndroidOptions options;

    private SentryAndroid() {
    }

    public static void init(Context context, Sentry.OptionsConfiguration<SentryAndroidOptions> configuration) {
        SentryAndroidOptions o = new SentryAndroidOptions();
        configuration.configure(o);
        options = o;
    }
}
