package appcontext;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the context in the foreground: the resumed Activity (BaseActivity.onResume), or the service
 * that runs without one (FCMessagingService).
 */
public final class AppContextHolder {

    private static Context context;

    private AppContextHolder() {
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setActivity(Activity activity) {
        context = activity;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }
}
