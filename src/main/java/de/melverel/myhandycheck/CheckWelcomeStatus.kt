/*
 * Picks a welcome type from the number of waiting retests and the status of the current test. It
 * then opens WelcomeBackActivity on the UI thread with that type as the "welcome_type" extra. A
 * null type opens nothing.
 */
package de.melverel.myhandycheck

import android.content.Intent
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackActivity

suspend fun MainActivity.checkWelcomeStatus() {
    val waitingTests = appDatabase.retestDao().getWaitingTestCount()
    val currentTest = appDatabase.testDao().getCurrentTestSuspend()
    // Branches are checked in order, so any waiting retest gives 3 regardless of the test status.
    val type = when {
        waitingTests > 0 -> 3
        currentTest?.test?.status == 0 || currentTest?.test?.status == 1 -> 0
        currentTest?.test?.status == 2 -> {
            val offer = appDatabase.offerDao().getLatestOfferWithTestIdSuspend(currentTest?.test?.idaId?.toInt() ?: -1)
            if (offer == null || offer.status !in listOf(4, 6, 10)) {
                1
            } else {
                null
            }
        }
        currentTest?.test?.status == 3 -> 2
        else -> null
    }
    type?.let {
        runOnUiThread {
            startActivity(Intent(this, WelcomeBackActivity::class.java).apply { putExtra("welcome_type", it) })
        }
    }
}
