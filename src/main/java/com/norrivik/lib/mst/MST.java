/*
 * Records the running device's screen size and density, together with a base device size and
 * density supplied by the caller, into preferences through MST_PSManager, and reads them back as
 * sizes, densities and current-to-base scale factors. init must run first: it saves raw values,
 * then sorts both devices into the fixed DEVICE_CATEGORY list by matching within a tolerance, and
 * every getter afterwards reads only what init stored. When the current device gets no category,
 * processDeviceCompatibility can show a non-cancelable dialog, held in one static field, whose
 * buttons email the device details, suppress future alerts, or just close it.
 */
package com.norrivik.lib.mst;

import static com.norrivik.lib.mst.MSTConstants.DEVICE_DIMEN;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.norrivik.lib.R;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.mst.MSTConstants.APP_ORIENTATION;
import com.norrivik.lib.mst.MSTConstants.DEVICE_CATEGORY;

/**
 * 
 * @usage : MST provides to convert dimensions between pixels & dip equivalent
 *          across multiple resolutions/densities.<br>
 *          <i>It uses
 *          offline method of converting resolutions based on an android device
 *          selected by the app developer to design the screen, which would
 *          serve as baseline reference for all other device resolutions.</i> <br>
 *          <br>
 *          <i>By this MST actually helps in getting your design replicated
 *          across all your targeted devices.</i> <br>
 * <br>
 *          <code>
 *          USE MST.init() WITH PROPER INPUTS TO USE MST FOR MAXIMUM BENEFITS! </code>
 */
public final class MST {

	/**
	 * Call before any getter, since they all read back what this stores. The order inside also
	 * matters: the preference store is initialized first, and both categorize steps come last
	 * because they re-read the stored, variance-clamped values.
	 */
	public static void init(final Activity activity,
			APP_ORIENTATION appOrientation, float baseDeviceDensity,
			int baseDeviceWidthInPort, int baseDeviceHeightInPort, int variance) {
		if (DEBUG) {
			Log.d(TAG,
					"init(), Initizializing MST for the app!");
		}

		// init DAPref
		MST_PSManager.initDAPref(activity);

		// first save phone or tab info from system
		decideAndPersistPhoneOrTab(activity);

		// get the device metrics
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// widthPixels and heightPixels follow the display's current rotation, so starting in
		// landscape gives width greater than height.
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		int currentDeviceWidth = displayMetrics.widthPixels;
		int currentDeviceHeight = displayMetrics.heightPixels;

		// standardize the dimensions to portrait always
		if (currentDeviceWidth > currentDeviceHeight) {

			// Swaps the two values without a temporary variable: for 800x480, width becomes 1280,
			// height becomes 1280-480=800, then width becomes 1280-800=480.
			currentDeviceWidth = currentDeviceWidth + currentDeviceHeight;
			currentDeviceHeight = currentDeviceWidth - currentDeviceHeight;
			currentDeviceWidth = currentDeviceWidth - currentDeviceHeight;
		}

		// save current device info to DAPref
		MST_PSManager.setCurrentDeviceDensity(activity, displayMetrics.density);
		// The stored current size is therefore always in portrait order, width not above height;
		// the getters swap it back when asked for landscape.
		MST_PSManager.setCurrentDeviceWidth(activity, currentDeviceWidth);
		MST_PSManager.setCurrentDeviceHeight(activity, currentDeviceHeight);

		// save base device info to DAPref
		MST_PSManager.setBaseDeviceDensity(activity, baseDeviceDensity);
		// Base sizes are stored exactly as passed, without the swap above, so callers must give
		// them in portrait order for the category match to line up with DEVICE_DIMEN.
		MST_PSManager.setBaseDeviceWidth(activity, baseDeviceWidthInPort);
		MST_PSManager.setBaseDeviceHeight(activity, baseDeviceHeightInPort);

		// save mst variance
		MST_PSManager.setMSTVariance(activity, variance);

		// now categorize base device
		categorizeAndPersistBaseDevice(activity);

		// now categorize current device
		categorizeAndPersistCurrentDevice(activity);
		
		Log.d(TAG,"MST has just initialized!");
	}
	/**
	 * Decides phone or tablet once per init and saves it for isPhone: the two model lists take
	 * priority, and only when neither matches is the app's is_phone string resource used. With
	 * both lists declared empty in MSTConstants, the result currently always comes from the
	 * resource.
	 */
	private static void decideAndPersistPhoneOrTab(Context context) {
		if (DEBUG) {
			Logger.processLog(TAG, "decideAndPersistPhoneOrTab()");
		}
		
		// check if it is listed under exceptional phones
		for (String exceptionalPhone : MSTConstants.EXCEPTIONAL_MODEL_NAMES_OF_PHONES) {
			// Build.MODEL must equal a listed name exactly, case included.
			if (Build.MODEL.equals(exceptionalPhone)) {
				if (DEBUG) {
					Logger.processLog(TAG, "decideAndPersistPhoneOrTab(),"
							+ "Device found to be an exceptional phone model");
				}
				// The phone list is checked first, so a model in both lists is treated as a phone.
				MST_PSManager.setIsPhone(context, true);
				return;
			}
		}
		
		// check if it is listed under exceptional tablets
		for (String exceptionalTab : MSTConstants.EXCEPTIONAL_MODEL_NAMES_OF_TABLETS) {
			if (Build.MODEL.equals(exceptionalTab)) {
				if (DEBUG) {
					Logger.processLog(TAG, "decideAndPersistPhoneOrTab(),"
							+ "Device found to be an exceptional tablet model");
				}
				MST_PSManager.setIsPhone(context, false);
				return;
			}
		}
		
		// read from system
		boolean isPhone = Boolean.parseBoolean(context
				.getString(R.string.is_phone));
		if (DEBUG) {
			Logger.processLog(TAG, "decideAndPersistPhoneOrTab(),"
					+ "Device found to be [From android system] a "
					+ (isPhone ? "PHONE" : "TABLET"));
		}

		// Boolean.parseBoolean gives true only for "true" in any case, so any other resource text
		// saves the device as a tablet.
		MST_PSManager.setIsPhone(context, isPhone);
	}
	
	/**
	 * Tries the categories from smallest to largest and keeps the first match, leaving the
	 * category null when none fits. Order decides overlaps: with variance 50, a base of 480x820
	 * fits both 480x800 (750 to 850) and 480x854 (804 to 904), and is saved as RES_480x800 because
	 * that check comes first.
	 */
	private static void categorizeAndPersistBaseDevice(Context context) {
		DEVICE_CATEGORY baseCategory = null;

		// get device info from DAPref
		int varience = MST_PSManager.getMSTVariance(context);
		// TRUE reads the width and height keys unswapped, i.e. in portrait order.
		int baseWidth = MST_PSManager.getBaseDeviceWidth(context, TRUE);
		int baseHeight = MST_PSManager.getBaseDeviceHeight(context, TRUE);

		// compare it to each supported device category
		if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_240x320)) {
			baseCategory = DEVICE_CATEGORY.RES_240x320;
		}

		else if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_320x480)) {
			baseCategory = DEVICE_CATEGORY.RES_320x480;
		}

		else if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_480x800)) {
			baseCategory = DEVICE_CATEGORY.RES_480x800;
		}

		else if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_480x854)) {
			baseCategory = DEVICE_CATEGORY.RES_480x854;
		}

		else if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_600x1024)) {
			baseCategory = DEVICE_CATEGORY.RES_600x1024;
		}

		else if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_720x1280)) {
			baseCategory = DEVICE_CATEGORY.RES_720x1280;
		}

		else if (isUnderVarianceOf(baseWidth, baseHeight, varience,
				DEVICE_CATEGORY.RES_800x1280)) {
			baseCategory = DEVICE_CATEGORY.RES_800x1280;
		}

		// save base device category to DAPref
		MST_PSManager.setBaseDeviceCategory(context, baseCategory);
	}
	
	/**
	 * Same first-match scheme as for the base device, applied to the portrait-ordered size
	 * measured in init. A device matching no category leaves null here, and a null category is not
	 * written.
	 */
	private static void categorizeAndPersistCurrentDevice(Context context) {
		DEVICE_CATEGORY currentCategory = null;

		// get device info from DAPref
		int varience = MST_PSManager.getMSTVariance(context);
		int currentWidth = MST_PSManager.getCurrentDeviceWidth(context, TRUE);
		int currentHeight = MST_PSManager
				.getCurrentDeviceHeight(context, TRUE);

		// compare it to each supported device category
		if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_240x320)) {
			currentCategory = DEVICE_CATEGORY.RES_240x320;
		}

		else if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_320x480)) {
			currentCategory = DEVICE_CATEGORY.RES_320x480;
		}

		else if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_480x800)) {
			currentCategory = DEVICE_CATEGORY.RES_480x800;
		}

		else if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_480x854)) {
			currentCategory = DEVICE_CATEGORY.RES_480x854;
		}

		else if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_600x1024)) {
			currentCategory = DEVICE_CATEGORY.RES_600x1024;
		}

		else if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_720x1280)) {
			currentCategory = DEVICE_CATEGORY.RES_720x1280;
		}

		else if (isUnderVarianceOf(currentWidth, currentHeight, varience,
				DEVICE_CATEGORY.RES_800x1280)) {
			currentCategory = DEVICE_CATEGORY.RES_800x1280;
		}

		// save current device category to DAPref
		MST_PSManager.setCurrentDeviceCategory(context, currentCategory);
	}

	/**
	 * Inclusive box test on both sides. Example with variance 50 and RES_720x1280: widths 670 to
	 * 770 and heights 1230 to 1330 pass, so 770x1280 matches here and also RES_800x1280, and the
	 * caller's order picks the earlier one.
	 */
	private static Boolean isUnderVarianceOf(int width, int height,
			int varience, DEVICE_CATEGORY category) {
		Boolean isUnderVariance = FALSE;
		// Indexes DEVICE_DIMEN by enum ordinal, so its rows must stay in the same order as
		// DEVICE_CATEGORY's constants.
		int categoryDeviceWidth = DEVICE_DIMEN[category.ordinal()][0];
		int categoryDeviceHeight = DEVICE_DIMEN[category.ordinal()][1];

		if (width >= categoryDeviceWidth - varience
				&& width <= categoryDeviceWidth + varience
				&& height >= categoryDeviceHeight - varience
				&& height <= categoryDeviceHeight + varience) {
			isUnderVariance = TRUE;
		}

		return isUnderVariance;
	}
	
	/**
	 * The dialog is built for the activity passed and reused while it shows. Every button and back
	 * clear it through dismissDeviceUnsupportedAlertDialogIfShown, so a later call builds a new one.
	 */
	private static AlertDialog unsupportedDeviceAlertDialog = null;
	/**
	 * Builds the dialog only when the static field is empty, so repeated calls while it exists
	 * just show the same dialog again.
	 */
	private static void prepareAndShowAlert(final Activity activity) {
		if (unsupportedDeviceAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					activity);
			alertDialogBuilder.setTitle(MST_ALERT_TITLE);
			alertDialogBuilder.setMessage(MST_ALERT_MESSAGE);
			// Not cancelable, so back and outside touches do not close it by themselves; the key
			// listener below handles back explicitly.
			alertDialogBuilder.setCancelable(FALSE);

			alertDialogBuilder.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back clears the dialog through the shared dismiss method so the static field
					// is reset.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						MST.dismissDeviceUnsupportedAlertDialogIfShown();
					}
					// Returning false leaves the key event unconsumed.
					return false;
				}
			});
			alertDialogBuilder.setPositiveButton(MST_ALERT_POSITIVE_BUTTON_TEXT,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Uses the activity captured from the call that built the dialog to
							// start the mail intent, then clears the dialog.
							MST.prepareAndSendUnsupportedDeviceConfigInfoToDev(activity);
							MST.dismissDeviceUnsupportedAlertDialogIfShown();
						}
					});
			alertDialogBuilder.setNeutralButton(MST_ALERT_NEUTRAL_BUTTON_TEXT,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Persists the flag that processDeviceCompatibility checks, so later
							// calls no longer show the alert.
							MST.setIsUnsupportedDeviceConfigIntimated(activity,
									TRUE);
							MST.dismissDeviceUnsupportedAlertDialogIfShown();
						}
					});
			alertDialogBuilder.setNegativeButton(MST_ALERT_NEGATIVE_BUTTON_TEXT,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only closes the dialog; the flag stays unset, so the alert can
							// appear again on a later processDeviceCompatibility call.
							MST.dismissDeviceUnsupportedAlertDialogIfShown();
						}
					});
			// create alert dialog
			unsupportedDeviceAlertDialog = alertDialogBuilder.create();
		}
		
		// show it
		unsupportedDeviceAlertDialog.show();
	}
	
	/**
	 * Builds the mail text from the stored portrait-ordered size and current density plus Build
	 * fields describing the device.
	 */
	private static void prepareAndSendUnsupportedDeviceConfigInfoToDev(
			Activity activity) {
		String mailBody = "\n\n************* PLEASE DON'T MODIFY BELOW INFO***************"
				+ "\nDIMENSION : "
				+ MST.getCurrentDeviceWidth(activity, TRUE)
				+ "x"
				+ MST.getCurrentDeviceHeight(activity, TRUE)
				+ "\nDENSITY : "
				+ MST.getCurrentDeviceDensity(activity)
				+ "\nDISPLAY : "
				+ Build.DISPLAY
				+ "\nSDK : "
				+ Build.VERSION.SDK_INT
				+ "\nMANUFACTURER : "
				+ Build.MANUFACTURER
				+ "\nMODEL : "
				+ Build.MODEL
				+ "\n\n************* PLEASE DON'T MODIFY ABOVE INFO***************\n\n";
		// ACTION_SEND with type message/rfc822 is the usual way to offer only mail-capable apps.
		// The outcome comes back to the activity's onActivityResult under the request code from
		// MSTConstants.
		Intent intentMail = new Intent(Intent.ACTION_SEND);
		intentMail.putExtra(Intent.EXTRA_EMAIL, MST_SUPPORT_MAIL_RECEPIENT);
		intentMail.putExtra(Intent.EXTRA_SUBJECT, MST_SUPPORT_MAIL_TITLE);
		intentMail.putExtra(Intent.EXTRA_TEXT, mailBody);
		intentMail.setType("message/rfc822");

		// send it
		activity.startActivityForResult(intentMail,
				MSTConstants.REQUEST_CODE_UNSUPPORTED_DEVICE_CONFIG_INTIMATION);
	}
	
	// alert texts
	private static final String MST_ALERT_TITLE = "Warning message!";

	private static final String MST_ALERT_MESSAGE = " doesn't support this device as of now!"
			+ " How would you like to proceed?";

	/**
	 * The three labels below go to the positive, neutral and negative buttons in that order.
	 */
	private static final String MST_ALERT_POSITIVE_BUTTON_TEXT = "Intimate Developer";

	private static final String MST_ALERT_NEUTRAL_BUTTON_TEXT = "Don't disturb!";

	private static final String MST_ALERT_NEGATIVE_BUTTON_TEXT = "Le'me check..";

	private static final String MST_SUPPORT_MAIL_TITLE = "New unsupported device configuration!";

	/**
	 * EXTRA_EMAIL expects an array of recipients, hence String[] rather than one String.
	 */
	private static final String[] MST_SUPPORT_MAIL_RECEPIENT = new String[] { "devfeedback@mail.example" };

	// constants
	private static final String TAG = MST.class.getSimpleName();

	/**
	 * Gates only the verbose logs; the closing log in init is written regardless.
	 */
	private static final Boolean DEBUG = MSTConstants.DEBUG_MST;


	// ////////////////////////////////////////////////////////////////
	// MST APIs
	// ////////////////////////////////////////////////////////////////
	public static int getMSTVariance(Context context) {
		// Falls back to 50 when init has not stored a variance.
		return MST_PSManager.getMSTVariance(context);
	}

	public static int getBaseDeviceWidth(Context context,
			Boolean inPortraitOrientation) {
		// With inPortraitOrientation false the stored height is returned instead, e.g. 800 for a
		// base stored as 480x800.
		return MST_PSManager
				.getBaseDeviceWidth(context, inPortraitOrientation);
	}

	public static int getBaseDeviceHeight(Context context,
			Boolean inPortraitOrientation) {
		return MST_PSManager.getBaseDeviceHeight(context,
				inPortraitOrientation);
	}

	public static float getBaseDeviceDensity(Context context) {
		// Returns 1.0f when no base density has been stored.
		return MST_PSManager.getBaseDeviceDensity(context, 1.0f);
	}

	public static DEVICE_CATEGORY getBaseDeviceCategory(Context context) {
		// Returns RES_320x480 when no base category has been stored.
		return MST_PSManager.getBaseDeviceCategory(context);
	}

	public static int getCurrentDeviceWidth(Context context,
			Boolean inPortraitOrientation) {
		return MST_PSManager.getCurrentDeviceWidth(context,
				inPortraitOrientation);
	}

	public static int getCurrentDeviceHeight(Context context,
			Boolean inPortraitOrientation) {
		return MST_PSManager.getCurrentDeviceHeight(context,
				inPortraitOrientation);
	}

	public static float getCurrentDeviceDensity(Context context) {
		return MST_PSManager.getCurrentDeviceDensity(context, 1.0f);
	}

	public static DEVICE_CATEGORY getCurrentDeviceCategory(Context context) {
		return MST_PSManager.getCurrentDeviceCategory(context);
	}

	public static float getMSTWidthFactor(Context context,
			Boolean inPortraitOrientation) {
		// Current over base in the same orientation: current 720 over base 480 gives 1.5. With no
		// base width stored the getter gives 0, and float division then yields Infinity, or NaN if
		// the current width is 0 too.
		return (float) getCurrentDeviceWidth(context, inPortraitOrientation)
				/ getBaseDeviceWidth(context, inPortraitOrientation);
	}

	public static float getMSTHeightFactor(Context context,
			Boolean inPortraitOrientation) {
		// Same ratio for heights: current 1280 over base 800 gives 1.6.
		return (float) getCurrentDeviceHeight(context, inPortraitOrientation)
				/ getBaseDeviceHeight(context, inPortraitOrientation);
	}

	public static void setIsUnsupportedDeviceConfigIntimated(Context activity,
			Boolean isIntimated) {
		MST_PSManager.setIsUnsupportedDeviceConfigIntimated(activity,
				isIntimated);
	}

	public static Boolean getIsUnsupportedDeviceConfigIntimated(Context activity) {
		return MST_PSManager.getIsUnsupportedDeviceConfigIntimated(activity);
	}

	public static void processDeviceCompatibility(Activity activity,
			Boolean shouldAlertIfUnSupported) {
		// The conditions run left to right and stop at the first false one, so the stored flag and
		// category are read only when alerting was requested.
		if (shouldAlertIfUnSupported
				&& !getIsUnsupportedDeviceConfigIntimated(activity)
				&& getCurrentDeviceCategory(activity) == null) {

			// alert the user
			prepareAndShowAlert(activity);
		}
	}

	public static void dismissDeviceUnsupportedAlertDialogIfShown() {
		if (unsupportedDeviceAlertDialog != null) {
			// Both dismiss and cancel are called on the same dialog before the reference is
			// dropped.
			unsupportedDeviceAlertDialog.dismiss();
			unsupportedDeviceAlertDialog.cancel();
		}
		// Cleared even when already null, so the next prepareAndShowAlert always builds a fresh
		// dialog for the activity passed then.
		unsupportedDeviceAlertDialog = null;
	}

	public static void cleanUpPersistedData(Context context) {
		MST_PSManager.cleanUpDAPref(context);
	}
	
	public static boolean isPhone(Context context) {
		// Defaults to true, i.e. phone, when init has not stored a value.
		return MST_PSManager.getIsPhone(context,true);
	}
}
