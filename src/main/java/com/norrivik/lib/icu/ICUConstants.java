package com.norrivik.lib.icu;

public final class ICUConstants {

	/**
	 * To print or not to print debug logs for ICU classes.
	 * 
	 */

	public static final Boolean DEBUG_ICU = Boolean.FALSE;
}
