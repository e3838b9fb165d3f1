/*
 * Opens the system prompt that asks the user to make the package named in the
 * "defaultSmsApplication" extra the default SMS app, then finishes at once; the user's answer is
 * neither awaited nor read here.
 */
package de.melverel.myhandycheck.transfer.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;

public class SetDefaultMessageAppActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String defaultSmsApplication = getIntent().getStringExtra("defaultSmsApplication");
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSmsApplication);
        startActivity(intent);
        finish();

    }
}
