package de.melverel.myhandycheck

import org.jetbrains.anko.AnkoAsyncContext

class ReferrerInitTask(private val activity: MainActivity) : (AnkoAsyncContext<MainActivity>) -> Unit {

    /**
     * Referral setup runs only while no referral row is stored yet.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<MainActivity>) {
        //Check if referral has already been done
        if (activity.appDatabase.referralDao().getCountSync() < 1) {
            //Do setup on ui thread
            activity.runOnUiThread(ReferrerRunnable(activity))
        }
    }
}
