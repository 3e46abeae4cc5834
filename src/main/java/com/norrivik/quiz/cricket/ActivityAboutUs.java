/*
 * Shows an about screen whose four buttons each open a fixed social or blog page in an in-app
 * browser panel laid over the screen. Each tap checks connectivity, builds a fresh WebView in the
 * panel's holder, labels the panel, starts loading with a progress dialog and makes the panel
 * visible. The close button and the back key tear the WebView down and hide the panel again. When
 * the panel is hidden, back opens ActivityHome and finishes this screen. An optional banner ad is
 * shown, and analytics session calls bracket the time the screen is visible.
 */
package com.norrivik.quiz.cricket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.NetworkUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.controller.AnalyticsController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Suppresses the lint warning for setJavaScriptEnabled(true) in prepareWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActivityAboutUs extends ActivityBase {
	private static final String TAG = ActivityAboutUs.class.getSimpleName();

	/**
	 * Root of the inflated layout; every view lookup goes through it, so it must be set before
	 * initAndConfigureViews runs.
	 */
	private RelativeLayout mRlContentView;
	private Button mBtnFacebookPage, mBtnTwitterPage, mBtnGooglePlusPage, mBtnBloggerPage, mBtnCloseInAppBrowser;
	private LinearLayout mLlInAppBrowserParentView, mLlInAppBrowserHolder;
	/**
	 * Null until a page button is tapped; it is replaced on each tap and set back to null by
	 * removeWebViewIfExists.
	 */
	private WebView mWvPageLoader;
	private TextView mTvAboutUsPageOptedLabel;

	private LinearLayout mLlBannerAdHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.processLog(TAG, "onCreate()");

		// Inflated without a parent and then passed to setContentView as the whole content.
		this.mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_aboutus, null);

		setContentView(mRlContentView);

		initAndConfigureViews();

		if (ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED) {
			MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

			mLlBannerAdHolder = (LinearLayout) this.mRlContentView.findViewById(R.id.ll_ad_holder_aboutus);

			// Size and unit ID are set before loadAd, which the AdView needs in order to request a
			// banner.
			AdView mAdViewAdMob = new AdView(this);

			mAdViewAdMob.setAdSize(AdSize.BANNER);

			mAdViewAdMob.setAdUnitId(ProjectConfig.AdsConfig.ADMOB_ADUNIT_ID_BANNER);

			mLlBannerAdHolder.addView(mAdViewAdMob);

			AdRequest l_adRequest = new AdRequest.Builder()
					.build();

			// Start loading the ad in the background.
			mAdViewAdMob.loadAd(l_adRequest);
		}

		// Only warns; the screen stays open, and each page button checks the connection again when
		// tapped.
		if (!NetworkUtils.getIsInternetConnectionAvailable(this)) {
			showAlertDialog(true, getString(R.string.def_text_alert_dialog_title),
					getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
					getString(R.string.def_text_ok), false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session opened in onStart, so each visible period counts as one
		// session.
		AnalyticsController.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsController.onStartSession(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; other keys go to the superclass.
		boolean l_res = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the panel open, back only closes it and the screen stays.
			if (isInAppBrowserIsVisible()) {
				removeWebViewIfExists();
				showInAppBrowserView(false);
			} else {
				// A new ActivityHome is started before this screen finishes, so back lands on that
				// freshly started home screen.
				startActivityOnBackKeyPress();
				finishThisActivity();
			}
			break;
		default:
			l_res = super.onKeyDown(keyCode, event);
		}

		return l_res;
	}

	@Override
	protected void onScreenLocked() {
	}

	@Override
	protected void onScreenOn() {
	}

	@Override
	protected void onScreenUnlocked() {
	}

	private void finishThisActivity() {
		finish();
	}

	private void startActivityOnBackKeyPress() {
		Intent l_intentPreviousActivity = new Intent(ActivityAboutUs.this, ActivityHome.class);
		startActivity(l_intentPreviousActivity);
	}

	/**
	 * Wires the four page buttons and the close button, then hides the browser panel so the screen
	 * opens without it.
	 */
	private void initAndConfigureViews() {
		mBtnFacebookPage = (Button) this.mRlContentView.findViewById(R.id.btn_aboutus_facebook);
		mBtnTwitterPage = (Button) this.mRlContentView.findViewById(R.id.btn_aboutus_twitter);
		mBtnGooglePlusPage = (Button) this.mRlContentView.findViewById(R.id.btn_aboutus_google_plus);
		mBtnBloggerPage = (Button) this.mRlContentView.findViewById(R.id.btn_aboutus_blogger);

		mLlInAppBrowserParentView = (LinearLayout) this.mRlContentView
				.findViewById(R.id.ll_aboutus_inapp_browser_parent);

		mLlInAppBrowserHolder = (LinearLayout) this.mRlContentView.findViewById(R.id.ll_aboutus_webview_holder);

		mTvAboutUsPageOptedLabel = (TextView) this.mRlContentView.findViewById(R.id.tv_aboutus_page_name_opted);
		mBtnCloseInAppBrowser = (Button) this.mRlContentView.findViewById(R.id.btn_close_aboutus_inapp_browser);

		mBtnFacebookPage.setOnClickListener(new OnClickAboutUsPageButtonFacebook());
		mBtnTwitterPage.setOnClickListener(new OnClickAboutUsPageButtonTwitter());
		mBtnGooglePlusPage.setOnClickListener(new OnClickAboutUsPageButtonGooglePlus());
		mBtnBloggerPage.setOnClickListener(new OnClickAboutUsPageButtonBlogger());

		mBtnCloseInAppBrowser.setOnClickListener(new OnClickInAppBrowserCloseButton());

		// For the initial view
		showInAppBrowserView(false);
	}

	private void prepareWebView() {
		// Dropping the old WebView first keeps at most one in the holder.
		removeWebViewIfExists();

		mWvPageLoader = new WebView(this);

		LinearLayout.LayoutParams l_lplParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mWvPageLoader.setLayoutParams(l_lplParams);

		// JavaScript is on for every page loaded in this WebView.
		mWvPageLoader.getSettings().setJavaScriptEnabled(true);

		mWvPageLoader.setWebViewClient(new WebViewClient() {
			// Dismiss the loading dialog once the page is loaded
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with the dialog shown in loadInAppBrowserWithUrl.
				showProgressDialog(false, null, true);
			}

			// Keep navigation inside the in-app browser
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true means link taps stay in this WebView
				// instead of being handed to another app.
				view.loadUrl(url);
				return true;
			}
		});

		mLlInAppBrowserHolder.addView(mWvPageLoader);
	}

	private void loadInAppBrowserWithUrl(final String a_target_url) {
		// Needs prepareWebView to have run first; otherwise mWvPageLoader is null.
		mWvPageLoader.loadUrl(a_target_url);

		showProgressDialog(true, getString(R.string.def_text_loading), true);
	}

	private void removeWebViewIfExists() {
		if (mWvPageLoader != null) {
			// Loading is stopped before the reference is dropped; removeAllViews then detaches the
			// WebView from the holder.
			mWvPageLoader.stopLoading();
		}
		mWvPageLoader = null;

		if (mLlInAppBrowserHolder.getChildCount() > 0) {
			mLlInAppBrowserHolder.removeAllViews();
		}
	}

	private void showInAppBrowserView(final boolean a_show) {
		// runOnUiThread runs the change at once when called on the UI thread and otherwise posts
		// it there. GONE hides the panel and frees its layout space.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mLlInAppBrowserParentView != null) {
					mLlInAppBrowserParentView.setVisibility(a_show ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	private boolean isInAppBrowserIsVisible() {
		// True only for VISIBLE; GONE, INVISIBLE or a missing panel read as hidden, and this
		// decides what the back key does.
		return (mLlInAppBrowserParentView != null && mLlInAppBrowserParentView.getVisibility() == View.VISIBLE);
	}

	private class OnClickAboutUsPageButtonFacebook implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Order matters: the WebView is built before the URL loads, and the panel is shown
			// last. The label reads the company name, "'s", a line break, then the page name.
			// Without a connection only a toast appears, and any open panel is left as it is.
			if (NetworkUtils.getIsInternetConnectionAvailable(ActivityAboutUs.this)) {
				prepareWebView();
				mTvAboutUsPageOptedLabel.setText(getString(R.string.def_text_company_name) + "'s \n"
						+ getString(R.string.def_text_facebook) + " page");
				loadInAppBrowserWithUrl("https://www.facebook.example/pages/sample-company");
				showInAppBrowserView(true);
			} else {
				showToast(getString(R.string.def_text_alert_dialog_msg_no_internet_connection), true);
			}
		}
	}

	private class OnClickAboutUsPageButtonTwitter implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same flow as the Facebook handler, for the Twitter page.
			if (NetworkUtils.getIsInternetConnectionAvailable(ActivityAboutUs.this)) {
				prepareWebView();
				mTvAboutUsPageOptedLabel.setText(getString(R.string.def_text_company_name) + "'s \n"
						+ getString(R.string.def_text_twitter) + " page");
				loadInAppBrowserWithUrl("https://twitter.example/SampleCompany");
				showInAppBrowserView(true);
			} else {
				showToast(getString(R.string.def_text_alert_dialog_msg_no_internet_connection), true);
			}
		}
	}

	private class OnClickAboutUsPageButtonGooglePlus implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same flow, for the Google+ page.
			if (NetworkUtils.getIsInternetConnectionAvailable(ActivityAboutUs.this)) {
				prepareWebView();
				mTvAboutUsPageOptedLabel.setText(getString(R.string.def_text_company_name) + "'s \n"
						+ getString(R.string.def_text_google_plus) + " page");
				loadInAppBrowserWithUrl("https://plus.example/b/000000000000000000000/");
				showInAppBrowserView(true);
			} else {
				showToast(getString(R.string.def_text_alert_dialog_msg_no_internet_connection), true);
			}
		}
	}

	private class OnClickAboutUsPageButtonBlogger implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same flow, for the blog page.
			if (NetworkUtils.getIsInternetConnectionAvailable(ActivityAboutUs.this)) {
				prepareWebView();
				mTvAboutUsPageOptedLabel.setText(getString(R.string.def_text_company_name) + "'s \n"
						+ getString(R.string.def_text_blogger) + " page");
				loadInAppBrowserWithUrl("http://sample-company.blog.example/");
				showInAppBrowserView(true);
			} else {
				showToast(getString(R.string.def_text_alert_dialog_msg_no_internet_connection), true);
			}
		}
	}

	private class OnClickInAppBrowserCloseButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same teardown that the back key does when the panel is open.
			removeWebViewIfExists();
			showInAppBrowserView(false);
		}
	}
}
