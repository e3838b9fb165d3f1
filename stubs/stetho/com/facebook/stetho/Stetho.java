// Stand-in for Stetho (com.facebook.stetho:stetho), the debug bridge to Chrome DevTools, which the registry does not
// serve: initialising it does nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
