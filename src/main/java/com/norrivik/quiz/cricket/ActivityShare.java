/*
 * Screen that lets the user share a store link to this app through SSM; of its buttons, only the
 * more-options button is shown and wired, using the device's default send intent. A tap goes
 * through OnClickShareButton to processShare, which checks connectivity and the mIsShareInProgress
 * flag, creates SSM on first use and hands it this activity as both context and SSCallbacks. The
 * flag is the shared state: it is set before a share starts and cleared by onStart,
 * onActivityResult, the SSM callbacks and mHandler. A banner ad is loaded when the config flag
 * allows it, and Back returns to ActivityHome.
 */
package com.norrivik.quiz.cricket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.ssm.SHARE_TARGET;
import com.norrivik.lib.ssm.SSCallbacks;
import com.norrivik.lib.ssm.SSM;
import com.norrivik.lib.ssm.ShareResult;
import com.norrivik.lib.utils.NetworkUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.controller.AnalyticsController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Silences the lint warning for the anonymous, non-static Handler assigned to mHandler, which
 * holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ActivityShare extends ActivityBase implements SSCallbacks {
	private static final String TAG = ActivityShare.class.getSimpleName();
	
	/**
	 * Facebook share related variables.<br><br>
	 * ----- +++++ ----- +++++ -----<br>
	 */ 
    private static final String FACEBOOK_PREF_NAME = "facebook-credentials";
    private static final String FACEBOOK_PREF_KEY_TOKEN = "access_token";
    private static final String FACEBOOK_PREF_KEY_EXPIRES = "expires_in";
    /** Application permissions*/
    private static final String[] PERMISSIONS = { "publish_stream" };
	
    /**
	 * Variables related to Twitter Share Integration.<br><br>
	 * ----- +++++ ----- +++++ -----<br>
	 */
    private static final int HANDLER_MSG_TWITTER_SHARE_SUCCESS = 0;
    private static final int HANDLER_MSG_TWITTER_SHARE_ERROR = 1;
    
    private Button mBtnShareViaFacebook;
    private Button mBtnShareViaTwitter;
    private Button mBtnShareViaGooglePlus;
    private Button mBtnShareViaEmail;
    private Button mBtnShareViaMoreOptions;
    
    /**
     * Created lazily on the first share in processShare and then reused for later shares on this
     * instance.
     */
    private SSM mSocialShareManager;
	
	/**
	 * Rejects a second share while one is running. Clearing it in onStart means that coming back
	 * to this screen re-enables sharing even if no callback arrived.
	 */
	private boolean mIsShareInProgress = false;
	
	private RelativeLayout mRlContentView;
	private LinearLayout mLlBannerAdHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.processLog(TAG, "onCreate()");
		// The inflated root is kept so that initAndConfigureViews and the ad code can look up
		// children by id.
		mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_share, null);
		setContentView(mRlContentView);
		initAndConfigureViews();
		// This check only shows an alert and the screen still loads; processShare checks the
		// connection again on every tap.
		if(!NetworkUtils.getIsInternetConnectionAvailable(this))
			showAlertDialog(true, getString(R.string.def_text_alert_dialog_title), getString(R.string.def_text_alert_dialog_msg_no_internet_connection), getString(R.string.def_text_ok), false);
		//load the ad
		if(ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED)
		{
			// Create the adView
			MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
			//FIXME needs to configure as per the banner ad space available - right now it is 320x50 pixels.
			mLlBannerAdHolder = (LinearLayout) mRlContentView.findViewById(R.id.ll_ad_holder_share);
			// The AdView is built in code with a fixed AdSize.BANNER and added to the holder
			// layout before the request is sent.
			AdView mAdViewAdMob = new AdView(this);
			mAdViewAdMob.setAdSize(AdSize.BANNER);
			mAdViewAdMob.setAdUnitId(ProjectConfig.AdsConfig.ADMOB_ADUNIT_ID_BANNER);
			mLlBannerAdHolder.addView(mAdViewAdMob);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdViewAdMob.loadAd(adRequest);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session that onStart opened, so each visible period is tracked as one
		// session.
		AnalyticsController.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsController.onStartSession(this);
		mIsShareInProgress = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK: 
				// Opens ActivityHome explicitly instead of relying on the back stack. Returning
				// TRUE consumes the key, so the default Back handling does not also run.
				startActivityOnBackKeyPress();
				finishThisActivity();
				return Boolean.TRUE;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//note down that share is done.
		mIsShareInProgress = false;
		// mSocialShareManager is null if no share was started on this instance, so the result is
		// forwarded only when one exists.
		if(mSocialShareManager != null)
			mSocialShareManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onScreenLocked() {
		//To Be implemented if the Activity needs specific handling. 
	}
	
	@Override
	protected void onScreenOn() {
		//To Be implemented if the Activity needs specific handling. 
	}

	@Override
	protected void onScreenUnlocked() {
		//To Be implemented if the Activity needs specific handling. 
	}
	
	private void finishThisActivity()
	{
		finish();
	}
	
	private void startActivityOnBackKeyPress() {
		Intent intentPreviousActivity = new Intent(this, ActivityHome.class);
		startActivity(intentPreviousActivity);
	}
	
	private void initAndConfigureViews() {
		mBtnShareViaFacebook = (Button) mRlContentView.findViewById(R.id.btn_share_facebook);
		mBtnShareViaTwitter = (Button) mRlContentView.findViewById(R.id.btn_share_twitter);
		mBtnShareViaGooglePlus = (Button) mRlContentView.findViewById(R.id.btn_share_google_plus);
		mBtnShareViaEmail = (Button) mRlContentView.findViewById(R.id.btn_share_email);
		mBtnShareViaMoreOptions = (Button) mRlContentView.findViewById(R.id.btn_share_more_options);
		//for now do not enable SSM specific shares
		mBtnShareViaFacebook.setVisibility(Button.GONE);
		mBtnShareViaTwitter.setVisibility(Button.GONE);
		mBtnShareViaGooglePlus.setVisibility(Button.GONE);
		mBtnShareViaEmail.setVisibility(Button.GONE);
		
		// Only this button gets a listener, and its target is the device's default send intent.
		mBtnShareViaMoreOptions.setOnClickListener(new OnClickShareButton(SHARE_TARGET.DEVICE_DEF_SEND_INTENT));
	}
	
	/**
	 * Holds one SHARE_TARGET, so a single listener class can serve any share button.
	 */
	private class OnClickShareButton implements View.OnClickListener
	{
		private SHARE_TARGET mTarget;
		
		public OnClickShareButton(SHARE_TARGET target)
		{
			mTarget = target;
		}
		
		@Override
		public void onClick(View v) {
			//process the share
			processShare(mTarget);
		}
	}
	
	/**
	 * The checks run in order: no connection gives a toast, a running share gives a toast, and
	 * otherwise the share starts. For example, two quick taps on more options: the first sets the
	 * flag and the second gets the in-progress toast.
	 */
	private void processShare(SHARE_TARGET target) {
		Logger.processLog(LOG_TYPE.DEBUG, TAG, "processShare("+target+")");
		if(!NetworkUtils.getIsInternetConnectionAvailable(this))
		{
			showToast(getString(R.string.def_text_alert_dialog_msg_no_internet_connection), Boolean.TRUE);
		}
		else if(mIsShareInProgress)
		{
			Logger.processLog(LOG_TYPE.ERROR, TAG, "processShare(), Share is already in progress! So returning.");
			showToast("Another share is in progress.Please Try later.", Boolean.TRUE);
		}
		else
		{
			if(mSocialShareManager == null)
			{
				mSocialShareManager = new SSM();
			}
			// The store link is SSM's store prefix followed by this app's package name.
			String marketLink = SSM.GOOGLE_PLAYSTORE_APP_LINK_PREFIX+getPackageName();
			// Only MAIL and DEVICE_DEF_SEND_INTENT start a share. Any other target reaches
			// default, does nothing and leaves the flag unchanged.
			switch (target) {
				case MAIL:
					// The flag is set before the call so that a tap during share setup is
					// rejected.
					mIsShareInProgress = true;
					mSocialShareManager.share(this, this, marketLink, null, getShareTitle(this), getShareBody(this),target);
					break;
				case DEVICE_DEF_SEND_INTENT:
					mIsShareInProgress = true;
					mSocialShareManager.share(this, this, marketLink, null, getShareTitle(this), getShareBody(this),target);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * SSM callbacks: the flag is cleared on failure to start and after the share ends, and set
	 * again just before it begins.
	 */
	@Override
	public void onFailedToBeginShare(SHARE_TARGET target) {
		mIsShareInProgress = false;
		showToast("Failed to initiate "+target+" share! Please try later.", Boolean.TRUE);
	}
	
	@Override
	public void onPreShare(SHARE_TARGET target) {
		mIsShareInProgress = Boolean.TRUE;
		showToast("Initiating "+target+" share! This might take a moment...", Boolean.TRUE);
	}
	
	@Override
	public void onPostShare(ShareResult shareResult) {
		mIsShareInProgress = false;
		// The toast text depends on wasSuccessful and names the result's target.
		showToast(shareResult.wasSuccessful()?("Sharing via "+shareResult.getTarget().name()+" is successful!"):
			("Failed to share via "+shareResult.getTarget().name()+"! Try again."), Boolean.TRUE);
	}
	
	private String getShareTitle(Context context) {
		return context.getString(R.string.ssm_text_title);
	}
	
	private String getShareBody(Context context) {
		return ""+ context.getString(R.string.ssm_text_message);
	}
	
	private String getDownloadThisAppMessageWithLink(Context context) {
		return "Check out @ https://play.google.com/store/apps/details?id="+context.getPackageName();
	}
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Both the success and the error code clear the flag, so either outcome allows a new
			// share.
			if(msg.what == HANDLER_MSG_TWITTER_SHARE_SUCCESS)
			{
				showToast("Posted to Twitter!", Boolean.TRUE);
				mIsShareInProgress = false;
			}
			else if(msg.what == HANDLER_MSG_TWITTER_SHARE_ERROR)
			{
				showToast("Failed post on Twitter", Boolean.TRUE);
				mIsShareInProgress = false;
			}
		}
	};
}
