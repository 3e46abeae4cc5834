/*
 * Holds the outcome of one share: its target, whether it succeeded, and a message. SSM builds one
 * when a share ends or fails to start, and passes it to SSCallbacks.onPostShare.
 */
package com.norrivik.lib.ssm;

/**
 * This class encapsulates the result of share operations.
 */
public final class ShareResult 
{
	private SHARE_TARGET mTarget;
	private boolean mWasSuccessful;
	private String mResultInfo;

	public ShareResult(SHARE_TARGET target, boolean wasSuccessful, String resultInfo)
	{
		setTarget(target);
		setWasSuccessful(wasSuccessful);
		setResultInfo(resultInfo);
	}
	
	public SHARE_TARGET getTarget() {
		return mTarget;
	}
	public void setTarget(SHARE_TARGET mTarget) {
		this.mTarget = mTarget;
	}
	/**
	 * SSM sets this to true only when the share activity returned RESULT_OK.
	 */
	public boolean wasSuccessful() {
		return mWasSuccessful;
	}
	public void setWasSuccessful(boolean mWasSuccessful) {
		this.mWasSuccessful = mWasSuccessful;
	}
	public String getResultInfo() {
		return mResultInfo;
	}
	public void setResultInfo(String mResultInfo) {
		this.mResultInfo = mResultInfo;
	}
}
