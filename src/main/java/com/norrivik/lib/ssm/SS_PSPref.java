package com.norrivik.lib.ssm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Static holder for a private SharedPreferences file separate from MST_PSPref's. The file opens
 * lazily on first access.
 */
final class SS_PSPref 
{

	private static final String TAG = SS_PSPref.class.getSimpleName();

	// Used a debug flag for MST
	private static final Boolean DEBUG = SS_PSConstants.DEBUG_MST;

	/**
	 * A Shared Preference which store SSM physical elements stored values. With
	 * it persistence is assured.
	 */
	private static SharedPreferences mSSPreference;

	/**
	 * An unique identifier to represent this shared preference file. Must be
	 * unique as this name is used for storing elements inside the shared
	 * preference file
	 */
	private static final String PREF_NAME = SS_PSPref.class.getSimpleName();

	/**
	 * Initialize the preference file.
	 * 
	 * @param context
	 *            - A context whose application context is used to open the
	 *            preference file.
	 */
	public static void init(Context context) 
	{
		if(DEBUG)
		{
			Log.d(TAG, "init(), Initizializing DAPref for the app!");
		}
		// The application context keeps the static field from holding an Activity. A second init()
		// replaces the instance.
		mSSPreference = 
				context.getApplicationContext().
				getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		if(DEBUG)
		{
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
		// Any method may be the first call here, so each one opens the file itself when needed.
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		SharedPreferences.Editor editor = mSSPreference.edit();
		editor.putString(key, value);
		// commit() writes synchronously and blocks the caller. Its result is not checked.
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
			String defValue) 
	{
		if (mSSPreference == null) 
		{
			init(context);
		}

		// defValue is returned only for an absent key. A key of another stored type throws
		// ClassCastException.
		String result = mSSPreference.getString(key, defValue);
	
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
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		SharedPreferences.Editor editor = mSSPreference.edit();
		// A null Boolean value throws NullPointerException when unboxed for putBoolean.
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
			Boolean defValue) 
	{
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		// A null defValue throws NullPointerException when unboxed, whether or not the key exists.
		Boolean result = mSSPreference.getBoolean(key, defValue);
		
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
	public static void saveInt(Context context, String key, int value) 
	{
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		SharedPreferences.Editor editor = mSSPreference.edit();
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
	public static int retrieveInt(Context context, String key, int defValue) 
	{
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		int result = mSSPreference.getInt(key, defValue);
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
	public static void saveFloat(Context context, String key, float value) 
	{
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		SharedPreferences.Editor editor = mSSPreference.edit();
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
			float defValue) 
	{
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		float result = mSSPreference.getFloat(key, defValue);
		
		return result;
	}

	/**
	 * Cleans up the shared preference file. Once cleaned up, previously
	 * stored values can't be retrieved after this call
	 * 
	 * @param context
	 */
	public static final void cleanUp(Context context) 
	{
		if(DEBUG)
		{
			Log.d(TAG, "cleanUp()");
		}
		if (mSSPreference == null) 
		{
			init(context);
		}
		
		SharedPreferences.Editor editor = mSSPreference.edit();
		// clear() removes every key in this file, including all SS_PSManager credentials.
		editor.clear();
		editor.commit();
		
		if(DEBUG)
		{
			Log.w(TAG, "cleanUp(),DAPref has just swept off!");	
		}
	}

}
