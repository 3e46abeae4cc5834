/*
 * Stand-in for Google Analytics (play-services-analytics-impl is not served): a tracker that
 * sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> params) {
    }
}
