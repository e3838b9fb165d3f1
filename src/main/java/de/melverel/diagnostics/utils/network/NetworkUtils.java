/*
 * Answers Android network-state questions through static helpers: Wi-Fi identity, IP addresses,
 * security type, connectivity, metering, data saver, power saving and mobile data, plus toggles
 * that switch Wi-Fi on or off. Most methods fetch WifiManager or ConnectivityManager from the
 * given Context on each call and keep no state. Wi-Fi security checks chain isWifiConnected, then
 * getWifiConfiguration, then getSecurity. isMobileDataEnabled also consults
 * SIMUtils.isSimDetected.
 */
package de.melverel.diagnostics.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.Formatter;

import de.melverel.diagnostics.utils.io.Logger;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;

@SuppressWarnings("ALL")
public class NetworkUtils
{
	/**
	 * Content URI of the telephony carriers (APN) table.
	 */
	public static final String APN_DB_URL = "content://telephony/carriers";


	public static String getCurrentBSSID ( Context pContext )
	{
		final WifiManager wifiManager = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		final WifiInfo info = wifiManager.getConnectionInfo ( );
		return info.getBSSID ( );
	}


	/**
	 * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
	 * IPv6. Returns "" if none is found or the enumeration throws.
	 */
	private static String getCurrentIP ( )
	{
		try
		{
			for ( final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces ( ); en.hasMoreElements ( ); )
			{
				final NetworkInterface intf = en.nextElement ( );
				for ( final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses ( ); enumIpAddr.hasMoreElements ( ); )
				{
					final InetAddress inetAddress = enumIpAddr.nextElement ( );
					if ( !inetAddress.isLoopbackAddress ( ) )
					{
						return inetAddress.getHostAddress ( );
					}
				}
			}
		}
		catch ( Exception ex )
		{
			Logger.error ( "IP Address", ex.toString ( ) );
		}

		return "";
	}


	public static String getCurrentSSID ( Context pContext )
	{
		final WifiManager wifiManager = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		final WifiInfo info = wifiManager.getConnectionInfo ( );
		return info.getSSID ( );
	}


	/**
	 * True when Wi-Fi is not connected at all. When it is connected, true only if the current
	 * network's configuration is found and its security code is not none.
	 */
	public static boolean getEncription ( final Context pContext )
	{
		final WifiConfiguration curWifiConf = getWifiConfiguration ( pContext );

		return !isWifiConnected ( pContext ) || (curWifiConf != null && getSecurity ( curWifiConf ) != SECURITY_NONE);
	}


	/**
	 * Runs "ip route" and takes the text after "src" on the first line. If a second line names
	 * rmnet0 or rmnet_data0, its src value replaces the first one. Empty output makes nextLine
	 * throw, which is caught below, and any empty result falls back to getCurrentIP.
	 */
	public static String getMobileDataIp ( )
	{
		String ip = "";
		Process p = null;
		Scanner scanner = null;
		try
		{
			String command = "ip route";
			p = Runtime.getRuntime ( ).exec ( command );

			scanner = new Scanner ( p.getInputStream ( ) );

			String route = scanner.nextLine ( );
			route = route.trim ( );
			final int srcIndex = route.indexOf ( "src" );
			ip = (srcIndex < 0) ? "" : route.substring ( srcIndex + 3 ).trim ( );

			if ( scanner.hasNextLine ( ) )
			{
				route = scanner.nextLine ( );
				route = route.trim ( );

				// check for mobile data route
				if ( route.contains ( "rmnet0" ) || route.contains ( "rmnet_data0" ) )
				{
					ip = route.substring ( route.indexOf ( "src" ) + 3 ).trim ( );
				}
			}
		}
		catch ( Exception ex )
		{
			Logger.error ( "getMobileDataIp", "adb command ip route exception - " + ex );
		}
		finally
		{
			// Closing the scanner and destroying the process run on success and on failure alike,
			// so the child process is ended either way.
			if ( scanner != null )
			{
				scanner.close ( );
			}
			if ( p != null )
			{
				p.destroy ( );
			}
		}

		return (ip.isEmpty ( ) ? getCurrentIP ( ) : ip);
	}


	/**
	 * Codes returned by getWifiEncType and compared in getEncription.
	 */
	private static final int SECURITY_NONE = 0;

	private static final int SECURITY_WEP  = 1;

	private static final int SECURITY_PSK  = 2;

	private static final int SECURITY_EAP  = 3;


	/**
	 * Checked in order: WPA-PSK, then WPA-EAP or 802.1X, then a WEP key in slot 0. A configuration
	 * that allows both PSK and EAP reports PSK.
	 */
	private static int getSecurity ( WifiConfiguration config )
	{
		if ( config.allowedKeyManagement.get ( WifiConfiguration.KeyMgmt.WPA_PSK ) )
		{
			return SECURITY_PSK;
		}
		if ( config.allowedKeyManagement.get ( WifiConfiguration.KeyMgmt.WPA_EAP ) || config.allowedKeyManagement.get ( WifiConfiguration.KeyMgmt.IEEE8021X ) )
		{
			return SECURITY_EAP;
		}
		return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
	}


	/**
	 * Null when Wi-Fi is not connected or the configured list is null. Otherwise returns the first
	 * configured network whose status is CURRENT, or null if none is marked.
	 */
	private static WifiConfiguration getWifiConfiguration ( Context pContext )
	{
		if ( !isWifiConnected ( pContext ) )
		{
			return null;
		}

		final WifiManager wifiManager = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		final List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks ( );
		if ( configuredNetworks == null )
		{
			return null;
		}

		WifiConfiguration wifiConfiguration = null;
		for ( WifiConfiguration conf : configuredNetworks )
		{
			if ( conf.status == WifiConfiguration.Status.CURRENT )
			{
				wifiConfiguration = conf;
				break;
			}
		}

		return wifiConfiguration;
	}


	/**
	 * Yields one of the SECURITY_ codes, and SECURITY_NONE (0) also when no current configuration
	 * is found.
	 */
	public static int getWifiEncType ( final Context pContext )
	{
		return (getWifiConfiguration ( pContext ) == null) ? SECURITY_NONE : getSecurity ( getWifiConfiguration ( pContext ) );
	}


	public static String getWifiIp ( Context pContext )
	{
		final WifiManager wm = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		final WifiInfo wifiInfo = wm.getConnectionInfo ( );
		// Formats the integer IP from the connection info as a dotted string; null only when the
		// connection info is null.
		return wifiInfo != null ? Formatter.formatIpAddress ( wifiInfo.getIpAddress ( ) ) : null;
	}


	public static String getWifiRouterIP ( final Context pContext )
	{
		final WifiManager wm = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		final DhcpInfo fi = wm.getDhcpInfo ( );
		// Formats the gateway integer from the DHCP info as a dotted address.
		return Formatter.formatIpAddress ( fi.gateway );
	}


	/**
	 * Converts GSM ASU to dBm as 2·ASU − 113, so 10 gives −93 dBm. Code 99 means unknown and comes
	 * back unchanged, so callers must check for 99 before treating the result as dBm.
	 */
	public static int gsmSignalStrengthToDbm ( int pSignalStrength )
	{
		if ( 99 == pSignalStrength )
		{
			Logger.warn ( "SignalStrength", "Can't convert GSM code 99 to DbM: signal strength is unknown" );
			return 99;
		}
		return (2 * pSignalStrength) - 113;
	}


	public static boolean isActiveConnectionMetered ( Context pContext )
	{
		final ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService ( Context.CONNECTIVITY_SERVICE );
		// False when the manager is null or the API level is below 16.
		return ((cm != null) && (Build.VERSION.SDK_INT >= 16)) && cm.isActiveNetworkMetered ( );
	}


	public static boolean isDataSaverMode ( Context context )
	{
		// Data saver status is read only on API 24 and later; earlier levels report false.
		if ( Build.VERSION.SDK_INT < 24 )
			return false;

		ConnectivityManager connetionManager = (ConnectivityManager) context.getSystemService ( Context.CONNECTIVITY_SERVICE );
		return connetionManager.getRestrictBackgroundStatus ( ) == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;

	}


	public static boolean isMobileDataConnected ( Context context )
	{
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService ( Context.CONNECTIVITY_SERVICE );
		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo ( );
		// Only the active network counts, and a connecting state counts as well as a connected
		// one.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting ( ) && activeNetwork.getType ( ) == ConnectivityManager.TYPE_MOBILE;
	}


	/**
	 * First tries the hidden getMobileDataEnabled by reflection. If that method is missing, API
	 * 21+ returns the Settings.Global "mobile_data" flag directly, skipping the SIM check, while
	 * lower levels keep the flag false. Any other failure sets the flag to null, which counts as
	 * disabled. An active mobile connection makes the result true in every case.
	 */
	public static boolean isMobileDataEnabled ( final Context pContext )
	{
		ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService ( Context.CONNECTIVITY_SERVICE );
		Boolean mobileDataEnabled = false; // Assume disabled

		try
		{
			Class cmClass = Class.forName ( cm.getClass ( ).getName ( ) );
			Method method = cmClass.getDeclaredMethod ( "getMobileDataEnabled" );
			method.setAccessible ( true ); // Make the method callable
			mobileDataEnabled = (Boolean) method.invoke ( cm );
		}
		catch ( NoSuchMethodException ex )
		{
			if ( Build.VERSION.SDK_INT >= 21 )
			{
				return Settings.Global.getInt ( pContext.getContentResolver ( ), "mobile_data", 0 ) == 1;
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace ( );
			mobileDataEnabled = null;
		}

		boolean txt = SIMUtils.isSimDetected ( pContext ) && mobileDataEnabled != null && mobileDataEnabled;

		return txt || isMobileDataConnected ( pContext );
	}


	public static boolean isOnline ( Context pContext )
	{
		ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService ( Context.CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = cm.getActiveNetworkInfo ( );

		// Requires the active network to be connected, not merely connecting.
		return netInfo != null && netInfo.isConnected ( );
	}


	public static boolean isPowerSaveMode ( Context context )
	{
		PowerManager powerManager = (PowerManager) context.getSystemService ( Context.POWER_SERVICE );
		if ( powerManager.isPowerSaveMode ( ) )
		{
			return true;
		}
		return false;
	}


	/**
	 * A null context gives false. On API 23+ Wi-Fi must be enabled, have a network ID other than
	 * -1 and a non-null IP string; older levels use the Wi-Fi NetworkInfo connected state.
	 */
	public static boolean isWifiConnected ( Context pContext )
	{
		if ( pContext == null )
		{
			return false;
		}
		else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			final WifiManager wm = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
			return ((wm != null) && wm.isWifiEnabled ( )) && (wm.getConnectionInfo ( ).getNetworkId ( ) != -1) && (getWifiIp ( pContext ) != null);
		}
		else
		{
			final ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService ( Context.CONNECTIVITY_SERVICE );
			final NetworkInfo info = cm.getNetworkInfo ( ConnectivityManager.TYPE_WIFI );

			return (info != null) && info.isConnected ( );
		}
	}


	public static boolean isWifiConnectedOrConnecting ( final Context pContext )
	{
		final ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService ( Context.CONNECTIVITY_SERVICE );
		final NetworkInfo activeInfo = cm.getActiveNetworkInfo ( );
		// With no active network at all this returns false, even if Wi-Fi is connecting.
		if ( activeInfo == null )
		{
			return false;
		}
		final NetworkInfo info = cm.getNetworkInfo ( ConnectivityManager.TYPE_WIFI );
		return (info != null) && info.isConnectedOrConnecting ( );
	}


	public static boolean isWifiEnabled ( Context pContext )
	{
		if ( pContext == null )
		{
			return false;
		}

		final WifiManager wm = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		return wm.isWifiEnabled ( );
	}


	/**
	 * Goes through the application context and discards WifiManager's result.
	 */
	public static void setWifiEnabled ( boolean pEnable, final Context pContext )
	{
		final WifiManager wifiManager = (WifiManager) pContext.getApplicationContext ( ).getSystemService ( Context.WIFI_SERVICE );
		wifiManager.setWifiEnabled ( pEnable );
	}


	/**
	 * Uses the given context directly and returns whether WifiManager accepted the request.
	 */
	public static boolean setWifiEnabled ( final Context pContext, final boolean pEnable )
	{
		final WifiManager wm = (WifiManager) pContext.getSystemService ( Context.WIFI_SERVICE );
		return wm.setWifiEnabled ( pEnable );
	}
}
