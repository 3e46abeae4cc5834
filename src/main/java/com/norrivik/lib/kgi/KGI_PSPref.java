/*
 * Wraps one private SharedPreferences file behind static helpers that save and read strings and
 * booleans, plus a clear-all. The preferences handle is cached in a static field, and every method
 * initialises it lazily from the given context while it is still null, so callers need not call
 * init first. Writes go through commit, which is synchronous, so each save has reached disk before
 * the method returns.
 */
package com.norrivik.lib.kgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * A Preference manager to manage preferences for KeyGuard change events
 *
 */
final class KGI_PSPref {
    
    /**
     * TAG
     */
    private static final String TAG = KGI_PSPref.class.getSimpleName();
    
    /**
     * Flag DEBUG
     */
    private static final Boolean DEBUG = KGIConstants.DEBUG_KGI;

    /**
     * The file is named after this class's simple name, so renaming the class makes earlier stored
     * values unreachable.
     */
    public static final String PREF_NAME = KGI_PSPref.class.getSimpleName();
    
    private static SharedPreferences mKGIPreference;

    public static void init(final Context context) {
        if (DEBUG) {
            Log.d(TAG, "init(), Initizializing KGIPref for the app!");
        }
        // The application context keeps an Activity out of this static field.
        mKGIPreference = context.getApplicationContext().getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        if (DEBUG) {
            Log.d(TAG, "KGIPref has just initialized!");
        }
    }
    
    public static void saveString(final Context context, final String key,
            final String value) {
        if (mKGIPreference == null) {
            init(context);
        }
        SharedPreferences.Editor editor = mKGIPreference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key was never written; KGI_PSManager passes null here to detect
     * that no keyguard state exists yet.
     */
    public static String retrieveString(final Context context, final String key,
            final String defValue) {
        if (mKGIPreference == null) {
            init(context);
        }
        return mKGIPreference.getString(key, defValue);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static void saveBoolean(final Context context, final String key, final Boolean value) {
        if (mKGIPreference == null) {
            init(context);
        }
        SharedPreferences.Editor editor = mKGIPreference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The default is unboxed as well, so a null defValue throws; the primitive result is boxed
     * back into a Boolean.
     */
    public static Boolean retrieveBoolean(final Context context, final String key,
            final Boolean defValue) {
        if (mKGIPreference == null) {
            init(context);
        }
        return mKGIPreference.getBoolean(key, defValue);
    }

    /**
     * cleanUp KGIPref, removes all data saved it.
     * @param context Present context
     */
    public static final void cleanUp(final Context context) {
        if (DEBUG) {
            Log.d(TAG, "cleanUp()");
        }
        if (mKGIPreference == null) {
            init(context);
        }
        SharedPreferences.Editor editor = mKGIPreference.edit();
        // Clearing removes every key in this file, both the keyguard state and the visibility
        // flag, so later reads fall back to their defaults.
        editor.clear();
        editor.commit();
        if (DEBUG) {
            Log.w(TAG, "cleanUp(),KGIPref has just swept off!");
        }
    }
}
