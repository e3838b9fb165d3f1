/*
 * Builds an InstallReferrerClient and stores it on the activity, where ReferrerInstallListener
 * reads it back, then starts connecting.
 */
package de.melverel.myhandycheck

import com.android.installreferrer.api.InstallReferrerClient

class ReferrerSetup(private val activity: MainActivity) {

    operator fun invoke() {
        activity.referrerClient = InstallReferrerClient.newBuilder(activity).build()
        activity.referrerClient.startConnection(ReferrerInstallListener(activity))
    }
}
