package com.norrivik.lib.kgi;

import android.content.Context;
import android.util.Log;

/**
 * KGIPrefManager
 * A preference manager to handle all Keguard preferences.
 * 
 * 
 */
final class KGI_PSManager {
    
    /**
     * TAG
     */
    private static final String TAG = KGI_PSManager.class.getSimpleName();
    
    /**
     * Flag DEBUG
     */
    private static final Boolean DEBUG = KGIConstants.DEBUG_KGI;

    /**
     * initialise KGI resource Pref
     * @param context Present Context
     */
    public static void initDAPref(final Context context) {
        if (DEBUG) {
            Log.d(TAG, "initDAPref(), Initizializing DAPref for the app!");
        }
        // Optional, since every KGI_PSPref accessor initialises itself on first use.
        KGI_PSPref.init(context);
    }
    
    /**
     * Set Current Key Guard State
     * @param context Present context
     * @param state Keguard state
     */
    public static final void setCurrentKeguardState(final Context context, final KGIConstants.KG_STATE state) {
        // A null state leaves the previously stored value untouched.
        if (state == null) {
            Log.d(TAG, "setCurrentKeguardState(), Unable to set current state as state value is null!");
        } else {
            // Stored as the enum name and read back with valueOf.
            KGI_PSPref.saveString(context, KGI_PSKey.KEY_CURRENT_KG_STATE, state.name());
        }
    }
    
    /**
     * Get Current Keyguard State
     * @param context Present Context
     * @return current Keyguard State
     */
    public static final KGIConstants.KG_STATE getCurrentKeyguardState(final Context context) {
        KGIConstants.KG_STATE state = null;
        String stateName = KGI_PSPref.retrieveString(context, KGI_PSKey.KEY_CURRENT_KG_STATE, null);
        // Null means nothing was stored yet or cleanUp ran; KGI treats that as SCREEN_OFF.
        if (stateName == null) {
            Log.d(TAG, "getCurrentKeyguardState(), Unable to get current state as pref value was null!");
        } else {
            // valueOf throws IllegalArgumentException if the stored name matches no KG_STATE
            // constant.
            state = KGIConstants.KG_STATE.valueOf(stateName);
        }
        return state;
    }
    
    /**
     * Stores whether the app is visible.
     * @param context Present context
     * @param data Visibility flag
     */
    public static final void setAppIsVisible(final Context context, final Boolean data) {
        KGI_PSPref.saveBoolean(context, KGI_PSKey.KEY_IS_APP_VISIBLE, data);
    }
    
    /**
     * @param context Present context
     * @return Stored visibility flag, false if not set
     */
    public static final Boolean getIsAppVisible(final Context context) {
        // Defaults to false, so the app counts as hidden until setAppIsVisible(true) runs.
        Boolean isVisible = KGI_PSPref.retrieveBoolean(context, KGI_PSKey.KEY_IS_APP_VISIBLE, false);
        return isVisible;
    }
    
    /**
     * Clean up KGIPrefs
     * @param context Present context
     */
    public static final void cleanUpDAPref(final Context context) {
        // Clears both keys: state then reads null and visibility false.
        KGI_PSPref.cleanUp(context);
    }
}
