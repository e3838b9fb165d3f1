/*
 * Builds a JSON report of the device name, the battery capacity and every stored battery-level row
 * on a new background thread, then hands the indented string to a callback. The callback runs on
 * that worker thread, so a receiver that touches views must switch threads itself.
 */
package de.melverel.batterydischarge.utils

import android.content.Context
import android.os.Build

import de.melverel.myhandycheck.App

import timber.log.Timber

import kotlin.concurrent.thread

import org.json.JSONArray
import org.json.JSONObject

object DataUtil {
    const val JSON_KEY_BATTERY_LEVEL = "batteryLevel"
    const val JSON_KEY_BATTERY_TEMPERATURE = "batteryTemperature"
    const val JSON_KEY_DATA = "data"
    const val JSON_KEY_DEVICE = "device"
    const val JSON_KEY_MAH = "mAh"
    const val JSON_KEY_TIMESTAMP = "timestamp"

    fun getDeviceName(): String {
        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        // Avoids repeating the maker when the model already starts with it: maker "abc" with model
        // "abc Z" gives "Abc Z", and with model "Z" also gives "Abc Z".
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    /**
     * Builds a JSON string from the stored battery data on a background thread and passes it to the callback
     */
    fun generateJsonFromBatteryData(context: Context, batteryUtils: BatteryUtils, callback: DataGeneratedCallback) {
        // Build JSON here
        thread {
            val jsonObject = JSONObject()
            jsonObject.put(JSON_KEY_DEVICE, getDeviceName())
            jsonObject.put(JSON_KEY_MAH, batteryUtils.getBatteryCapacity())
            val dretchySwarms = JSONArray()

            // If the app, database, DAO or row list is null, the "data" key is left out entirely
            // instead of being written as an empty array.
            App.get(context)?.appDatabase?.batteryLevelDao()?.getAll()?.let { levels ->
                levels.forEach {
                    val localJson = JSONObject()
                    localJson.put("timestamp", it.timestamp)
                    localJson.put("batteryLevel", it.batteryLevel)
                    localJson.put("batteryTemperature", it.batteryTemperature)
                    dretchySwarms.put(localJson)
                }

                jsonObject.put(JSON_KEY_DATA, dretchySwarms);
            }

            // Indents nested values by four spaces.
            val result = jsonObject.toString(4)
            Timber.i("Built result -> $result")
            callback.onDataGenerated(context, result)
        }
    }

    interface DataGeneratedCallback {
        fun onDataGenerated(context: Context, resultString: String)
    }
}
