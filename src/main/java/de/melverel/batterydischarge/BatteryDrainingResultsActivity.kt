/*
 * Shows the results of a battery drain run, which arrive as a JSON string in the intent extra
 * "results". onCreate parses that string once and fills the text views with the device name, the
 * capacity, the first and last battery levels and the time between the first and last samples.
 * getAvgTemperature then computes a time-weighted average temperature over all samples. The button
 * only closes the screen.
 */
package de.melverel.batterydischarge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.views.SteppedProgressView
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class BatteryDrainingResultsActivity : AppCompatActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_draining_results)

        //Set up the toolbar
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
        title = "Battery Check"
        findViewById<LinearLayout>(R.id.lin_check_device_progress).visibility = View.VISIBLE
        findViewById<SteppedProgressView>(R.id.stepped_progress_view_insurance).setStepCompleted(
            1
        )
        //Get values
        val intent = intent
        val results = intent.extras
        val resultsString = results?.getString("results")
        // The JSON must contain "device", "mAh" and a non-empty "data" array, and each sample
        // needs "batteryLevel", "timestamp" and "batteryTemperature". If "data" is empty,
        // getJSONObject(0) throws a JSONException.
        val jsonObject = JSONObject(resultsString)
        val device: String = jsonObject.get("device").toString()
        val mah: String = jsonObject.get("mAh").toString()
        val jsonArray: JSONArray = jsonObject.getJSONArray("data")

        // Start values come from the first sample and end values from the last one. With a single
        // sample, both are the same and the elapsed time is 00:00:00.
        val startLevel: String =
            jsonArray.getJSONObject(0).get("batteryLevel").toString()
        val startTime: Long =
            jsonArray.getJSONObject(0).get("timestamp").toString().toLong()
        val endLevel: String =
            jsonArray.getJSONObject(jsonArray.length() - 1)
                .get("batteryLevel").toString()
        val endTime: Long =
            jsonArray.getJSONObject(jsonArray.length() - 1)
                .get("timestamp").toString().toLong()

        // Set the Device name and the mAH
        val deviceTV = findViewById<View>(R.id.device_tv) as TextView
        deviceTV.text = device
        val mahTV = findViewById<View>(R.id.battery_mah_tv) as TextView
        mahTV.text = "$mah mAH"
        val begBatteryTV = findViewById<View>(R.id.beg_battery_tv) as TextView
        begBatteryTV.text = "$startLevel %"
        val endBattery = findViewById<View>(R.id.end_battery_tv) as TextView
        endBattery.text = "$endLevel %"

        // Get the time in HH:MM:SS format
        val totalTime = endTime - startTime
        val time = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(totalTime),
            TimeUnit.MILLISECONDS.toMinutes(totalTime) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(totalTime)
            ),
            TimeUnit.MILLISECONDS.toSeconds(totalTime) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(totalTime)
            )
        )
        val timePassed = findViewById<View>(R.id.time_passed_tv) as TextView
        timePassed.text = time

        // Get the Avgtemperature
        val avgTemperatureStr = String.format("%.2f", getAvgTemperature(jsonArray))

        val avgTemp = findViewById<TextView>(R.id.avg_temp_tv);
        avgTemp.text = avgTemperatureStr

        val resultsBtn: AppButton = findViewById(R.id.insurance_progress_button)
        // Only closes this screen and passes no result back.
        resultsBtn.setOnClickListener {
            finish()
        }
    }


    /**
     * Uses the trapezoid rule: each pair of neighbouring samples adds the mean of their two
     * temperatures times the time gap between them, and the sum is divided by the total time.
     * Example: samples (t=0, 30°), (t=1000, 32°), (t=3000, 36°) give (30+32)·1000/2 = 31000 and
     * (32+36)·2000/2 = 68000, so 99000 / 3000 = 33.0.
     */
    private fun getAvgTemperature(jsonArray: JSONArray): Float {
        var avgTemperature = 0f
        var totalTime: Long = 0
        for (i in 1 until jsonArray.length()) {
            val currentObj = jsonArray.getJSONObject(i - 1)
            val nextObj = jsonArray.getJSONObject(i)
            val nextTimestamp = nextObj["timestamp"].toString().toLong()
            val currentTimestamp = currentObj["timestamp"].toString().toLong()
            val deltaTime = nextTimestamp - currentTimestamp
            val deltaTemperature = ((nextObj["batteryTemperature"].toString().toFloat()
                    + currentObj["batteryTemperature"].toString().toFloat()) * deltaTime
                    / 2)
            totalTime += deltaTime
            avgTemperature += deltaTemperature
        }
        // With fewer than two samples, or with equal first and last timestamps, totalTime is zero
        // and 0 is returned instead of dividing.
        if (totalTime != 0.toLong()) {
            return avgTemperature / totalTime
        }
        return 0f
    }
}
