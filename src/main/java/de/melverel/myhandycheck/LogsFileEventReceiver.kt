/*
 * Handles broadcasts: the "vibration_sensors_logs" action makes the app submit a report, and any
 * other action is ignored.
 */
package de.melverel.myhandycheck

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LogsFileEventReceiver(val app: App) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "vibration_sensors_logs" -> app.submitReport()
        }
    }
}
