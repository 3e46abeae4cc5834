package com.norrivik.lib.mst;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Static holder for one private SharedPreferences file. Every accessor opens the file on first
 * use, so calling init() beforehand is optional.
 */
final class MST_PSPref {

	private static final String TAG = MST_PSPref.class.getSimpleName();

	// Used a debug flag for MST
	private static final Boolean DEBUG = MSTConstants.DEBUG_MST;

	/**
	 * A Shared Preference which store MST physical elements stored values. With
	 * it persistence is assured.
	 */
	private static SharedPreferences mMSTPreference;

	/**
	 * An unique identifier to represent this shared preference file. Must be
	 * unique as this name is used for storing elements inside the shared
	 * preference file
	 */
	private static final String PREF_NAME = MST_PSPref.class.getSimpleName();

	/**
	 * Initialize the preference file.
	 * 
	 * @param context
	 *            - A context whose application context is used to open the
	 *            preference file.
	 */
	public static void init(Context context) {
		if (DEBUG) {
			Log.d(TAG, "init(), Initizializing DAPref for the app!");
		}
		// The application context is used so the static field never keeps an Activity reachable.
		// Calling init() again just replaces the instance.
		mMSTPreference = context.getApplicationContext().getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
		if (DEBUG) {
			Log.d(TAG, "DAPref has just initialized!");
		}
	}

	/**
	 * Saves string into a shared preference file. If necessary, it will
	 * initialize preference file before proceeding to save the string into it.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveString(Context context, String key, String value) {
		// Any accessor may be the first call into this class, so each one repeats this null check
		// before touching mMSTPreference.
		if (mMSTPreference == null) {
			init(context);
		}
		
		SharedPreferences.Editor editor = mMSTPreference.edit();
		editor.putString(key, value);
		// commit() writes to disk synchronously and blocks the caller until done. Its boolean
		// success result is ignored here.
		editor.commit();
	}

	/**
	 * Retrieves string from shared preference file. A default value is
	 * mentioned. It is returned if the value is not found in the preference
	 * file or there are no keys exist in the preference file or it isn't
	 * written yet to the preference file
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String retrieveString(Context context, String key,
			String defValue) {
		if (mMSTPreference == null) {
			init(context);
		}

		// defValue is returned only when the key is absent. A key stored under another type throws
		// ClassCastException instead.
		String result = mMSTPreference.getString(key, defValue);

		return result;
	}

	/**
	 * Saves Boolean into a shared preference file. If necessary, it will
	 * initialize preference file before proceeding to save the Boolean into it.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveBoolean(Context context, String key, Boolean value) {
		if (mMSTPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mMSTPreference.edit();
		// putBoolean takes a primitive, so a null value throws NullPointerException on unboxing.
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Retrieves Boolean from shared preference file. A default value is
	 * mentioned. It is returned if the value is not found in the preference
	 * file or there are no keys exist in the preference file or it isn't
	 * written yet to the preference file
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static Boolean retrieveBoolean(Context context, String key,
			Boolean defValue) {
		if (mMSTPreference == null) {
			init(context);
		}

		// A null defValue also unboxes and throws NullPointerException, even when the key is
		// present.
		Boolean result = mMSTPreference.getBoolean(key, defValue);

		return result;
	}

	/**
	 * Saves integer into a shared preference file. If necessary, it will
	 * initialize preference file before proceeding to save the integer into it.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveInt(Context context, String key, int value) {
		if (mMSTPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mMSTPreference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Retrieves integer from shared preference file. A default value is
	 * mentioned. It is returned if the value is not found in the preference
	 * file or there are no keys exist in the preference file or it isn't
	 * written yet to the preference file
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int retrieveInt(Context context, String key, int defValue) {
		if (mMSTPreference == null) {
			init(context);
		}

		int result = mMSTPreference.getInt(key, defValue);

		return result;
	}

	/**
	 * Saves float into a shared preference file. If necessary, it will
	 * initialize preference file before proceeding to save the float into it.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveFloat(Context context, String key, float value) {
		if (mMSTPreference == null) {
			init(context);
		}

		SharedPreferences.Editor editor = mMSTPreference.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * Retrieves float from shared preference file. A default value is
	 * mentioned. It is returned if the value is not found in the preference
	 * file or there are no keys exist in the preference file or it isn't
	 * written yet to the preference file
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float retrieveFloat(Context context, String key,
			float defValue) {
		if (mMSTPreference == null) {
			init(context);
		}

		float result = mMSTPreference.getFloat(key, defValue);

		return result;
	}

	/**
	 * Cleans up the shared preference file. Once cleaned up, previously
	 * stored values can't be retrieved after this call
	 * 
	 * @param context
	 */
	public static final void cleanUp(Context context) {
		if (DEBUG) {
			Log.d(TAG, "cleanUp()");
		}
		if (mMSTPreference == null) {
			init(context);
		}
		SharedPreferences.Editor editor = mMSTPreference.edit();
		// clear() drops every key in this file, not one feature's keys. commit() applies it before
		// returning.
		editor.clear();
		editor.commit();

		if (DEBUG) {
			Log.w(TAG, "cleanUp(),DAPref has just swept off!");
		}
	}

}
