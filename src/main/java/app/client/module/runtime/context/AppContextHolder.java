/*
 * getContext returns null until setContext runs, so toasts and creating a TtsSynthesizer depend on
 * it being called first.
 */
package app.client.module.runtime.context;

import android.content.Context;

/**
 * The application context, set by the app's start.
 */
public class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
