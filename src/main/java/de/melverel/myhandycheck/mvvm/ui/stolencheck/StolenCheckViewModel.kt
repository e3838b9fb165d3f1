/*
 * Runs the stolen-device check. It reads a device serial number, sends it to the due-diligence
 * service and keeps progress in model.status, which the bound layout reads: 0 not checked, 1 in
 * progress, 2 passed, 3 failed. One button starts the check while status is 0 and otherwise asks
 * the screen to close through finish. Each request is kept in callbackList so onCleared can cancel
 * it, and failure callbacks for cancelled calls do nothing.
 */
package de.melverel.myhandycheck.mvvm.ui.stolencheck

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.pojo.StolenCheckModel
import de.melverel.myhandycheck.net.StolenCheckService
import de.melverel.myhandycheck.net.response.DueDiligenceResponse

import javax.inject.Inject

import timber.log.Timber

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StolenCheckViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Set by the component injection in init, which runs before model and before any check can
     * start.
     */
    @Inject lateinit var api: StolenCheckService

    /**
     * Requests are added and never removed, so onCleared cancels every one made, finished or not.
     */
    val callbackList = arrayListOf<Call<*>>()

    init {
        (app as App).component.inject(this)
    }

    /**
     * Above SDK level O the serial starts empty; isAuto is true whenever getSerialNumber gives
     * null or an empty string.
     */
    @SuppressLint("MissingPermission")
    val model = StolenCheckModel(
        _serial = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) "" else getSerialNumber() ?: "",
        isAuto = getSerialNumber().isNullOrEmpty()
    )
    /**
     * Starts false; the activity only closes once true is posted.
     */
    val finish = MutableLiveData(false)

    fun buttonClick() {
        // status 0: not checked yet
        if (model.status == 0) {
            checkSerial(model.serial)
        } else {
            // Any status other than 0 closes the screen, including 1 while a request is still
            // running.
            finish.postValue(true)
        }
    }

    /**
     * Reads system properties by reflection in a fixed order and falls back to Build.SERIAL,
     * returning the first non-empty value. It returns null when all are empty or when the
     * reflection throws.
     */
    fun getSerialNumber(): String? {
        var serialNumber: String? = null
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            var serial: String? = get.invoke(c, "gsm.sn1") as String
            if (serial == "")
                serial = get.invoke(c, "ril.serialnumber") as String
            if (serial == "")
                serial = get.invoke(c, "ro.serialno") as String
            if (serial == "")
                serial = get.invoke(c, "sys.serialnumber") as String
            if (serial == "")
                serial = Build.SERIAL
            // Stays null if none of the methods above worked
            if (serial != "")
                serialNumber = serial
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return serialNumber
    }

    private fun checkSerial(serial: String) {
        val req = api.checkDueDiligence(serial)
        callbackList.add(req)

        // request in progress
        model.status = 1

        req.enqueue(object : Callback<DueDiligenceResponse> {
            override fun onFailure(call: Call<DueDiligenceResponse>, t: Throwable) {
                // Cancelling from onCleared also ends here; returning early keeps the status and
                // shows no toast for a screen that is gone.
                if (call.isCanceled) return
                model.status = 0
                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                Timber.e(t)
            }

            override fun onResponse(
                call: Call<DueDiligenceResponse>,
                response: Response<DueDiligenceResponse>
            ) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so these also fall
                // into the server-error branch below.
                val body = response.body()
                // Shows the raw body only in builds with EXTRA_DEBUGGING set.
                if (BuildConfig.EXTRA_DEBUGGING) Toast.makeText(
                    getApplication(),
                    body?.toString() ?: "",
                    Toast.LENGTH_LONG
                ).show()
                if (body != null) {
                    // 2: check passed, 3: check failed
                    model.status =
                        if (body.result == "passed") 2 else 3
                } else {
                    // Resets to 0 so the next button press sends the check again.
                    model.status = 0
                    Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG)
                        .show()
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        callbackList.forEach {
            it.cancel()
        }
    }

    fun openSettings() {
        val intent = Intent(Settings.ACTION_DEVICE_INFO_SETTINGS)
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getApplication<Application>().startActivity(intent)
    }
}
