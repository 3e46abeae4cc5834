package com.norrivik.lib.icu;

import android.content.Context;
import android.util.Log;

final class ICU_PSManager {

	private static final String TAG = ICU_PSManager.class.getSimpleName();
	private static final Boolean DEBUG = ICUConstants.DEBUG_ICU;

	/**
	 * Initializes the ICUPref for the app.
	 * 
	 * @param context
	 * @return void
	 */
	public static void initDAPref(final Context context) {
		if(DEBUG) {Log.d(TAG, "initDAPref(), Initizializing DAPref for the app!");}
		
		ICU_PSPref.init(context);
	}
	
	/**
	 * Sets the Still Hungry Url for future reference.
	 * 
	 * @param value
	 */
	public static void saveSHUrlForFutureReference(final Context context,
			final String value) {
		if(DEBUG) {Log.d(TAG, "saveSHUrlForFutureReference()");}
		
		ICU_PSPref.saveString(context, ICU_PSKey.PREF_KEY_SH_URL, value);
	}

	/**
	 * Gets the Still Hungry Url for future reference.
	 * 
	 * @param context
	 * @param defaultValue
	 * @return
	 */
	public static String getSHUrlForFutureReference(final Context context,
			final String defaultValue) {
		if(DEBUG) {Log.d(TAG, "getSHUrlForFutureReference()");}
		
		return ICU_PSPref.retrieveString(context, ICU_PSKey.PREF_KEY_SH_URL,
				defaultValue);
	}

	/**
	 * Cleans up the ICUPref.
	 * 
	 * Be careful while using this method.
	 * 
	 * @param context
	 * @return void
	 */
	public static final void cleanUpDAPref(final Context context) {
		ICU_PSPref.cleanUp(context);
	}
}
