/*
 * Stand-in for the Flurry analytics SDK (not served by the registry): analytics is a service this
 * build does not rebuild, and ProjectConfig switches it off. Only the called members; none sends
 * anything.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }

    public static void onPageView() {
    }
}
