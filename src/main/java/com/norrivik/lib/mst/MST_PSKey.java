/*
 * Names the preference keys MST_PSManager stores each MST setting under; changing a value leaves
 * data saved under the old name unread.
 */
package com.norrivik.lib.mst;

final class MST_PSKey {

	// keys
	public static final String PREF_KEY_MST_IS_PHONE = "IS_PHONE";
	
	public static final String PREF_KEY_BASE_DEVICE_DENSITY = "base_device_density";

	public static final String PREF_KEY_BASE_DEVICE_CATEGORY = "base_device_category";

	public static final String PREF_KEY_BASE_DEVICE_WIDTH = "base_device_width";

	public static final String PREF_KEY_BASE_DEVICE_HEIGHT = "base_device_height";

	public static final String PREF_KEY_CURRENT_DEVICE_DENSITY = "current_device_density";

	public static final String PREF_KEY_CURRENT_DEVICE_CATEGORY = "current_device_category";

	public static final String PREF_KEY_CURRENT_DEVICE_WIDTH = "current_device_width";

	public static final String PREF_KEY_CURRENT_DEVICE_HEIGHT = "current_device_height";

	/**
	 * getMSTVariance falls back to 50 when nothing is stored under this key.
	 */
	public static final String PREF_KEY_MST_VARIANCE = "mst_varience";

	public static final String PREF_KEY_IS_UNSUPPORTED_DEVICE_CONFIG_INTIMATED = "is_unsupported_device_config_intimated";
}
