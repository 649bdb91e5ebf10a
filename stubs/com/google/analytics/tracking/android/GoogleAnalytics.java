// Stand-in for Google Analytics (v2 SDK) GoogleAnalytics: one instance per process holding the
// app-wide opt-out and the default tracker. Nothing is ever sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Tracker defaultTracker = new Tracker(this);
    private volatile boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
