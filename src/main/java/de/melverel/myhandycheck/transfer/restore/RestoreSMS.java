/*
 * Restores SMS messages from an XML backup on a background thread. onPreExecute may hand off to
 * SetDefaultMessageAppActivity with request code 999, asking for this app's package and cancelling
 * the task. Otherwise doInBackground parses the "sms" entries into name/value pairs and gathers
 * six fields per message. Each message goes to SMSReceiver.insertSmsData unless a stored message
 * has the same date. Afterwards, revertToPreviousDefaultSMSApp runs from onPostExecute, or from
 * the loop when it sees a cancel, and asks with request code 998 for the package saved under
 * "defaultsms". Status goes to EngineExport.WTG_xfer_on_import_data_status with 3L first.
 */
package de.melverel.myhandycheck.transfer.restore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Telephony;

import androidx.core.content.ContextCompat;

import de.melverel.myhandycheck.transfer.support.SMSReceiver;
import de.melverel.myhandycheck.transfer.support.SetDefaultMessageAppActivity;
import de.melverel.myhandycheck.transfer.support.ThreadHelper;
import de.melverel.myhandycheck.transfer.support.XmlDataList;
import de.melverel.myhandycheck.transfer.support.XmlPullParserHandler;
import de.melverel.myhandycheck.transfer.utils.OSUtils;
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import appcontext.AppContextHolder;

import wtg.common.EngineExport;

public class RestoreSMS extends AsyncTask<Void, Integer, Void>
{
	private FileOutputStream fos = null;
	private AsyncTask<Void, Integer, Void> restoreSMSTask = null;
	private InputStream is = null;
	WeakReference<Context> ctx;
	int nTotalSMS = 0;
	File file;
	String sFilePath;
	boolean bDefaultMessagingApp;
	private String sNumber;
	private String sRead;
	private String sSMSTimeStamp;
	private String sSMSBody;
	private String sStatus;
	private String sSmsType;
	String sDefaultSmsApp = "";
	private static ArrayList<String> vCard = null;
	private FileInputStream fis;
	public static String tempFilePath;

	private ThreadHelper threadHelper = new ThreadHelper();


	/**
	 * Passing true for bDefaultMessagingApp skips the default-app hand-off in onPreExecute.
	 */
	public RestoreSMS(String sFilePath, boolean bDefaultMessagingApp, Context ctx)
	{
		sSmsType = null;
		this.sFilePath = sFilePath;
		this.bDefaultMessagingApp = bDefaultMessagingApp;

		this.ctx = new WeakReference<>(ctx);
	}

	@Override
    protected void onPreExecute() {
        restoreSMSTask = this;
        file = new File(sFilePath);
        sDefaultSmsApp = PreferenceUtils.getPrefs(AppContextHolder.getContext().getApplicationContext(), "defaultsms");

		// A missing READ_SMS grant only reports failure and does not stop the task. The later
		// query's SecurityException is then handled in restoreSMS.
		if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(),
				android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
			EngineExport.WTG_xfer_on_import_data_status(3L, false, (short) 0, (short) 0);
		}

        // After this cancel, AsyncTask calls onCancelled instead of onPostExecute, so no revert
        // follows. The cast requires AppContextHolder to hold an Activity.
        if (OSUtils.isKikat() && !sDefaultSmsApp.equals(AppContextHolder.getContext().getPackageName()) && !bDefaultMessagingApp) {
            Intent intent = new Intent(AppContextHolder.getContext(), SetDefaultMessageAppActivity.class);
            intent.putExtra("defaultSmsApplication", AppContextHolder.getContext().getPackageName());
            ((Activity) AppContextHolder.getContext()).startActivityForResult(intent, 999);
            restoreSMSTask.cancel(true);
        }
    }

	public void restoreSMS()
	{
        Cursor cursor = null;
        try {
            file=new File(sFilePath);
            is = new FileInputStream(file);

            XmlPullParserHandler handler = new XmlPullParserHandler();
            ArrayList<XmlDataList> extractedData = handler.parse(is, "sms");
            // Seven entries count as one message, so 21 entries give 3. Only six names are matched
            // below, and any other name is passed over.
            nTotalSMS = extractedData.size() / 7;
            String name = "", value = "";
            try {
                // The stored messages are queried once, newest first, and this one cursor serves
                // every duplicate check.
                cursor = this.ctx.get().getApplicationContext().getContentResolver().
                        query(Uri.parse("content://sms"), null, null, null, "date desc");
            } catch (SecurityException s) {
                // Forcing zero sends this into the empty branch, which reports a failure status
                // with zeros.
                nTotalSMS = 0;
                cursor = null;
            }
            // Fewer than seven entries, or a denied query, end here with a failure report after
            // closing the cursor and stream.
            if ( nTotalSMS == 0) {
                if (cursor != null) cursor.close();
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                EngineExport.WTG_xfer_on_import_data_status(3L, false, (short) 0, (short) 0);
                restoreSMSTask.cancel(true);
                return;
            }

            int k = 0;
            if (extractedData.size() != 0) {
                for (int i=0; i< extractedData.size(); i++) {
                    if (isCancelled()) {
                        // onPostExecute is not called after a cancel, so the previous default app
                        // is requested here instead.
                        revertToPreviousDefaultSMSApp();
                        break;
                    }
                    name = extractedData.get(i).getName();
                    value = extractedData.get(i).getValue();
                    if (name.equalsIgnoreCase("number")) {
                        sNumber = value;
                    } else if (name.equalsIgnoreCase("read")){
                        sRead = value;
                    } else if (name.equalsIgnoreCase("date")){
                        sSMSTimeStamp = value;
                    } else if (name.equalsIgnoreCase("body")){
                        try {
                            // A malformed percent escape throws IllegalArgumentException, which
                            // the outer catch turns into a failure report that ends the import.
                            sSMSBody = URLDecoder.decode(value, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (name.equalsIgnoreCase("status")){
                        sStatus = value;
                    } else if (name.equalsIgnoreCase("type")){
                        sSmsType = value;
                    }
                    //After collecting one SMS fields values, we are going to store it in DB.
                    if ( (sNumber != null) && (sRead != null) && (sSMSTimeStamp != null) && (sSMSBody != null) && (sStatus != null) && (sSmsType != null)) {
                        // A message counts as present when any stored row's date string equals its
                        // timestamp; the other fields are not compared.
                        boolean bIfExists = false;
                        if ((cursor != null) && (cursor.getCount() > 0)) {
                            cursor.moveToFirst();
                            int date_column = 0;
                            String smsDate;
                            for (int counter = 0; counter < cursor.getCount(); counter++) {
                                cursor.moveToPosition(counter);
                                date_column = cursor.getColumnIndex("date");
                                smsDate = cursor.getString(date_column);
                                bIfExists = (smsDate.equals(sSMSTimeStamp));
                                if (bIfExists) break;
                            }
                        }
                        if (!bIfExists) {
                            SMSReceiver.insertSmsData(this.ctx.get().getApplicationContext(), this.threadHelper, sNumber, sRead, sSMSTimeStamp, sSMSBody, sStatus, sSmsType);
                        }
                        // Cleared whether stored or skipped, so the next message starts empty.
                        sNumber = null;
                        sSMSTimeStamp = null;
                        sSMSBody = null;
                        sRead = null;
                        sStatus = null;
                        sSmsType = null;
                    }
                    // Every 70 entries, that is every 10 messages, a running count goes out with
                    // zero last; at i = 69 it reports 10.
                    if (( i+1 ) % 70 == 0 ) {
                        EngineExport.WTG_xfer_on_import_data_status(3L, true, (short) ((i+1)/7), (short) 0);
                    }
                    // k counts the entries reached, so it ends at the list size unless a cancel
                    // breaks the loop first.
                    k++;
                }
                if (cursor != null)
                    cursor.close();
                // The messages processed: 14 pairs report 2 in both positions.
                EngineExport.WTG_xfer_on_import_data_status(3L, true, (short) (k/7), (short) (k/7));
            }
        } catch (Exception e) {
            // Any failure, including one raised by an insert, reports false with zeros; the stream
            // is still closed below.
            EngineExport.WTG_xfer_on_import_data_status(3L, false, (short) 0, (short) 0);
            if (cursor!=null) cursor.close();
        }
        // close inputstream
        try {
            if (is != null)
                is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Reads the current default SMS package from the system. When OSUtils.isKikat() holds and that
	 * package is this app, it launches SetDefaultMessageAppActivity with request code 998 and
	 * passes the package saved under "defaultsms" as the extra. Otherwise it does nothing.
	 */
	public void revertToPreviousDefaultSMSApp() {
		final String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(AppContextHolder.getContext());
		String sDefaultSmsApp = PreferenceUtils.getPrefs(AppContextHolder.getContext().getApplicationContext(), "defaultsms");
		if (OSUtils.isKikat() && defaultSmsApp.equals(AppContextHolder.getContext().getPackageName())) {
			Intent intent = new Intent(AppContextHolder.getContext(), SetDefaultMessageAppActivity.class);
			intent.putExtra("defaultSmsApplication", sDefaultSmsApp);
			((Activity) AppContextHolder.getContext()).startActivityForResult(intent, 998);
		}
	}
	@Override
	protected Void doInBackground(Void... arg0)
	{
		restoreSMS();
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		revertToPreviousDefaultSMSApp();
	}

}
