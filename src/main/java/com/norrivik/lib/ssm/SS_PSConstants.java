package com.norrivik.lib.ssm;

/**
 * Common class to be used globally,
 *  to define common static values.
 */
public final class SS_PSConstants {
	
	/**
	 * Set to true to enforce this module to output debug messages.
	 */
	public static final Boolean DEBUG_MST = Boolean.FALSE;

	
    /**
     * Constants are declared in the same order as the DEVICE_DIMEN rows, so ordinal() is the row
     * index. For example, RES_480x800.ordinal() is 2, giving {480, 800}.
     */
    public enum DEVICE_CATEGORY {
    	RES_240x320,
    	RES_320x480,
    	RES_480x800,
    	RES_480x854,
    	RES_600x1024,
    	RES_720x1280,
    	RES_800x1280,
    }
    
    /**
     * Rows hold {short side, long side}. Portrait width is index 0 (480) and landscape width is
     * index 1 (800).
     */
    public enum APP_ORIENTATION {
    	FREEZE_TO_PORTRAIT,
    	FREEZE_TO_LANDSCAPE,
    	FREE,
    }

    /**
     * Default valued used to assume variance in the compare of resolution.
     */
    public static final int DEFAULT_VARIANCE = 50;
    
    
    /**
     * Index to specify the height for the resolution recorded for landscape of the device.
     */
    static final int INDEX_OF_HEIGHT_FOR_LAND = 0;
    
    /**
     * Index to specify the width for the resolution recorded for landscape of the device.
     */
    static final int INDEX_OF_WIDTH_FOR_LAND = 1;
    
    /**
     * Index to specify the height for the resolution recorded for portrait of the device. 
	 */
	static final int INDEX_OF_HEIGHT_FOR_PORT = 1;
    
    /**
     * Index to specify the width for the resolution recorded for portrait of the device.
     */
    static final int INDEX_OF_WIDTH_FOR_PORT = 0;

    /*
     * DEVICE RESOLUTION dimensions for the reference.
     * 
     * NOTE: DO NOT CHANGE THEIR SEQUENCE OF ENTRY!
     * 
     */
    static final int[][] DEVICE_DIMEN = new int[][]{
		{240, 320},
		{320, 480},
		{480, 800},
		{480, 854},
		{600, 1024},
		{720, 1280},
		{800, 1280},
	};

	/**
	 * Kept distinct from SSM's request codes 2013 to 2015.
	 */
	public static final int REQUEST_CODE_UNSUPPORTED_DEVICE_CONFIG_INTIMATION = 888;
	
}
