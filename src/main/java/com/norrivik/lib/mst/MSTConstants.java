package com.norrivik.lib.mst;

/**
 * The enum order and the DEVICE_DIMEN row order must stay in step.
 */
public final class MSTConstants {

	// PUBLIC
	public static final int REQUEST_CODE_UNSUPPORTED_DEVICE_CONFIG_INTIMATION = 888;
	/**
	 * Used as the lower bound in setMSTVariance and as the value returned when no variance is
	 * stored.
	 */
	public static final int DEFAULT_VARIANCE = 50;

	public static enum APP_ORIENTATION {
		FREEZE_TO_PORTRAIT, FREEZE_TO_LANDSCAPE, FREE;
	}

	/**
	 * The declaration order is also the match priority used when categorizing.
	 */
	public static enum DEVICE_CATEGORY {
		RES_240x320, RES_320x480, RES_480x800, RES_480x854, RES_600x1024, RES_720x1280, RES_800x1280;
	}

	// PRIVATE
	static final int INDEX_OF_WIDTH_FOR_PORT = 0, INDEX_OF_HEIGHT_FOR_PORT = 1,
			INDEX_OF_WIDTH_FOR_LAND = 1, INDEX_OF_HEIGHT_FOR_LAND = 0;

	public static final Boolean DEBUG_MST = Boolean.FALSE;
	/**
	 * Each row is {width, height} in portrait, indexed by DEVICE_CATEGORY ordinal.
	 */
	static final int[][] DEVICE_DIMEN = {

		// DIMENSIONS FOR PORTRAIT ORIENTATION !
		{ 240, 320 }, // 240x320
				{ 320, 480 }, // 320x480
				{ 480, 800 }, // 480x800
				{ 480, 854 }, // 480x854
				{ 600, 1024 }, // 600x1024
				{ 720, 1280 }, // 720x1280
				{ 800, 1280 }, // 800x1280
	};
	
	// models always treated as phones
	public static final String[] EXCEPTIONAL_MODEL_NAMES_OF_PHONES = new String[] {
		
	};
	
	// models always treated as tablets
	public static final String[] EXCEPTIONAL_MODEL_NAMES_OF_TABLETS = new String[] {
		
	};
}
