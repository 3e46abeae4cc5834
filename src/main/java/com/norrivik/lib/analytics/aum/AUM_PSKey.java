/*
 * Preference key names: the launch counter and the per-key counter prefix.
 */
package com.norrivik.lib.analytics.aum;

final class AUM_PSKey {
	public static final String COUNT_APP_LAUNNCH = "COUNT_APP_LAUNNCH";

	public static final String COUNT_TRACK_ = "COUNT_TRACK_";
	
}
