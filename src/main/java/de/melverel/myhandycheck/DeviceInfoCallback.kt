/*
 * Retrofit callback for the device-info request sent by GetDeviceInfoTask. Failures are only
 * logged; a successful reply whose result is "ok" stores its model in the local database.
 */
package de.melverel.myhandycheck

import de.melverel.myhandycheck.net.response.BaseInteractResponse
import de.melverel.myhandycheck.net.response.Model
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceInfoCallback internal constructor(private val task: GetDeviceInfoTask) : Callback<BaseInteractResponse<Model>> {
    override fun onFailure(call: Call<BaseInteractResponse<Model>>, t: Throwable) {
        Timber.e(t, "Could not get device info")
    }

    override fun onResponse(call: Call<BaseInteractResponse<Model>>, response: Response<BaseInteractResponse<Model>>) {
        // A 2xx reply with any other result, or a body without info, is dropped without logging.
        if (response.isSuccessful && response.body()?.result == "ok") {
            response.body()?.apply {
                info?.let {
                    // The Room insert is moved off the main thread, where Retrofit delivers
                    // onResponse on Android.
                    this@DeviceInfoCallback.doAsync {
                        task.app.appDatabase.deviceInfoDao().insert(DeviceInfoEntity(it.model))
                    }
                }
            }
        }
    }
}
