package com.norrivik.lib.analytics.aum;

import android.content.Context;
import android.content.SharedPreferences;

final class AUM_PSPref {

	private static final String TAG = AUM_PSPref.class.getSimpleName();
	private static final String PREF_NAME = AUM_PSPref.class.getSimpleName();
	private static SharedPreferences mAUMPreference;

	/**
	 * Initializes the AUMPreference.
	 * 
	 * @param context
	 *            the application context
	 */
	public static void init(Context context) {
		mAUMPreference = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saves the string with specified key.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveString(final Context context, final String key, final String value) {

		if (mAUMPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mAUMPreference.edit();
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

		if (mAUMPreference == null) {
			init(context);
		}

		return mAUMPreference.getString(key, defaultValue);
	}

	/**
	 * Saves the boolean with specified key
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveBoolean(final Context context, final String key, final Boolean value) {

		if (mAUMPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mAUMPreference.edit();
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

		if (mAUMPreference == null) {
			init(context);
		}

		return mAUMPreference.getBoolean(key, defaultValue);
	}

	/**
	 * Saves the int with a specified key
	 * 
	 * @param context
	 * @param value
	 * @param key
	 */
	public static void saveInt(final Context context, final String key, final int value) {

		if (mAUMPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mAUMPreference.edit();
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

		if (mAUMPreference == null) {
			init(context);
		}

		return mAUMPreference.getInt(key, defaultValue);
	}

	/**
	 * Saves the long with a specified key
	 * 
	 * @param context
	 * @param value
	 * @param key
	 */
	public static void saveLong(final Context context, final String key, final long value) {

		if (mAUMPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mAUMPreference.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Retrieves the value of the specified key
	 * 
	 * @param context
	 * @param key
	 * @return the long.
	 */
	public static long retrieveLong(final Context context, final String key, final long defaultValue) {

		if (mAUMPreference == null) {
			init(context);
		}

		return mAUMPreference.getLong(key, defaultValue);
	}

	/**
	 * Saves the float with a specified key
	 * 
	 * @param context
	 * @param value
	 * @param key
	 */
	public static void saveFloat(final Context context, final String key, final float value) {

		if (mAUMPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mAUMPreference.edit();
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

		if (mAUMPreference == null) {
			init(context);
		}

		return mAUMPreference.getFloat(key, defaultValue);
	}

	/**
	 * Removes all AUM related preferences
	 * 
	 * @param context
	 */
	public static final void cleanUp(final Context context) {

		if (mAUMPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mAUMPreference.edit();
		editor.clear();
		editor.commit();
	}
}
