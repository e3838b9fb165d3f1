/*
 * Receives incoming SMS broadcasts and copies each message into the system SMS content provider.
 * onReceive unpacks the "pdus" extra into SmsMessage objects and passes each one's fields to
 * insertSmsData. insertSmsData builds a row, looks up the conversation id through ThreadHelper,
 * inserts the row and then issues a delete on the conversations URI.
 */
package de.melverel.myhandycheck.transfer.support;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {
    /**
     * Values are stored as given: sInOut fills the "read" column, and sDate must already be epoch
     * milliseconds as text.
     */
    public static void insertSmsData( Context context, ThreadHelper threadHelper, String sAdress, String sInOut, String sDate, String sMsg, String sStatus, String sType ){
        ContentValues values = new ContentValues();
        values.put("body", sMsg);
        values.put("Status", sStatus );
        values.put("read", sInOut);

        values.put("address", sAdress );
        values.put("date", sDate);
        values.put("thread_id", threadHelper.getThreadId(context, sAdress));
        values.put("type", sType);

        context.getContentResolver().insert(Uri.parse( "content://sms"), values);
        values.clear();
        context.getContentResolver().delete(Uri.parse("content://sms/conversations/-1"), null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if ( bundle != null )
        {
            try
            {
                Object[] pdu = (Object[])bundle.get("pdus");
                ThreadHelper threadHelper = new ThreadHelper();

                // One exception, such as a missing "pdus" extra, ends the whole loop, so later
                // parts of the broadcast are not stored.
                for (Object aPdu : pdu) {
                    // Each part is stored as an unread inbox row: "0" for read and "1" for type,
                    // the Telephony.Sms inbox type.
                    SmsMessage smg = SmsMessage.createFromPdu((byte[]) aPdu);
                    // now you have got sender, recipient,
                    //message date,status and message(body)
                    //save these using content provider
                    if( context != null )
                        insertSmsData(context, threadHelper, smg.getDisplayOriginatingAddress(), "0", "" + smg.getTimestampMillis(), smg.getMessageBody(), "" + smg.getStatusOnIcc(), "1" );
                }
            }
            catch ( Exception ex )
            {
                Log.d("SmsReceiver", " Exception in SMSReceiver" + ex );
            }
        }
    }
}
