package com.norrivik.lib.icu;

import android.content.Context;

import com.norrivik.lib.constants.ResultStateConnectivity;
import com.norrivik.lib.icu.model.SH;
import com.norrivik.lib.log.Logger;

/**
 * Info communication utilities for Https.
 * 
 */
public final class ICU {

	private static final String TAG = ICU.class.getSimpleName();

	private final static String SH_SOURCE_LINK = "https://assets.example/SH/still_hungry_android.xml";

	public interface SHCallbacks {
		/**
		 * To inform where the SH process has been initiated.
		 */
		public void onSHInit();

		/**
		 * To inform where the SH process has been completed successfully.
		 * 
		 * @param sh
		 */
		public void onSHSuccess(final SH sh);

		/**
		 * To inform where the SH process has been completed with error.
		 * 
		 * @param resultState
		 */
		public void onSHError(final ResultStateConnectivity resultState);
	}

	/**
	 * Initializes the ICU.
	 * 
	 * @param context
	 */
	public static void init(final Context context) {
		Logger.processLog(TAG, "init()");
	}

	/**
	 * Gets the last success SH Url string.
	 * 
	 * @param context
	 * @return
	 */
	public static String getSHUrl(final Context context) {
		return ICU_PSManager.getSHUrlForFutureReference(context, SH_SOURCE_LINK);
	}

	/**
	 * The public static method to initiate the Still Hungry process.
	 * 
	 * @param context
	 * @param listener
	 */
	public static void processStillHungryInfo(final Context context, final SHCallbacks listener) {
		Logger.processLog(TAG, "processStillHungryInfo()");
		new SHParser().parse(context, getSHUrl(context), listener);
	}
}
