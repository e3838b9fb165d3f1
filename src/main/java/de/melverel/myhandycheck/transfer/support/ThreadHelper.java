package de.melverel.myhandycheck.transfer.support;

import android.content.Context;
import android.provider.Telephony;

/**
 * Finds the conversation thread of an address in the SMS store, creating it if needed, so that a
 * stored message joins that conversation.
 */
public class ThreadHelper {

    public long getThreadId(Context context, String address) {
        return Telephony.Threads.getOrCreateThreadId(context, address);
    }
}
