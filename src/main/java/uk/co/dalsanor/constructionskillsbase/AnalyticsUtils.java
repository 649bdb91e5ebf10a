package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

import unnamed.AnalyticsTracker;
import unnamed.StackTraceExceptionFormatter;

/**
 * Activity tracking runs only while the in-app tracking preference is on.
 */
public class AnalyticsUtils {
    public static void stopActivityTracking(final Activity context) {
        // Uses the same preference check as startActivityTracking, so start and stop calls pair up
        // only while the preference stays unchanged.
        if (CITBPreferenceUtils.getInAppTracking(context)) {
            EasyTracker.getInstance().b(context);
        }
    }

    public static void startActivityTracking(final Activity context) {
        if (CITBPreferenceUtils.getInAppTracking(context)) {
            EasyTracker.getInstance().a(context);
            final StackTraceExceptionFormatter stackTraceExceptionFormatter = new StackTraceExceptionFormatter();
            EasyTracker.getTracker().a(stackTraceExceptionFormatter);
        }
    }

    public static void sendButtonPress(final Context context, final String label) {
        final AnalyticsTracker tracker = GoogleAnalytics.getInstance(context).a();
        // When no tracker is available, the button press is dropped; the event value is always 0.
        if (tracker != null) {
            tracker.a("ui_action", "button_press", label, (long)0);
        }
    }
}
