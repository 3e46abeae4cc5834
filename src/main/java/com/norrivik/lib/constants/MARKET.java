package com.norrivik.lib.constants;

/**
 * Enum to denote app marketplace.
 * 
 * 
 */
public enum MARKET {
	GOOGLE, AMAZON
}
