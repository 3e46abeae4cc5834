package com.norrivik.lib.kgi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norrivik.lib.kgi.KGIConstants.KG_STATE;
import com.norrivik.lib.log.DUMP_TO;
import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.Logger;

/**
 * A Keyguard Intercepter that listens for screen and unlock broadcasts.
 */
public final class KGI {

    private final static String TAG = KGI.class.getSimpleName();



    /**
     * KeyGuardEventReceiver
     */
    private KeyGuardEventReceiver mKeyGuardEventReceiver;
    
    /**
     * Default Contructor
     */
    public KGI() {
        super();
    }

    /**
     * Register to listen Key Guard Events.
     * This can be used from Activity or Service. 
     * 
     * @param context Actual context
     * @param listener Callback for key guard.
     */
    public void register(final Context context, final KGIListener listener) {
        Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "register()");
        // Re-registering drops the old receiver first, so each KGI instance keeps one receiver and
        // one listener active.
        if (mKeyGuardEventReceiver != null) {
            unregister(context);
        }
        //Register for broadcasts on KeyGuard (ON, OFF and UNLOCKED)
        IntentFilter intentFilterForKeyguard = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        intentFilterForKeyguard.addAction(Intent.ACTION_SCREEN_ON);
        intentFilterForKeyguard.addAction(Intent.ACTION_USER_PRESENT);
        mKeyGuardEventReceiver = new KeyGuardEventReceiver(context, listener);
        // Registered on the application context so the receiver is not tied to the caller's
        // lifetime; unregister uses the same context to remove it.
        context.getApplicationContext().registerReceiver(mKeyGuardEventReceiver, intentFilterForKeyguard);
    }
    
    /**
     * Unregister to Key Guard Events
     * 
     * @param context Actual context
     */
    public void unregister(final Context context) {
        Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "unregister()");
        if (mKeyGuardEventReceiver != null) {
            context.getApplicationContext().unregisterReceiver(mKeyGuardEventReceiver);
            mKeyGuardEventReceiver = null;
        }
    }
    
    /**
     * KeyGuardEventReceiver
     * keep tracks of KeyGuard events.
     */
    private static class KeyGuardEventReceiver extends BroadcastReceiver {

        public Context mContext;

        private KGIListener mListener;
        
        public KeyGuardEventReceiver(final Context context, final KGIListener listener) {
            // Events are recorded through this context from registration, not the one passed to
            // onReceive.
            mContext = context;
            mListener = listener;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Calling equalsIgnoreCase on the constant tolerates a null action, which then matches
            // no branch.
            if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())) {
                setPresentKeguardState(mContext, KG_STATE.SCREEN_OFF);
                // State is saved even without a listener, so isScreenLocked stays current.
                if (mListener != null) {
                    mListener.onKeyGuardLocked();
                }
            } else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(intent.getAction())) {
                setPresentKeguardState(mContext, KG_STATE.SCREEN_ON);
                if (mListener != null) {
                    mListener.onKeyGuardShown();
                }
            } else if (Intent.ACTION_USER_PRESENT.equalsIgnoreCase(intent.getAction())) {
                // Visibility comes from onAppResume and onAppPause. If neither has run it reads
                // false, the unlock is dropped and the state stays SCREEN_ON.
                if (isAppIsVisible(mContext)) {
                    setPresentKeguardState(mContext, KG_STATE.SCREEN_UNLOCKED);
                    if (mListener != null) {
                        mListener.onKeyGuardUnlocked();
                    }
                } else {
                    Log.w(TAG, "Received Intent.ACTION_USER_PRESENT when app is in background! So event ignored.");
                }
            }
        }
    }
    /**
     * Set Current Keguard State.
     */
    private static void setPresentKeguardState(final Context context, final KG_STATE presentState) {
        KGI_PSManager.setCurrentKeguardState(context, presentState);
    }

    /**
     * Get Present Keguard State.
     */
    private static KG_STATE getPresentKeguardState(final Context context) {
        KG_STATE presentState = KGI_PSManager.getCurrentKeyguardState(context);

        //Before device being unlocked, assumes the screen is off. Screen should be locked and we should treat it as locked screen.
        if (presentState == null) {
            presentState = KG_STATE.SCREEN_OFF;
        }
        return presentState;
    }

    /**
     * Receive the state of the phone's screen.
     * @param context Present Context.
     * @return Screen lock state.
     */
    public static Boolean isScreenLocked(final Context context) {
        // Only SCREEN_UNLOCKED counts as unlocked. SCREEN_ON, where the screen is lit but the
        // keyguard still shows, reports locked, and so does no stored state.
        Boolean isScreenLocked = true;
        KG_STATE presentState = getPresentKeguardState(context);
        if (KG_STATE.SCREEN_UNLOCKED.equals(presentState)) {
            isScreenLocked = false;
        }
        return isScreenLocked;
    }
    
    /**
     * Marks the app as visible.
     * @param context Present Context.
     */
    public static void onAppResume(final Context context) {
        // Call this and onAppPause from the app's resume and pause hooks, or every
        // ACTION_USER_PRESENT is ignored.
        KGI_PSManager.setAppIsVisible(context, true);
    }
    
    /**
     * Marks the app as not visible.
     * @param context Present Context.
     */
    public static void onAppPause(final Context context) {
        KGI_PSManager.setAppIsVisible(context, false);
    }
    
    /**
     * @param context Present Context.
     * @return Whether the app is currently visible.
     */
    public static Boolean isAppIsVisible(final Context context) {
        return KGI_PSManager.getIsAppVisible(context);
    }
}
