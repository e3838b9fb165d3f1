/*
 * Reports the device's Wi-Fi, hotspot and USB tethering state and its local address. The hotspot
 * and USB checks call hidden framework methods found by reflection and fall back to false. getIP
 * checks both, and the SSID and BSSID getters check the hotspot, before reading Wi-Fi client data.
 * A device that shares its own network therefore gets a fixed address or an empty name.
 */
package de.melverel.myhandycheck.transfer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import appcontext.AppContextHolder;

public class NetworkUtils {


    /**
     * Only switches Wi-Fi off when it is on; it never turns it back on.
     */
    public static void disableWiFI(Context ctx) {
        WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isStillWifiOn = wifiMgr.isWifiEnabled();
        if (isStillWifiOn)
            wifiMgr.setWifiEnabled(false);
    }

    public static String getCurrentBSSID(Context ctx) {
        if(isTetheringOn(ctx))
            return "" ;

        final WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String currentBSSID = wifiManager.getConnectionInfo().getBSSID() ;

        return currentBSSID;
    }

    public static String getCurrentSSID(Context ctx) {
        if(isTetheringOn(ctx))
            return "" ;

        final WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String currentSSID = wifiManager.getConnectionInfo().getSSID();
        // The framework reports "<unknown ssid>" when the name is unavailable, and that is mapped
        // to an empty string. A known name keeps the quotes the framework puts around it.
        return currentSSID.equals("<unknown ssid>") ? "" : currentSSID;
    }

    /**
     * USB tethering is checked before the hotspot, so with both on the USB address wins; neither
     * address is read from an interface.
     */
    public static String getIP(Context ctx) {
        if(isUSBTetheringOn())
            return "192.168.42.129";

        if(isTetheringOn(ctx))
            return "192.168.43.1";


        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // get connectionInfo
        WifiInfo connectionInfo = wm.getConnectionInfo();

        // Formatter.formatIpAddress turns the int address into dotted form; with Wi-Fi
        // disconnected the int is 0, giving 0.0.0.0.
        return connectionInfo != null ? Formatter.formatIpAddress(connectionInfo.getIpAddress()) : null;
    }


    public static boolean isInternetAvailable(Context mCopntext) {

        ConnectivityManager connMgr = (ConnectivityManager) mCopntext.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is still connecting already counts as available.
            isConnected = (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
        }

        return isConnected;
    }


    public static boolean isTetheringOn(Context ctx) {
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        // Only methods declared on the runtime WifiManager class are searched; if isWifiApEnabled
        // is absent or its call fails, the result is false.
        for (Method method: wm.getClass().getDeclaredMethods()) {
            if ( method.getName().equals("isWifiApEnabled") ) {
                try {
                    return (boolean) method.invoke(wm);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }
        return false ;
    }

    public static boolean isUSBTetheringOn() {
        boolean rndisStatus = false ;

        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Method[] methods = manager.getClass().getDeclaredMethods();
        // The first getTetheredIfaces found decides the result. Any tethered interface name
        // containing "rndis" counts as USB tethering, and a failed call leaves false.
        for (Method method: methods){
            if (!method.getName().equals("getTetheredIfaces"))
                continue;

            try
            {
                String[] rndisArray = (String[]) method.invoke(manager);

                for (String usb : rndisArray)
                {
                    if (usb.contains("rndis")) rndisStatus = true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            break;
        }

        return rndisStatus;
    }

}
