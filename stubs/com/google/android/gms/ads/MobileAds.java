/*
 * Stand-in for the AdMob SDK (not served by the registry): ads are a service this build does
 * not rebuild. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
