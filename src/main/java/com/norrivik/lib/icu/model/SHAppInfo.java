package com.norrivik.lib.icu.model;

/**
 * Plain data holder; strings start null, flags false, ints zero until assigned.
 */
public class SHAppInfo {
	public String packageName;
	public String appName;
	public String appIconLink;
	public String marketLinkGooglePlay;
	public String marketLinkAmazon;
	public String description;
	public int version; //The version of the app within a package!
	public String category;
	public boolean isNewlyReleased;
	public boolean shouldProcess;
	public int notificationId;
}
