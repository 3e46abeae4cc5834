/*
 * Lists the share targets that SSM dispatches on and reports in results.
 */
package com.norrivik.lib.ssm;

public enum SHARE_TARGET {
	MAIL,
	
	DEVICE_DEF_SEND_INTENT
}
