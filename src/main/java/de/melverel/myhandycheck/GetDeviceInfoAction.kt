/*
 * Fetches the device model from the API and stores it in the local database. invoke sends the
 * stored token, converted to bytes and Base64-encoded, through an enqueued call. The callback
 * inserts a DeviceInfoEntity only when the HTTP response succeeded, its body's result equals "ok"
 * and it carries info. The insert runs in a doAsync background task. Failed calls are logged,
 * while unsuccessful or non-ok responses are dropped without a trace.
 */
package de.melverel.myhandycheck

import android.util.Base64

import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.response.BaseInteractResponse
import de.melverel.myhandycheck.net.response.Model
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

import timber.log.Timber

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrieves the device info from the API and stores the model in the database.
 */
class GetDeviceInfoAction constructor(private val activity: BaseActivity) : (AnkoAsyncContext<BaseActivity>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<BaseActivity>) {
        val token = PreferenceUtils.getPrefs(activity.applicationContext, "token")
        // Base64.DEFAULT wraps long output and ends it with a newline, so the value sent includes
        // that trailing line break.
        val tokenBinary = Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)
        ApiManager.getIntractableService()
                .getDeviceInfo(tokenBinary)
                .enqueue(object : Callback<BaseInteractResponse<Model>> {
                    override fun onResponse(call: Call<BaseInteractResponse<Model>>, resp: Response<BaseInteractResponse<Model>>) {
                        when (resp.isSuccessful) {
                            true -> {
                                // A null body fails this comparison and is skipped like any other
                                // result.
                                if (resp.body()?.result == "ok") {
                                    resp.body()
                                            ?.info
                                            ?.let {
                                                doAsync {
                                                    activity.appDatabase
                                                            .deviceInfoDao()
                                                            .insert(DeviceInfoEntity(it.model))
                                                }
                                            }
                                }
                            }
                            else -> {}
                        }
                    }

                    // Network and conversion errors end here; nothing is retried and no entity is
                    // written.
                    override fun onFailure(call: Call<BaseInteractResponse<Model>>, t: Throwable) {
                        Timber.e(t, "Could not get device info")
                    }
                })
    }
}
