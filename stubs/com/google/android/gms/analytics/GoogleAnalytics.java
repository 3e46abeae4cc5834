/*
 * Stand-in for Google Analytics (play-services-analytics-impl is not served): analytics is a
 * service this build does not rebuild, and ProjectConfig switches it off. Only the called members.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void setDryRun(boolean dryRun) {
    }
}
