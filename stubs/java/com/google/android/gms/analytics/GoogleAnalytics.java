package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics (a Google service): it makes trackers that log what they are given. */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
