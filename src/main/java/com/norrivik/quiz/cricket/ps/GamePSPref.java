package com.norrivik.quiz.cricket.ps;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrivik.lib.log.Logger;

/**
 * Class to handle the persistent data in the application.
 *
 */
final class GamePSPref {   
    
    /**
     * All methods share this field, and the first call that finds it null sets it.
     */
    private static SharedPreferences mGamePSPreference;
    
    private static final String TAG = GamePSPref.class.getSimpleName();  
    
    /**
     * The fully qualified class name is used as the preferences file name. Moving or renaming this
     * class switches to a new, empty file.
     */
    public static final String PREF_NAME = GamePSPref.class.getName();   

    /**
     * Initialize this GamePSPref
     * 
     * @param context
     */
    public static void init(Context context) {
        Logger.processLog(TAG,"init(), Initizializing GamePSPref for the app!");
        // The application context keeps this static field from holding an Activity alive for the
        // life of the process.
        mGamePSPreference = context.getApplicationContext().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        Logger.processLog(TAG,"GamePSPref has just initialized!");
    }  
    
    /**
     * Save String type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveString(Context context, String key, String value) {        
        // Every method initialises on demand, so callers need not call init first. The context
        // must be non-null until the field is set.
        if (mGamePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mGamePSPreference.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
    
    /**
     * Retrieve the String type of data object from the persistent storage area
     * 
     * @param context - {@link Application content}
     * @param key
     * @param defValue
     * @return
     */
    public static String retrieveString(Context context, String key, String defValue) {       
        if (mGamePSPreference == null) {
            init(context);
        }        
        String value = mGamePSPreference.getString(key, defValue);
        return value;
    } 
    
    /**
     * Save Boolean type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveBoolean(Context context, String key, Boolean value) {        
        if (mGamePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mGamePSPreference.edit();
        // A null value throws when it is unboxed.
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Retrieve the Boolean type of data object from the persistent storage area
     * 
     * @param context - {@link Application content}
     * @param key
     * @param defValue
     * @return
     */
    public static Boolean retrieveBoolean(Context context, String key, Boolean defValue) {       
        if (mGamePSPreference == null) {
            init(context);
        }        
        // A null defValue throws on unboxing when the key is absent.
        Boolean value = mGamePSPreference.getBoolean(key, defValue);
        return value;
    }
    
    /**
     * Save Integer type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveInt(Context context, String key, int value) {        
        if (mGamePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mGamePSPreference.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    /**
     * Retrieve the Integer type of data object from the persistent storage area
     * 
     * @param context - {@link Application content}
     * @param key
     * @param defValue
     * @return
     */
    public static int retrieveInt(Context context, String key, int defValue) {       
        if (mGamePSPreference == null) {
            init(context);
        }        
        int value = mGamePSPreference.getInt(key, defValue);
        return value;
    }  
    
    /**
     * Save Float type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveFloat(Context context, String key, float value) {        
        if (mGamePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mGamePSPreference.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    
    /**
     * Retrieve the Float type of data object from the persistent storage area
     * 
     * @param context - {@link Application content}
     * @param key
     * @param defValue
     * @return
     */
    public static float retrieveFloat(Context context, String key, float defValue) {       
        if (mGamePSPreference == null) {
            init(context);
        }        
        float value = mGamePSPreference.getFloat(key, defValue);
        return value;
    }
    
    /**
     * Deletes all the saved entries
     * 
     * WARNING : Kindly use this method with cautious as it is going deletes
     * everything what is saved in the GamePSManager [However it is safe, when you want to 
     * delete all the things at some user intentional request]
     */
    public static final void cleanUp(Context context) {
        Logger.processLog(TAG,"cleanUp()");
        if (mGamePSPreference == null) {
            init(context);
        }
        SharedPreferences.Editor editor = mGamePSPreference.edit();
        // This clears only this file; score data kept by ScorePSPref is untouched.
        editor.clear();
        editor.commit();
        Logger.processLog(TAG,"cleanUp(),GamePSPref has just swept off!");
    }
}
