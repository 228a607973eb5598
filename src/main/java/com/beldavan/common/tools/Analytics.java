/*
 * Wraps an optional analytics tracker. The constructor starts it with the fixed ID, and each page
 * view or event is recorded and then dispatched at once. With a null tracker, every call does
 * nothing.
 */
package com.beldavan.common.tools;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	public final static String ID	= "UA-00000000-0";	

	private GoogleAnalyticsTracker tracker;

	public Analytics(GoogleAnalyticsTracker tracker, Context context) {
		if (tracker != null) {
			this.tracker = tracker;
			this.tracker.start(ID, context);
		}
	}

	public void trackPageView(String page_name) {
		if (this.tracker != null) {
			tracker.trackPageView(page_name);
			tracker.dispatch();
		}
	}
	
	public void trackEvent(String category_name, String action_name, String label, int value) {
		if (this.tracker != null) {
			tracker.trackEvent(category_name, action_name,label, value);
			tracker.dispatch();
		}
	}
}
