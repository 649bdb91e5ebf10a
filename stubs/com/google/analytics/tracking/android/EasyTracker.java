// Stand-in for Google Analytics (v2 SDK) EasyTracker: activity start/stop are kept as hits on the
// default tracker; sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
    private static EasyTracker instance;
    private static Tracker tracker;

    public static synchronized EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /** The default tracker, once an activity has started tracking; null before. */
    public static synchronized Tracker getTracker() {
        return tracker;
    }

    public void activityStart(Activity activity) {
        synchronized (EasyTracker.class) {
            tracker = GoogleAnalytics.getInstance(activity).getDefaultTracker();
        }
        tracker.sendView(activity.getClass().getCanonicalName());
    }

    public void activityStop(Activity activity) {
        // Keeps a stop hit here; the SDK's activityStop sends no hit.
        GoogleAnalytics.getInstance(activity).getDefaultTracker().keep("stop " + activity.getClass().getCanonicalName());
    }
}
