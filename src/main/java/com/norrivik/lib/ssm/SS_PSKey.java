package com.norrivik.lib.ssm;

/**
 * Helps in accessing the keys that are used in {@link SS_PSPref}.
 */
final class SS_PSKey 
{
	/**
	 * These strings are the stored preference keys. Renaming one leaves previously saved values
	 * unreadable.
	 */
	public static final String TWITTER_CONSUMER_KEY = "TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "TWITTER_CONSUMER_SECRET";
	
	public static final String FACEBOOK_API_KEY = "FACEBOOK_API_KEY";
}
