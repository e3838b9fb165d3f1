/*
 * Reads operator and SIM state from TelephonyManager: the operator name with a SIM fallback,
 * whether a network operator code is present, and three SIM checks of different strictness.
 * isSimDetected and isSimReady look only at the default SIM state. isSimPresent also combines
 * per-slot readiness from TelephonyInfo and, on API 26 and later, the state of slot index 1.
 */
package de.melverel.diagnostics.utils.network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import de.melverel.utils.TelephonyInfo;

import logging.core.ErrorLogger;

@SuppressWarnings("ALL")
public class SIMUtils
{
	public static String getOperatorName ( Context pContext )
	{
		final TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService ( Context.TELEPHONY_SERVICE );
		String result = telephonyManager.getNetworkOperatorName ( );
		// Only null or a single space falls back to the SIM operator name; an empty string is
		// returned as it is.
		if ( result == null || result.equals ( " " ) )
		{
			result = telephonyManager.getSimOperatorName ( );
		}
		if ( result == null )
		{
			result = "";
		}

		return result;
	}


	public static Boolean isMobileAvailable ( final Context pContext )
	{
		final TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService ( Context.TELEPHONY_SERVICE );
		// True when the network operator code is non-null and non-empty.
		return telephonyManager.getNetworkOperator ( ) != null && !telephonyManager.getNetworkOperator ( ).equals ( "" );
	}


	public static boolean isSimDetected ( Context pContext )
	{
		boolean txt = false;
		TelephonyManager telMgr = (TelephonyManager) pContext.getSystemService ( Context.TELEPHONY_SERVICE );
		int simState = telMgr.getSimState ( );

		// ABSENT and every state not listed give false, since the switch has no default. Unknown,
		// ready, locked and PIN/PUK states count as detected.
		switch ( simState )
		{
			case TelephonyManager.SIM_STATE_ABSENT:
				txt = false;
				break;

			case TelephonyManager.SIM_STATE_UNKNOWN:
			case TelephonyManager.SIM_STATE_READY:
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				txt = true;
				break;
		}
		return txt;
	}


	public static boolean isSimPresent ( Context pContext )
	{
		TelephonyInfo telInfo = null;
		try
		{
			telInfo = TelephonyInfo.getInstance ( pContext );
		}
		catch ( Exception ex )
		{
			ErrorLogger.reportException ( ex, "Could not get TelephonyInfo instance" );
			return false;
		}

		boolean isSIM1Ready = telInfo.isSIM1Ready ( );
		boolean isSIM2Ready = telInfo.isSIM2Ready ( );

		final TelephonyManager telMgr = (TelephonyManager) pContext.getSystemService ( Context.TELEPHONY_SERVICE );
		boolean res = false;
		// Present unless the default SIM state is absent and neither slot reports ready.
		if ( telMgr.getSimState ( ) == TelephonyManager.SIM_STATE_ABSENT && !isSIM1Ready && !isSIM2Ready )
		{
			res = false;
		}
		else
		{
			res = true;
		}

		// On API 26+ a slot-1 state other than absent or unknown also counts as present;
		// getSimState(int) is not called on older levels.
		if ( Build.VERSION.SDK_INT > 25 )
		{
			if ( res || (telMgr.getSimState ( 1 ) != TelephonyManager.SIM_STATE_ABSENT && telMgr.getSimState ( 1 ) != TelephonyManager.SIM_STATE_UNKNOWN) )
			{
				res = true;
			}
			else
			{
				res = false;
			}
		}

		return res;
	}


	public static boolean isSimReady ( final Context pContext )
	{
		final TelephonyManager telMgr = (TelephonyManager) pContext.getSystemService ( Context.TELEPHONY_SERVICE );
		int simState = telMgr.getSimState ( );
		return simState == TelephonyManager.SIM_STATE_READY;
	}
}
