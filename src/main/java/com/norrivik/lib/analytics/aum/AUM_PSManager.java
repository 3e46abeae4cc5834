package com.norrivik.lib.analytics.aum;

import android.content.Context;
import android.util.Log;

import com.norrivik.lib.utils.StringUtils;

final class AUM_PSManager {

	private static final String TAG = AUM_PSManager.class.getSimpleName();
	private static final Boolean DEBUG = Boolean.FALSE;

	/**
	 * Initializes the DAPref for the app.
	 * 
	 * @param context
	 * @return void
	 */
	public static void initDAPref(final Context context) {
		if(DEBUG) {Log.d(TAG, "initDAPref(), Initizializing DAPref for the app!");}
		
		AUM_PSPref.init(context);
	}

	/**
	 * Sets the app launch count.
	 * 
	 * @param context
	 * @param value
	 */
	public static void setCountAppLaunch(final Context context, final long value) {
		AUM_PSPref.saveLong(context, AUM_PSKey.COUNT_APP_LAUNNCH, value);
	}

	/**
	 * Gets the count of app launch.
	 * 
	 * @param context
	 * @return
	 */
	public static long getCountAppLaunch(final Context context) {
		return AUM_PSPref.retrieveLong(context, AUM_PSKey.COUNT_APP_LAUNNCH, 0);
	}

	/**
	 * Sets the tracking count of usage of key.
	 * 
	 * @param context
	 * @param value
	 */
	public static void setCountTrackKey(final Context context, final String key, final long value) {
		if (!StringUtils.isNullOrEmpty(key)) {
			AUM_PSPref.saveLong(context, AUM_PSKey.COUNT_TRACK_ + key, value);
		}
	}

	/**
	 * Gets the tracked count of the usage of key.
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static long getCountTrackKey(final Context context, final String key) {
		return AUM_PSPref.retrieveLong(context, AUM_PSKey.COUNT_TRACK_ + key, 0);
	}
	
	/**
	 * Cleans up the AUMPref.
	 * 
	 * Be careful while using this method.
	 * 
	 * @param context
	 * @return void
	 */
	public static final void cleanUpDAPref(final Context context) {
		AUM_PSPref.cleanUp(context);
	}
}
