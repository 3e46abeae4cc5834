package com.norrivik.lib.analytics.aum;

import android.content.Context;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.StringUtils;

/**
 * App usage metrics.
 * 
 */
public class AUM {

	private static final String TAG = AUM.class.getSimpleName();
	
	/**
	 * Initialize the DAPref for the app.
	 * 
	 * @param context
	 *            the context
	 */
	public static void init(final Context context) {
		Logger.processLog(TAG, "init()");
		AUM_PSManager.initDAPref(context);
	}

	/**
	 * Tracks app launch count.
	 * 
	 * @param context
	 */
	public static void trackAppLaunched(final Context context) {
		long currentCountOflaunch = getCountAppLaunch(context);

		if (currentCountOflaunch >= (Long.MAX_VALUE - 2)) {
			currentCountOflaunch = 0;
		}

		currentCountOflaunch++;
		AUM_PSManager.setCountAppLaunch(context, currentCountOflaunch);
	}

	/**
	 * Gets the count of app launch.
	 * 
	 * @param context
	 * @return count
	 */
	public static long getCountAppLaunch(final Context context) {
		return AUM_PSManager.getCountAppLaunch(context);
	}

	/**
	 * Track particular feature launched with a key.
	 * 
	 * @param context
	 */
	public static void trackUsageKey(final Context context, final String key) {
		if (!StringUtils.isNullOrEmpty(key)) {
			long currentCountOflaunch = getCountTrackKey(context, key);

			if (currentCountOflaunch >= (Long.MAX_VALUE - 2)) {
				currentCountOflaunch = 0;
			}

			currentCountOflaunch++;
			AUM_PSManager.setCountTrackKey(context, key, currentCountOflaunch);
		}
	}

	/**
	 * Gets the tracked usage count of key.
	 * 
	 * @param context
	 * @param key
	 * @return count
	 */
	public static long getCountTrackKey(final Context context, final String key) {
		return AUM_PSManager.getCountTrackKey(context, key);
	}
}
