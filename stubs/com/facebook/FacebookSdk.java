// Stand-in for the Facebook SDK's FacebookSdk (initialisation); the real SDK can't be had here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean debugEnabled;
    private static Context applicationContext;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void sdkInitialize(Context context) {
        // Stores the context only; the SDK also loads settings.
        applicationContext = context;
    }
}
