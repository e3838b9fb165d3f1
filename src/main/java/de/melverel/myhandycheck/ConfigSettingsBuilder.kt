/*
 * Sets the Remote Config minimum fetch interval: 0 for extra-debugging builds, otherwise 43,200
 * seconds (12 × 60 × 60).
 */
package de.melverel.myhandycheck

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object ConfigSettingsBuilder : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    private const val TWELVE_HOURS = 12L * 60L * 60L

    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        val interval = if (BuildConfig.EXTRA_DEBUGGING) 0L else TWELVE_HOURS
        builder.setMinimumFetchIntervalInSeconds(interval)
    }
}
