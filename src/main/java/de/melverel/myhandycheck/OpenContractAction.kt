/*
 * Opens the contract screen, first asking for confirmation when a completed test is stored. invoke
 * queries the latest completed test id and, if one exists, builds a dialog on the UI thread. A
 * second UI task then either shows that dialog or starts ContractActivity directly. Confirming
 * clears the test-related tables in one transaction and only then launches the activity. Declining
 * just dismisses the dialog.
 */
package de.melverel.myhandycheck

import android.content.Intent

import androidx.appcompat.app.AlertDialog

import de.melverel.myhandycheck.contract.ContractActivity

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

/**
 * Starts [ContractActivity].
 *
 * If a completed test exists, shows a dialog first that warns that the
 * stored test data is going to be deleted when the new test is started.
 */
class OpenContractAction(private val activity: BaseActivity) : (AnkoAsyncContext<BaseActivity>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<BaseActivity>) {
        // The dialog is assigned in one UI-thread block and read in a later one. Both are posted
        // in order to the same thread, so the build always happens before the check.
        var dialog: AlertDialog? = null
        // A null id means no completed test exists, so no dialog is built and the activity starts
        // straight away.
        val prevId = activity.appDatabase.testDao().getLatestCompletedTestId()
        if (prevId != null) {
            activity.runOnUiThread {
                dialog = AlertDialog.Builder(activity, R.style.AppTheme_DialogDefault)
                        .setMessage(R.string.new_test_dialog_message)
                        .setPositiveButton(R.string.new_test_dialog_positive) { dialogInterface, _ ->
                            receiver.doAsync {
                                // All five deletions share one transaction, so an exception rolls
                                // back every table rather than leaving partial data.
                                activity.appDatabase.
                                        runInTransaction {
                                    val batteryLevelDao = activity.appDatabase.batteryLevelDao()
                                    val deviceConditionDao = activity.appDatabase.deviceConditionDao()
                                    val testDao = activity.appDatabase.testDao()
                                    val testResultDao = activity.appDatabase.testResultDao()
                                    val imageDao = activity.appDatabase.imageDao()
                                    batteryLevelDao.deleteAll()
                                    deviceConditionDao.deleteAll()
                                    testDao.clean()
                                    testResultDao.clean()
                                    imageDao.clean()
                                }
                        // This launch is posted only after the transaction block returns, so the
                        // new test never starts while old data remains.
                        activity.runOnUiThread {
                            val intent = Intent(activity, ContractActivity::class.java).apply {
                                putExtra("test_continue", true)
                            }
                            activity.startActivity(intent)
                            dialogInterface.dismiss()
                        }
                    } }
                        .setNegativeButton(R.string.new_test_dialog_negative) { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create()
            }
        }
        // The dialog is non-null here exactly when a completed test was found.
        activity.runOnUiThread {
            when (dialog) {
                is AlertDialog -> dialog!!.show()
                else -> {
                    val intent = Intent(activity, ContractActivity::class.java).apply {
                        putExtra("test_continue", true)
                    }

                    activity.startActivity(intent)
                }
            }
        }
    }
}
