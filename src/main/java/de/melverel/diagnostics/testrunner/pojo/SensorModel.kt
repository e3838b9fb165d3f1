/*
 * A named sensor with its readings, which Gson writes under the keys "name" and "values".
 */
package de.melverel.diagnostics.testrunner.pojo

import com.google.gson.annotations.SerializedName

data class SensorModel(
        @SerializedName("name")
        var sensorName: String,
        @SerializedName("values")
        var informationModel: ArrayList<SensorInformationModel>) {
}
