package com.norrivik.lib.ssm;

import android.content.Context;
import android.util.Log;

/**
 * Typed front end to SS_PSPref. Each value lives under one fixed SS_PSKey key.
 */
final class SS_PSManager 
{
private static final String TAG = SS_PSManager.class.getSimpleName();
	
	// Used a debug flag for MST
	private static final Boolean DEBUG = SS_PSConstants.DEBUG_MST;
	

	/**
	 * Initialize the preference file for this app instance
	 * 
	 * @param context - An instance of application context with which SS_PSM is being initialized.
	 */
	public static void initDAPref(Context context){
		if(DEBUG) {
			Log.d(TAG, "initDAPref(), Initizializing DAPref for the app!");
		}
		SS_PSPref.init(context);
	}
	

	/**
	 * Storing null removes the entry, so the getter returns null again.
	 */
	public static void setTwitterConsumerKey(Context context, String consumerKey) {
		SS_PSPref.saveString(context, SS_PSKey.TWITTER_CONSUMER_KEY, consumerKey);
		
	}
	
	/**
	 * @param context
	 * @return
	 */
	public static String getTwitterConsumerKey(Context context) {
		// Returns null when the value was never set or after cleanUpDAPref().
		return SS_PSPref.retrieveString(context, SS_PSKey.TWITTER_CONSUMER_KEY, null);
	}

	public static void setTwitterConsumerSecretKey(Context context, String consumerSecret) {
		SS_PSPref.saveString(context, SS_PSKey.TWITTER_CONSUMER_SECRET, consumerSecret);
	}
	
	/**
	 * @param context
	 * @return
	 */
	public static String getTwitterConsumerSecretKey(Context context) {
		return SS_PSPref.retrieveString(context, SS_PSKey.TWITTER_CONSUMER_SECRET, null);
	}

	
	public static void setFacebookApiKey(Context context, String apiKey){
		SS_PSPref.saveString(context, SS_PSKey.FACEBOOK_API_KEY, apiKey);
	}
	
	/**
	 * @param context
	 * @return
	 */
	public static String getFacebookApiKey(Context context){
		return SS_PSPref.retrieveString(context, SS_PSKey.FACEBOOK_API_KEY, null);
	}

	/**
	 * Clears all values stored in the preference file.
	 * 
	 * @param context
	 */
	public static final void cleanUpDAPref(Context context) 
	{
		// Wipes the whole SS_PSPref file, so all three stored values go at once.
		SS_PSPref.cleanUp(context);
	}
}
