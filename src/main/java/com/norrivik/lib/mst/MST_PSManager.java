/*
 * Gives each MST setting a typed setter and getter over MST_PSPref, pairing it with its key from
 * MST_PSKey and a fallback value for reads. It adds a few rules on top: the variance is raised to
 * at least 50, categories are stored by enum name and skipped when null, and width and height
 * getters swap keys when landscape values are asked for. MST.init calls initDAPref before any
 * save, and all later reads come from what was stored then.
 */
package com.norrivik.lib.mst;

import static java.lang.Boolean.FALSE;

import android.content.Context;
import android.util.Log;

import com.norrivik.lib.mst.MSTConstants.DEVICE_CATEGORY;

/**
 * 
 * Stores and reads the MST settings through MST_PSPref.
 * 
 */
final class MST_PSManager {

	// ////////////////////////////////////////////////////////////////
	// DAPref APIs
	// ////////////////////////////////////////////////////////////////
	public static void initDAPref(Context context) {
		if (DEBUG) {
			Log.d(TAG, "initDAPref(), Initizializing DAPref for the app!");
		}

		// MST.init runs this before every setter call it makes.
		MST_PSPref.init(context);
	}
	public static void setIsPhone(Context context, boolean isPhone) {
		MST_PSPref
				.saveBoolean(context, MST_PSKey.PREF_KEY_MST_IS_PHONE, isPhone);
	}

	/**
	 * defValue is returned when no phone flag has been stored; MST.isPhone passes true.
	 */
	public static boolean getIsPhone(Context context, boolean defValue) {
		return MST_PSPref.retrieveBoolean(context,
				MST_PSKey.PREF_KEY_MST_IS_PHONE, defValue);
	}

	public static void setBaseDeviceDensity(Context context,
			float baseDeviceDensity) {
		MST_PSPref.saveFloat(context,
				MST_PSKey.PREF_KEY_BASE_DEVICE_DENSITY, baseDeviceDensity);
	}

	public static float getBaseDeviceDensity(Context context, float defValue) {
		return MST_PSPref
				.retrieveFloat(context,
						MST_PSKey.PREF_KEY_BASE_DEVICE_DENSITY, defValue);
	}

	public static void setCurrentDeviceDensity(Context context,
			float currentDeviceDensity) {
		MST_PSPref.saveFloat(context,
				MST_PSKey.PREF_KEY_CURRENT_DEVICE_DENSITY, currentDeviceDensity);
	}

	public static float getCurrentDeviceDensity(Context context,
			float defValue) {
		return MST_PSPref
				.retrieveFloat(context,
						MST_PSKey.PREF_KEY_CURRENT_DEVICE_DENSITY, defValue);
	}

	public static void setBaseDeviceCategory(Context context,
			DEVICE_CATEGORY baseDeviceCategory) {
		// A null category is not written, so a value saved by an earlier init stays in place.
		if (baseDeviceCategory != null) {
			MST_PSPref
					.saveString(context, MST_PSKey.PREF_KEY_BASE_DEVICE_CATEGORY,
							baseDeviceCategory.name());
		}
	}

	public static DEVICE_CATEGORY getBaseDeviceCategory(Context context) {
		// Stored as the enum name and rebuilt with valueOf, so renaming a constant makes old
		// stored names fail with IllegalArgumentException; RES_320x480 is the fallback when
		// nothing is stored.
		return DEVICE_CATEGORY.valueOf(MST_PSPref.retrieveString(context,
				MST_PSKey.PREF_KEY_BASE_DEVICE_CATEGORY,
				DEVICE_CATEGORY.RES_320x480.name()));
	}

	public static void setBaseDeviceWidth(Context context, int baseDeviceWidth) {
		MST_PSPref
				.saveInt(context, MST_PSKey.PREF_KEY_BASE_DEVICE_WIDTH, baseDeviceWidth);
	}

	public static int getBaseDeviceWidth(Context context,
			Boolean inPortraitOrientation) {
		// Landscape is derived by reading the opposite key: stored 480x800 gives width 800 when
		// inPortraitOrientation is false. 0 is returned when nothing is stored.
		return inPortraitOrientation ? MST_PSPref.retrieveInt(context,
				MST_PSKey.PREF_KEY_BASE_DEVICE_WIDTH, 0)
				: MST_PSPref.retrieveInt(context,
						MST_PSKey.PREF_KEY_BASE_DEVICE_HEIGHT, 0);
	}

	public static void setBaseDeviceHeight(Context context,
			int baseDeviceHeight) {
		MST_PSPref
				.saveInt(context, MST_PSKey.PREF_KEY_BASE_DEVICE_HEIGHT, baseDeviceHeight);
	}

	public static int getBaseDeviceHeight(Context context,
			Boolean inPortraitOrientation) {
		return inPortraitOrientation ? MST_PSPref.retrieveInt(context,
				MST_PSKey.PREF_KEY_BASE_DEVICE_HEIGHT, 0)
				: MST_PSPref.retrieveInt(context,
						MST_PSKey.PREF_KEY_BASE_DEVICE_WIDTH, 0);
	}
	
	public static void setCurrentDeviceCategory(Context context,
			DEVICE_CATEGORY currentDeviceCategory) {
		if (currentDeviceCategory != null) {
			MST_PSPref.saveString(context,
					MST_PSKey.PREF_KEY_CURRENT_DEVICE_CATEGORY,
					currentDeviceCategory.name());
		}
	}

	public static DEVICE_CATEGORY getCurrentDeviceCategory(Context context) {
		return DEVICE_CATEGORY.valueOf(MST_PSPref.retrieveString(context,
				MST_PSKey.PREF_KEY_CURRENT_DEVICE_CATEGORY,
				DEVICE_CATEGORY.RES_320x480.name()));
	}

	public static void setCurrentDeviceWidth(Context context,
			int currentDeviceWidth) {
		MST_PSPref.saveInt(context,
				MST_PSKey.PREF_KEY_CURRENT_DEVICE_WIDTH, currentDeviceWidth);
	}

	public static int getCurrentDeviceWidth(Context context,
			Boolean inPortraitOrientation) {
		return inPortraitOrientation ? MST_PSPref.retrieveInt(context,
				MST_PSKey.PREF_KEY_CURRENT_DEVICE_WIDTH, 0)
				: MST_PSPref.retrieveInt(context,
						MST_PSKey.PREF_KEY_CURRENT_DEVICE_HEIGHT, 0);
	}

	public static void setCurrentDeviceHeight(Context context,
			int currentDeviceHeight) {
		MST_PSPref.saveInt(context,
				MST_PSKey.PREF_KEY_CURRENT_DEVICE_HEIGHT, currentDeviceHeight);
	}

	public static int getCurrentDeviceHeight(Context context,
			Boolean inPortraitOrientation) {
		return inPortraitOrientation ? MST_PSPref.retrieveInt(context,
				MST_PSKey.PREF_KEY_CURRENT_DEVICE_HEIGHT, 0)
				: MST_PSPref.retrieveInt(context,
						MST_PSKey.PREF_KEY_CURRENT_DEVICE_WIDTH, 0);
	}

	public static void setMSTVariance(Context context, int variance) {
		// minimum variance is set to 50
		variance = variance < MSTConstants.DEFAULT_VARIANCE ? MSTConstants.DEFAULT_VARIANCE
				: variance;

		// commit
		MST_PSPref.saveInt(context, MST_PSKey.PREF_KEY_MST_VARIANCE,
				variance);
	}

	public static int getMSTVariance(Context context) {
		// 50 is returned when no variance has been stored.
		return MST_PSPref.retrieveInt(context, MST_PSKey.PREF_KEY_MST_VARIANCE,
				MSTConstants.DEFAULT_VARIANCE);
	}

	public static void setIsUnsupportedDeviceConfigIntimated(Context context,
			Boolean isIntimated) {
		MST_PSPref.saveBoolean(context,
				MST_PSKey.PREF_KEY_IS_UNSUPPORTED_DEVICE_CONFIG_INTIMATED, isIntimated);
	}

	public static Boolean getIsUnsupportedDeviceConfigIntimated(
			Context context) {
		// Reads FALSE until a value is stored, so the unsupported-device alert is allowed on a
		// fresh install.
		return MST_PSPref.retrieveBoolean(context,
				MST_PSKey.PREF_KEY_IS_UNSUPPORTED_DEVICE_CONFIG_INTIMATED, FALSE);
	}

	public static final void cleanUpDAPref(Context context) {
		MST_PSPref.cleanUp(context);
	}

	// ////////////////////////////////////////////////////////////////
	// MST Constants
	// ////////////////////////////////////////////////////////////////
	private static final String TAG = MST_PSManager.class.getSimpleName();
	/**
	 * Only gates the log in initDAPref.
	 */
	private static final Boolean DEBUG = MSTConstants.DEBUG_MST;
}
