/*
 * Backs a grading dialog. On creation it reads the selected grade from the local database and
 * shows it as LiveData, and two toggles decide how many buy and sell suggestions the DAO queries
 * return. getSuggestions first marks the chosen grade as selected, then asks the remote service
 * for offers using the device model, storage, language and color. Only an "ok" response replaces
 * that grade's stored suggestions. Calls are collected so onCleared can cancel them.
 */
package de.melverel.myhandycheck.mvvm.ui.gradedialog

import android.app.Application
import android.os.Build

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.melverel.diagnostics.utils.os.MemoryUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.net.response.SuggestionListResponse
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import de.melverel.myhandycheck.utils.tryIgnore

import kotlinx.coroutines.launch

import logging.core.ErrorLogger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.Locale

class GradeDialogViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Filled by the component in init before the first DAO use; touching it earlier throws.
     */
    lateinit var appDatabase: AppDatabase

    val api: IntractableService = ApiManager.getIntractableService()
    /**
     * Each enqueued request is kept here so onCleared can cancel those still pending.
     */
    val callback = mutableListOf<Call<*>>()

    var color: String? = null

    val header = MutableLiveData<String>()
    val price = MutableLiveData<String>()
    val finish = MutableLiveData<Boolean>(false)
    val suggestionVisibility = MutableLiveData<Boolean>(false)
    val suggestionBuyVisibility = MutableLiveData<Boolean>(false)
    val grade = MutableLiveData<Float?>(null)
    val colorsVisible = ObservableField<Boolean>(false)

    init {
        (app as App).component.inject(this)
        viewModelScope.launch {
            appDatabase.suggestionDao().getSelectedGrade()?.let {
                color = it.color
                // The displayed grade is inverted: a stored grade of 1 shows as 3f. With no
                // selected row it defaults to 4f.
                grade.postValue((4 - it.grade).toFloat())
            } ?: run {
                grade.postValue(4f)
            }
        }
    }

    fun toggleSuggestionSell(){
        // A null value would stay null, because the null-safe not() posts null.
        suggestionVisibility.postValue(suggestionVisibility.value?.not())
    }

    fun toggleSuggestionBuy(){
        suggestionBuyVisibility.postValue(suggestionBuyVisibility.value?.not())
    }

    fun close(){
        finish.postValue(true)
    }

    fun getBuySuggestions(): LiveData<List<SuggestionEntity>> {
        return appDatabase.suggestionDao()
            .getSelectedBuySuggestions(
                if (suggestionBuyVisibility.value == false) 4 else Int.MAX_VALUE
            )
    }

    fun getSellSuggestions(): LiveData<List<SuggestionEntity>> {
        return appDatabase.suggestionDao()
            .getSelectedSellSuggestions(
                if (suggestionVisibility.value == false) 4 else Int.MAX_VALUE
            )
    }

    private fun buildModelContainsEmulatorHints(model:String): Boolean {
        // For example, "sdk_gphone_x86" matches through the "sdk" prefix.
        return model.startsWith("sdk") || "google_sdk" == model || model.contains("Emulator") || model.contains("Android SDK")
    }

    suspend fun getDeviceInfo() : DeviceInfoEntity?{
        return appDatabase.deviceInfoDao().getDeviceInfoSuspend()
    }

    fun getSuggestions(grade: Int) {
        viewModelScope.launch {
            // Runs in its own coroutine, so the selection changes whether or not the request below
            // succeeds.
            appDatabase.suggestionDao().unSelectAll()
            appDatabase.suggestionDao().selectByGrade(grade)
        }
        // Emulators are sent as a fixed real device model
        val model = if (buildModelContainsEmulatorHints(Build.MODEL)) "Pixel 3" else Build.MODEL
        val token = token
        // Total external memory in gigabytes, truncated toward zero: 63.9 becomes 63.
        val storrage = MemoryUtils.getTotalExternalMemoryGigaBytes(getApplication()).toInt()
        val language = Locale.getDefault().language
        val call = api.getOfferSuggestion(token, model, storrage, grade, language, color)
        callback.add(call)
        call.enqueue(object : Callback<SuggestionListResponse> {
            override fun onFailure(call: Call<SuggestionListResponse>, t: Throwable) {
                ErrorLogger.e(t)
            }

            override fun onResponse(
                call: Call<SuggestionListResponse>,
                response: Response<SuggestionListResponse>
            ) {
                // Needs both an HTTP success and a body whose response field is "ok". Otherwise
                // only an error is logged, and the earlier selection change remains.
                if (response.isSuccessful && response.body()?.response == "ok") {
                    viewModelScope.launch {
                        appDatabase.suggestionDao().unSelectAll()
                        // A null color is passed as an empty string. Missing offers become an
                        // empty list, leaving the grade with no suggestions.
                        appDatabase.suggestionDao().cleanByGrade(grade, color?:"")
                        val offerList = response.body()?.offers?.map {
                            SuggestionEntity(model = it, grade = grade)
                        } ?: emptyList()
                        appDatabase.suggestionDao().insertAllSuspend(offerList)
                    }
                }else{
                    tryIgnore { ErrorLogger.e(IllegalArgumentException("API returns failure response")) }
                }
            }

        })


    }

    override fun onCleared() {
        // Cancelling stops pending responses from reaching the callbacks after the ViewModel is
        // cleared.
        callback.forEach {
            it.cancel()
        }
        super.onCleared()
    }

}
