/*
 * Sets the minimum Remote Config fetch interval on a settings builder: zero when extra debugging
 * is on, otherwise twelve hours.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import de.melverel.myhandycheck.BuildConfig

internal object FetchIntervalConfigurer : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.apply {
            // 60 * 60 * 12 = 43200 seconds; the Long literals keep the product a Long.
            minimumFetchIntervalInSeconds =
                (if (BuildConfig.EXTRA_DEBUGGING)
                    0L
                else
                    60L * 60L * 12L) //12 std
        }
    }
}
