/*
 * Passes the home button test when a system-dialog close broadcast gives the home key as its
 * reason. The receiver is registered when the test runs and on each resume, and unregistered on
 * pause, on abort and once the home key is seen. Since pressing home leaves the app, the receiver
 * only sets finished, and the next onResume completes the test.
 */
package de.melverel.diagnostics.tests

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast

import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.core.HardwareButton
import de.melverel.diagnostics.utils.ext.tryIgnore

class HomeButtonTestProcedure : HardwareButtonProcedure(HardwareButton.HOME_BUTTON) {

   val homeKeyBroadCastReceiver = HomeKeyBroadCastReceiver()

   var counter = 0
   var finished = false

   override fun runTest() {
      super.runTest()
      // Unregistering first avoids a double registration; Android throws IllegalArgumentException
      // when the receiver is not registered, as on a first run.
      tryIgnore {
         gui?.applicationContext?.unregisterReceiver(homeKeyBroadCastReceiver)
      }

      gui?.applicationContext?.registerReceiver(homeKeyBroadCastReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
   }

   override fun onPause() {
      super.onPause()
      tryIgnore {
         gui?.applicationContext?.unregisterReceiver(homeKeyBroadCastReceiver)
      }
   }

   override fun onResume() {
      super.onResume()
      // After the home press the app is reopened here, so finished turns into a passed test;
      // otherwise listening resumes.
      if (finished) {
         completeTest(true)
      }
      else {
         gui?.applicationContext?.registerReceiver(
               homeKeyBroadCastReceiver,
               IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
      }
   }

   override fun abort() {
      tryIgnore {
         gui?.applicationContext?.unregisterReceiver(homeKeyBroadCastReceiver)
      }
      super.abort()
   }

   // Pressing home closes the system dialogs; the test completes once the app is resumed.
   inner class HomeKeyBroadCastReceiver : BroadcastReceiver() {
      val SYSTEM_DIALOG_REASON_KEY = "reason"
      val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
      val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"

      override fun onReceive(context: Context, intent: Intent) {
         if (intent.action ==  Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            // Only the home key reason counts; the recent apps reason and a missing reason do
            // nothing.
            intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)?.let {
               when (it) {
                  SYSTEM_DIALOG_REASON_HOME_KEY -> {
                     tryIgnore {
                        gui?.applicationContext?.unregisterReceiver(homeKeyBroadCastReceiver)
                     }
                     Toast.makeText(gui?.applicationContext, R.string.HOME_BUTTON_REOPEN_APP, Toast.LENGTH_LONG).show()
                     finished = true
                  }
                  SYSTEM_DIALOG_REASON_RECENT_APPS -> {
                  }
               }
            }
         }
      }

   }
}
