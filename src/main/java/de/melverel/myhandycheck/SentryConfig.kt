/*
 * Options applied when SentryAndroid.init runs at startup: the reporting target, an environment
 * label, and Sentry's own ANR detection turned off.
 */
package de.melverel.myhandycheck

import io.sentry.android.core.SentryAndroidOptions
import io.sentry.core.Sentry

internal object SentryConfig : Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(it: SentryAndroidOptions) {
        it.apply {
            dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID"
            environment = "Android"
            isAnrEnabled = false
        }
    }
}
