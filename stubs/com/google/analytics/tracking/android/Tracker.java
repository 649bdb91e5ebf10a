// Stand-in for Google Analytics (v2 SDK) Tracker: keeps the hits it is given, in order, as text
// lines, unless the app has opted out; sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final List<String> hits = new ArrayList<String>();
    private ExceptionParser exceptionParser;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        keep("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void sendView(String appScreen) {
        keep("view " + appScreen);
    }

    public void setExceptionParser(ExceptionParser parser) {
        exceptionParser = parser;
    }

    public ExceptionParser getExceptionParser() {
        return exceptionParser;
    }

    /** The hits kept so far (a copy). */
    public synchronized List<String> getHits() {
        return new ArrayList<String>(hits);
    }

    public synchronized void clearHits() {
        hits.clear();
    }

    synchronized void keep(String hit) {
        if (!analytics.getAppOptOut()) {
            hits.add(hit);
        }
    }
}
