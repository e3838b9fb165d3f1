/*
 * Handles the reply to a referral network call by reloading the stored referral and writing it
 * back, with status 2 only when the server answered successfully with result "ok". Database work
 * runs in a coroutine launched on the main dispatcher for each callback.
 */
package de.melverel.myhandycheck

import de.melverel.myhandycheck.net.response.InteractResponse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReferralCallback(private val app: App) : Callback<InteractResponse> {
    /**
     * On failure the error is logged and the stored referral is rewritten unchanged.
     */
    override fun onFailure(call: Call<InteractResponse>, t: Throwable) {
        Timber.w(t)
        MainScope().launch {
            app.appDatabase.referralDao().getReferralSuspend()?.let { referralEntity ->
                app.appDatabase.referralDao().insertSuspend(referralEntity)
            }
        }
    }

    override fun onResponse(call: Call<InteractResponse>, response: Response<InteractResponse>) {
        MainScope().launch {
            app.appDatabase.referralDao().getReferralSuspend()?.let { referralEntity ->
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.result == "ok") {
                        referralEntity.status = 2
                    }
                }
                app.appDatabase.referralDao().insertSuspend(referralEntity)
            }
        }
    }
}
