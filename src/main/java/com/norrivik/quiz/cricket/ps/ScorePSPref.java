package com.norrivik.quiz.cricket.ps;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrivik.lib.log.Logger;

/**
 * Class to handle the persistent data in the application.
 *
 */
final class ScorePSPref {   
    
    /**
     * Holds the score file, which is separate from the one used by GamePSPref.
     */
    private static SharedPreferences mScorePSPreference;
    
    private static final String TAG = ScorePSPref.class.getSimpleName();  
    
    /**
     * The file name is this class's qualified name, distinct from GamePSPref. Moving or renaming
     * the class starts an empty file, so all users and scores are lost.
     */
    public static final String PREF_NAME = ScorePSPref.class.getName();   

    /**
     * Initialize this ScorePSPref
     * 
     * @param context
     */
    public static void init(Context context) {
        Logger.processLog(TAG,"init(), Initizializing GamePSPref for the app!");
        // The application context keeps the static field from holding an Activity alive.
        mScorePSPreference = context.getApplicationContext().getSharedPreferences(PREF_NAME,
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
        // Every method initialises lazily, so a non-null context is required until the field has
        // been set.
        if (mScorePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mScorePSPreference.edit();
        editor.putString(key, value);
        // commit blocks until the write finishes, and the result is ignored, so a failed write
        // goes unreported.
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
        if (mScorePSPreference == null) {
            init(context);
        }        
        String value = mScorePSPreference.getString(key, defValue);
        return value;
    } 
    
    /**
     * Save Boolean type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveBoolean(Context context, String key, Boolean value) {        
        if (mScorePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mScorePSPreference.edit();
        // A null value throws on unboxing.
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
        if (mScorePSPreference == null) {
            init(context);
        }        
        // A null defValue throws on unboxing when the key is missing.
        Boolean value = mScorePSPreference.getBoolean(key, defValue);
        return value;
    }
    
    /**
     * Save Integer type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveInt(Context context, String key, int value) {        
        if (mScorePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mScorePSPreference.edit();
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
        if (mScorePSPreference == null) {
            init(context);
        }        
        int value = mScorePSPreference.getInt(key, defValue);
        return value;
    }  
    
    /**
     * Save Float type of data to the persistent storage area
     * @param context - {@link Application content}
     * @param key
     * @param value
     */
    public static void saveFloat(Context context, String key, float value) {        
        if (mScorePSPreference == null) {
            init(context);
        }        

        SharedPreferences.Editor editor = mScorePSPreference.edit();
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
        if (mScorePSPreference == null) {
            init(context);
        }        
        float value = mScorePSPreference.getFloat(key, defValue);
        return value;
    }
    
    /**
     * Deletes the entry for the given key
     */
    public static final void deleteEntry(Context context,String key) {
        Logger.processLog(TAG,"deleteEntry("+key+")");
        if (mScorePSPreference == null) {
            init(context);
        }
        SharedPreferences.Editor editor = mScorePSPreference.edit();
        // Removing an absent key is harmless. Each call commits on its own, so a bulk delete
        // writes once per key.
        editor.remove(key);
        editor.commit();
    }
    
    /**
     * Deletes all the saved entries
     * 
     * WARNING : Kindly use this method with cautious as it is going deletes
     * everything what is saved in the ScorePSManager [However it is safe, when you want to 
     * delete all the things at some user intentional request]
     */
    public static final void cleanUp(Context context) {
        Logger.processLog(TAG,"cleanUp()");
        if (mScorePSPreference == null) {
            init(context);
        }
        SharedPreferences.Editor editor = mScorePSPreference.edit();
        // This wipes the user list and every score, but leaves the GamePSPref file intact.
        editor.clear();
        editor.commit();
        Logger.processLog(TAG,"cleanUp(),GamePSPref has just swept off!");
    }
}
