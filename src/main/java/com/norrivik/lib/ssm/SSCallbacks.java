package com.norrivik.lib.ssm;

/**
 * onPreShare is called from the background task that builds the intent, while onPostShare may come
 * on the UI thread. Implementations must not assume one thread.
 */
public interface SSCallbacks {
	
	/**
	 * Notifies application having implemented its callback listener that it will
	 * immediately perform an operation as they have requested to share through SSM!
	 * 
	 * @param target -target user choosed for which for this event will be triggered.
	 */
	public void onPreShare(SHARE_TARGET target);
	
	/**
	 * Notifies application having implemented its callback listener about the status of share
	 * 
	 * @param result - result of the share is given in this parameter. 
	 */ 
	public void onPostShare	(ShareResult result);
	
	/**
	 * Notifies application having implemented its callback listener about the 
	 * failure to initiate share for the mentioned target.
	 * 
	 * @param target - target in concern.
	 */
	public void onFailedToBeginShare(SHARE_TARGET target);

}
