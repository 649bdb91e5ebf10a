/*
 * Thin wrappers over the Google Analytics EasyTracker API: activity start and stop are reported
 * only while the in-app tracking preference is on, and starting also installs a stack-trace
 * exception parser on the tracker.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import unnamed.StackTraceExceptionFormatter;

public class AnalyticsUtils {
    public static void stopActivityTracking(final Activity context) {
        if (CITBPreferenceUtils.getInAppTracking(context)) {
            EasyTracker.getInstance().activityStop(context);
        }
    }

    public static void startActivityTracking(final Activity context) {
        if (CITBPreferenceUtils.getInAppTracking(context)) {
            EasyTracker.getInstance().activityStart(context);
            final StackTraceExceptionFormatter stackTraceExceptionFormatter = new StackTraceExceptionFormatter();
            EasyTracker.getTracker().setExceptionParser(stackTraceExceptionFormatter);
        }
    }

    public static void sendButtonPress(final Context context, final String label) {
        // Button events skip the preference check and are dropped only when no default tracker
        // exists; the event value is always 0.
        final Tracker tracker = GoogleAnalytics.getInstance(context).getDefaultTracker();
        if (tracker != null) {
            tracker.sendEvent("ui_action", "button_press", label, (long)0);
        }
    }
}
