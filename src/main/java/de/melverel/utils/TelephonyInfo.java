package de.melverel.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * SIM state of the first and second slot.
 */
public final class TelephonyInfo {

    private final boolean sim1Ready;
    private final boolean sim2Ready;

    private TelephonyInfo(boolean sim1Ready, boolean sim2Ready) {
        this.sim1Ready = sim1Ready;
        this.sim2Ready = sim2Ready;
    }

    public static TelephonyInfo getInstance(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new TelephonyInfo(simState(manager, 0) == TelephonyManager.SIM_STATE_READY,
                simState(manager, 1) == TelephonyManager.SIM_STATE_READY);
    }

    private static int simState(TelephonyManager manager, int slot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.getSimState(slot);
        }
        return slot == 0 ? manager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public boolean isSIM1Ready() {
        return sim1Ready;
    }

    public boolean isSIM2Ready() {
        return sim2Ready;
    }
}
