/*
 * Stand-in for the Google Analytics tracker, which no package registry serves. It keeps the hits
 * it is given and writes them to the log when dispatched; nothing leaves the device.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private final List<String> hits = new ArrayList<String>();
    private String accountId;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String accountId, Context context) {
        this.accountId = accountId;
    }

    public synchronized void trackPageView(String page) {
        hits.add("pageview " + page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        hits.add("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public synchronized void dispatch() {
        for (String hit : hits) {
            Log.i(TAG, accountId + " " + hit);
        }
        hits.clear();
    }
}
