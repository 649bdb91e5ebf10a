// Stand-in for Google Analytics (v2 SDK) ExceptionParser: turns an exception into the description
// a tracker would report.
package com.google.analytics.tracking.android;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
