/*
 * Creates one analytics tracker when the application starts and hands it out statically;
 * getTracker returns null until onCreate has run.
 */
package com.free.travelguide;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CityGuideApp extends Application {
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = GoogleAnalytics.getInstance(this).newTracker("UA-YOUR-TRACKING-ID");
    }

    public static Tracker getTracker() {
        return tracker;
    }
}
