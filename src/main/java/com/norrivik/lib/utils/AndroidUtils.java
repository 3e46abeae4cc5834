package com.norrivik.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norrivik.lib.log.Logger;

/**
 * Static helpers for building store links to this app and for hiding the soft keyboard.
 */
public class AndroidUtils {

	public static enum MARKET_TYPE {
		GOOGLE_PLAY, AMAZON, NOKIA_STORE, OPERA, YANDEX
	};

	private static final String TAG = AndroidUtils.class.getSimpleName();
	/**
	 * {@link #ASSETS_FOLDER_PATH} : URI path is it gives only path to where the assets folder is placed on physical storage.
	 * Rest of the procedure to make use of components from assets folder can be carried forward as per usual
	 */
	public static final String ASSETS_FOLDER_PATH = "file:///android_asset";
	public static final String GOOGLE_PLAYSTORE_DEEP_LINK_PREFIX = "";
	public static final String GOOGLE_PLAYSTORE_APP_LINK_PREFIX = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_APPSTORE_DEEP_LINK_PREFIX = "amzn://apps/android?p=";
	public static final String AMAZON_APPSTORE_APP_LINK_PREFIX = "http://www.amazon.com/gp/mas/dl/android?p=";

	/**
	 * Pass context of current application session(or the screen on which you
	 * want to push this application)
	 * 
	 * @param a_app_context
	 * @param a_market_type
	 * @return Store link of this application for the given market
	 */
	public static final String getMarketLink(Context a_app_context, MARKET_TYPE a_market_type) {

		// Only AMAZON gets the Amazon web prefix. Every other market, including default, gets the
		// Google Play web prefix followed by the package name.
		String l_target_link = null;

		// A null market type throws NullPointerException here, since switch unboxes the enum.
		switch (a_market_type) {
		case GOOGLE_PLAY:
			// The package name is read from the application context, so any Context of this app
			// gives the same link.
			l_target_link = GOOGLE_PLAYSTORE_APP_LINK_PREFIX + a_app_context.getApplicationContext().getPackageName();
			break;
		case AMAZON:
			l_target_link = AMAZON_APPSTORE_APP_LINK_PREFIX + a_app_context.getApplicationContext().getPackageName();
			break;
		case NOKIA_STORE:
			l_target_link = GOOGLE_PLAYSTORE_APP_LINK_PREFIX + a_app_context.getApplicationContext().getPackageName();
			break;
		case OPERA:
			l_target_link = GOOGLE_PLAYSTORE_APP_LINK_PREFIX + a_app_context.getApplicationContext().getPackageName();
			break;
		case YANDEX:
			l_target_link = GOOGLE_PLAYSTORE_APP_LINK_PREFIX + a_app_context.getApplicationContext().getPackageName();
			break;
		default:
			l_target_link = GOOGLE_PLAYSTORE_APP_LINK_PREFIX + a_app_context.getApplicationContext().getPackageName();
		}

		return l_target_link;
	}

	/**
	 * Hides the soft keyboard of the view currently focused in the given
	 * activity.
	 * 
	 * @param a_activity
	 */
	public static final void hideSoftKeyboard(final Activity a_activity) {
		if (a_activity != null) {
			try {
				final View l_view = a_activity.getCurrentFocus();
				// When no view holds focus, nothing is done.
				if (l_view != null) {
					l_view.clearFocus();
					AndroidUtils.hideSoftKeyboard(a_activity, l_view.getWindowToken());
				}
			} catch (Exception e) {
				// Failures are only logged, so the caller never sees an exception.
				Logger.processException(TAG, e);
			}
		}
	}

	// Hides the soft keyboard attached to the given window token
	public static final void hideSoftKeyboard(final Activity a_activity, final IBinder a_iBinder) {
		// A null activity or token returns silently, with the keyboard left as it is.
		if (a_activity == null || a_iBinder == null) {
			return;
		}

		try {
			final InputMethodManager l_imm = (InputMethodManager) a_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (l_imm != null && a_iBinder != null) {
				// No flag, so a keyboard the user opened by tapping a field is hidden too.
				l_imm.hideSoftInputFromWindow(a_iBinder, 0);
			}
		} catch (Exception e) {
			Logger.processException(TAG, e);
		}
	}

}
