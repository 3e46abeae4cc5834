package com.norrivik.lib.icu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

final class ICU_PSPref {

	private static final String TAG = ICU_PSPref.class.getSimpleName();
	private static final Boolean DEBUG = ICUConstants.DEBUG_ICU;
	
	private static final String PREF_NAME = ICU_PSPref.class.getSimpleName();
	private static SharedPreferences mICUPreference;

	/**
	 * Initializes the ICUPreference.
	 * 
	 * @param context
	 *            the application context
	 */
	public static void init(Context context) {
		
		if(DEBUG) {Log.d(TAG, "init(), Initizializing DAPref for the app!");}
		mICUPreference = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if(DEBUG) {Log.d(TAG, "DAPref has just initialized!");}
	}

	/**
	 * Saves the string with specified key.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveString(final Context context, final String key, final String value) {

		if (mICUPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mICUPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Retrieves the value of the specified key
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return the string if any.
	 */
	public static String retrieveString(final Context context, final String key, final String defaultValue) {

		if (mICUPreference == null) {
			init(context);
		}

		return mICUPreference.getString(key, defaultValue);
	}

	/**
	 * Saves the boolean with specified key
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveBoolean(final Context context, final String key, final Boolean value) {

		if (mICUPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mICUPreference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Retrieves the value of the specified key
	 * 
	 * @param context
	 * @param key
	 * @return the retrieved the boolean.
	 */
	public static Boolean retrieveBoolean(final Context context, final String key, final Boolean defaultValue) {

		if (mICUPreference == null) {
			init(context);
		}

		return mICUPreference.getBoolean(key, defaultValue);
	}

	/**
	 * Saves the int with a specified key
	 * 
	 * @param context
	 * @param value
	 * @param key
	 */
	public static void saveInt(final Context context, final String key, final int value) {

		if (mICUPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mICUPreference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Retrieves the value of the specified key
	 * 
	 * @param context
	 * @param key
	 * @return the int.
	 */
	public static int retrieveInt(final Context context, final String key, final int defaultValue) {

		if (mICUPreference == null) {
			init(context);
		}

		return mICUPreference.getInt(key, defaultValue);
	}

	/**
	 * Saves the float with a specified key
	 * 
	 * @param context
	 * @param value
	 * @param key
	 */
	public static void saveFloat(final Context context, final String key, final float value) {

		if (mICUPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mICUPreference.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * Retrieves the value of the specified key
	 * 
	 * @param context
	 * @param key
	 * @return the float.
	 */
	public static float retrieveFloat(final Context context, final String key, final float defaultValue) {

		if (mICUPreference == null) {
			init(context);
		}

		return mICUPreference.getFloat(key, defaultValue);
	}

	/**
	 * Removes all ICU related preferences
	 * 
	 * @param context
	 */
	public static final void cleanUp(final Context context) {
		if(DEBUG) {Log.d(TAG, "cleanUp()");}
		if (mICUPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mICUPreference.edit();
		editor.clear();
		editor.commit();
		
		if(DEBUG) {Log.w(TAG, "cleanUp(),DAPref has just swept off!");}
	}

}
