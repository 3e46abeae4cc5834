/*
 * Preference key holding the last non-empty URL read from the feed.
 */
package com.norrivik.lib.icu;

final class ICU_PSKey {
	public static final String PREF_KEY_SH_URL ="sh_url_for_future_ref";
}
