/*
 * Plain data holder for a version, a URL, two SHAppInfo lists and a processing flag.
 */
package com.norrivik.lib.icu.model;

import java.util.Vector;

public class SH {
	public int version;
	public String url;
	public Vector<SHAppInfo> appListReleased;
	public Vector<SHAppInfo> appListNewlyReleased;
	public boolean shouldProcess;
}
