/*
 * Does all its work in onPreExecute, since doInBackground is empty. When OSUtils.isKikat() holds
 * and the package saved under "defaultsms" is not this context's package, it launches
 * SetDefaultMessageAppActivity for result with request code 998. It passes the saved package as
 * the "defaultSmsApplication" extra and then cancels itself.
 */
package de.melverel.myhandycheck.transfer.restore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import de.melverel.myhandycheck.transfer.support.SetDefaultMessageAppActivity;
import de.melverel.myhandycheck.transfer.utils.OSUtils;
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils;

import java.lang.ref.WeakReference;

import appcontext.AppContextHolder;

public class DefaulMessageAppAsyncTask extends AsyncTask<Void, Integer, Void> {

    private WeakReference<Context> ctx;
    DefaulMessageAppAsyncTask defaulMessageAppAsyncTask;
    public DefaulMessageAppAsyncTask(Context context) {
        this.ctx = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        // Self reference used for the cancel below. The weakly held context is dereferenced
        // straight through get(), so it must not have been collected yet.
        defaulMessageAppAsyncTask = this;
        String sDefaultSmsApp = PreferenceUtils.getPrefs(this.ctx.get().getApplicationContext(), "defaultsms");
        // The launch casts AppContextHolder's context to Activity, so that context must be one at
        // this point.
        if (OSUtils.isKikat() && !sDefaultSmsApp.equals(this.ctx.get().getPackageName())) {
            Intent intent = new Intent(this.ctx.get().getApplicationContext(), SetDefaultMessageAppActivity.class);
            intent.putExtra("defaultSmsApplication", sDefaultSmsApp);
            ((Activity) AppContextHolder.getContext()).startActivityForResult(intent, 998);
            defaulMessageAppAsyncTask.cancel(true);
        }
    }
    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
