/*
 * Turns an SMS-received broadcast Intent into SmsMessage objects, one per raw PDU in the "pdus"
 * extra, in array order. The result is an empty array when the action differs or the extras or
 * PDUs are missing.
 */
package de.melverel.diagnostics.utils.network;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class SMSUtils
{
	public static SmsMessage[] getSmsMessagesFromIntent ( final Intent pIntent )
	{
		SmsMessage[] messages = new SmsMessage[0];

		if ( pIntent.getAction ( ).equals ( Telephony.Sms.Intents.SMS_RECEIVED_ACTION ) )
		{
			Bundle bundle = pIntent.getExtras ( );

			if ( bundle != null )
			{
				Object[] pdus = (Object[]) bundle.get ( "pdus" );

				if ( pdus != null )
				{
					messages = new SmsMessage[pdus.length];

					for ( int i = 0; i < pdus.length; i++ )
					{
						messages[i] = SmsMessage.createFromPdu ( (byte[]) pdus[i] );
					}
				}
			}
		}

		return messages;
	}
}
