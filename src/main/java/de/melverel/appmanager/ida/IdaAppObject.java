/*
 * Turns one AppItem into a flat record of an installed app's identity, install data, sizes and
 * traffic, then serializes it as JSON. from reads the package manager, the item's PackageInfo, its
 * optional PackageStats and its TrafficInfo once, so each object is a snapshot. getJsonObject and
 * toString only read those fields, and they drop values that print as empty or as
 * Integer.MIN_VALUE.
 */
package de.melverel.appmanager.ida;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.SystemClock;
import android.text.TextUtils;

import de.melverel.appmanager.AppItem;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class IdaAppObject {

    private static final boolean SEND_SIGNATURES = false;

    public String appName;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String signatureReference;
    public boolean isSideLoaded;
    public long timeInstallation;
    /**
     * Holds the sum of the code and external code sizes as decimal text, and stays null when the
     * item has no PackageStats.
     */
    public String sizeApp;
    public String sizeData;
    @SuppressWarnings("unused")
    public static final long batteryConsumption = Integer.MIN_VALUE;
    @SuppressWarnings("unused")
    public static final long batteryConsumptionPeriod = Integer.MIN_VALUE;
    public long trafficLoad;
    /**
     * Holds the seconds since boot at the moment from ran, not a span measured for the traffic
     * figure.
     */
    public long trafficLoadPeriod;
    public boolean isAdmin;

    private IdaAppObject() {}

    public static IdaAppObject from(Context context, AppItem appItem) {

        IdaAppObject ret = new IdaAppObject();

        ret.isAdmin = appItem.isDeviceAdmin();

        final PackageManager pm = context.getPackageManager();
        ret.isSideLoaded = appItem.isSideLoaded(pm);

        final PackageInfo pkgInfo = appItem.pkgInfo;

        ret.appName = pkgInfo.applicationInfo.loadLabel(pm) + "";
        ret.packageName = pkgInfo.packageName;
        ret.versionCode = pkgInfo.versionCode;
        ret.versionName = pkgInfo.versionName;
        ret.timeInstallation = pkgInfo.firstInstallTime;
        if(appItem.packageStats != null) {
            // The addition runs before the concatenation, so 1000 + 200 + "" yields "1200", not
            // "1000200".
            ret.sizeApp = appItem.packageStats.codeSize + appItem.packageStats.externalCodeSize + "";
            ret.sizeData = appItem.packageStats.dataSize + appItem.packageStats.externalDataSize + "";
        }
        ret.trafficLoad = appItem.trafficInfo.getReceivedBytes() + appItem.trafficInfo.getTransmittedBytes();
        // elapsedRealtime counts milliseconds since boot, so 3,600,500 ms becomes 3600.
        ret.trafficLoadPeriod = Math.max(0, SystemClock.elapsedRealtime() / 1000);

        return ret;
    }

    // just add keys / values != [ null || "" || String.valueOf(Integer.MIN_VALUE)]
    private static void putIfValid(JSONObject jsonObject, String key, Object value) throws JSONException
    {
        // Values are compared as text so that int and long fields are filtered alike: a long
        // -2147483648 prints the same as Integer.MIN_VALUE and is skipped.
        String val = String.valueOf(value);
        if (!TextUtils.isEmpty(val) && !String.valueOf(Integer.MIN_VALUE).equals(val)) {
            jsonObject.put(key, value);
        }
    }

    public JSONObject getJsonObject() {
        final JSONObject obj = new JSONObject();

        try {
            // Booleans are written as 1 or 0; "0" is not empty, so false is still written.
            putIfValid(obj, "admin", isAdmin ? 1 : 0);
            putIfValid(obj, "sideloaded", isSideLoaded ? 1 : 0);
            putIfValid(obj, "name", appName);
            putIfValid(obj, "package", packageName);
            putIfValid(obj, "vcode", versionCode);
            putIfValid(obj, "vname", versionName);
            putIfValid(obj, "sign", signatureReference);
            putIfValid(obj, "inst_date", timeInstallation);
            putIfValid(obj, "size", sizeApp);
            putIfValid(obj, "data_size", sizeData);
            putIfValid(obj, "bat_cons", batteryConsumption);
            putIfValid(obj, "bat_cons_period", batteryConsumptionPeriod);
            putIfValid(obj, "traffic_load", trafficLoad);
            putIfValid(obj, "traffic_load_period", trafficLoadPeriod);
        } catch (JSONException e) {
            Timber.e(e, "Could not get json object");
        }

        return obj;
    }

    @Override
    public String toString() {
        try {
            // Nested values are indented by two spaces; if building fails, Object's default text
            // is returned.
            return getJsonObject().toString(2);
        } catch (Exception e) {
            Timber.e(e, "Could not get json object!");
        }

        return super.toString();
    }
}
