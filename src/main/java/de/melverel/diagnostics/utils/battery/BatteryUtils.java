/*
 * Static helpers that switch off Bluetooth and Wi-Fi and check whether Bluetooth and GPS are on.
 * The Bluetooth methods report false when the device has no adapter.
 */
package de.melverel.diagnostics.utils.battery;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

public class BatteryUtils {

	public static boolean disableBluetooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null)
			return false;
		boolean disableResult = bluetoothAdapter.disable();
		return disableResult;
	}

	public static boolean disableWiFi(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.setWifiEnabled(false);
	}

	public static boolean isBlueToothEnabled() {
		final boolean enabled;

		// A Looper is prepared only on a thread that has none, before the adapter is fetched.
		if (Looper.myLooper() == null)
			Looper.prepare();

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			enabled = false;
		} else {
			enabled = bluetoothAdapter.isEnabled();
		}
		return enabled;
	}
	
	public static boolean isGPSEnabled(final Context context) {
		try {
			final LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			return locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception exception) {
			return false;
		}
	}
}
