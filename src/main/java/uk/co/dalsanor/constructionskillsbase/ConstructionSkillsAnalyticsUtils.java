/*
 * Reports test-session events to Google Analytics through the default tracker, and sends nothing
 * when no default tracker exists. Events use category "app_flow" and action "test_session"; the
 * caller's eventAction string is sent as the event label, together with the numeric value.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class ConstructionSkillsAnalyticsUtils
    extends AnalyticsUtils {

  public static void sendTestSessionEvent(Context context,
      String eventAction, long value) {

    GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
    Tracker tracker = ga.getDefaultTracker();

    if (tracker != null) {
      tracker.sendEvent("app_flow", "test_session",
          eventAction, Long.valueOf(value));
    }
  }
}
