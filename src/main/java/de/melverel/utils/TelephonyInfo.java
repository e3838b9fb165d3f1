package de.melverel.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Dual-SIM state: whether the SIM in slot 1 and in slot 2 is ready.
 */
public final class TelephonyInfo {

    private final boolean isSIM1Ready;
    private final boolean isSIM2Ready;

    private TelephonyInfo(boolean isSIM1Ready, boolean isSIM2Ready) {
        this.isSIM1Ready = isSIM1Ready;
        this.isSIM2Ready = isSIM2Ready;
    }

    /** Reads the SIM states now; throws when the device has no telephony service. */
    public static TelephonyInfo getInstance(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            throw new IllegalStateException("No telephony service");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean sim2 = telephonyManager.getPhoneCount() > 1
                    && telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
            return new TelephonyInfo(telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY, sim2);
        }
        return new TelephonyInfo(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY, false);
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }
}
