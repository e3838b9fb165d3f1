/*
 * Handles the install referrer connection result. On OK it reads the referrer details, stores them
 * as a ReferralEntity through the referral DAO on a background thread, and ends the connection.
 * Other response codes and disconnects are ignored.
 */
package de.melverel.myhandycheck

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import de.melverel.myhandycheck.room.entity.ReferralEntity
import java.util.Date
import org.jetbrains.anko.doAsync

class ReferrerInstallListener(private val activity: MainActivity) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                activity.referrerClient.installReferrer.let {
                    // The timestamps arrive in seconds, while Date takes milliseconds, hence the
                    // factor of 1000; for example, 5 seconds becomes Date(5000).
                    ReferralEntity(
                        it.installReferrer,
                        Date(it.referrerClickTimestampSeconds * 1000),
                        Date(it.installBeginTimestampSeconds * 1000)
                    ).also { entity ->
                        doAsync { activity.appDatabase.referralDao().insert(entity) }
                    }
                }
                activity.referrerClient.endConnection()
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {}
}
