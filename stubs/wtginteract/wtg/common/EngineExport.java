package wtg.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native transfer engine libwtginteract.so (its Java face, wtg.common.EngineExport),
 * which can't be had. It takes the downcalls the app makes and keeps each as one line in
 * {@link #calls}, so the engine's side can be seen; it does nothing else.
 */
public final class EngineExport {

    /** Every downcall received, in order, as "name arg1 arg2 ...". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private EngineExport() {
    }

    private static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.d("EngineExport", line.toString());
        calls.add(line.toString());
    }

    public static void WTG_xfer_on_export_data_status(long nFileType, boolean success, short progress, short total) {
        record("WTG_xfer_on_export_data_status", nFileType, success, progress, total);
    }

    public static void WTG_xfer_on_export_data(long nFileType, String path, short progress, short total) {
        record("WTG_xfer_on_export_data", nFileType, path, progress, total);
    }

    public static void WTG_xfer_on_import_data_status(long nFileType, boolean success, short progress, short total) {
        record("WTG_xfer_on_import_data_status", nFileType, success, progress, total);
    }

    public static void WTG_xfer_on_detect_content_paths(boolean success) {
        record("WTG_xfer_on_detect_content_paths", success);
    }

    public static void WTG_xfer_on_file_created(String path) {
        record("WTG_xfer_on_file_created", path);
    }

    public static void WTG_xfer_on_file_deleted(String path) {
        record("WTG_xfer_on_file_deleted", path);
    }

    public static void WTG_wd_on_gps_status(boolean enabled) {
        record("WTG_wd_on_gps_status", enabled);
    }

    // The Wi-Fi Direct results that TransferActivity passes on (WifiPeerHandler.WifiP2PCallbacks); the
    // engine's names for these are not known, these follow WTG_wd_on_gps_status.

    public static void WTG_wd_on_connection_info(String ipAddress, boolean isHost) {
        record("WTG_wd_on_connection_info", ipAddress, isHost);
    }

    public static void WTG_wd_on_disconnect() {
        record("WTG_wd_on_disconnect");
    }

    public static void WTG_wd_on_self_device_info(String deviceName, String deviceAddress) {
        record("WTG_wd_on_self_device_info", deviceName, deviceAddress);
    }

    public static void WTG_wd_on_discover_info(String[] deviceNameAddresses) {
        record("WTG_wd_on_discover_info", String.join("|", deviceNameAddresses));
    }
}
