/*
 * Reports network availability and reads device identifiers through Android system services.
 * getIsInternetConnectionAvailable tries Wi-Fi, then mobile, then whatever network is active, and
 * stops at the first one that is connected. getDeviceUniqueId prefers the Wi-Fi MAC address and
 * falls back to the telephony device ID when that is null or empty.
 */
package com.norrivik.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.norrivik.lib.log.Logger;

public final class NetworkUtils
{
	/**
	 * Connect timeout in milliseconds (45 * 1000 = 45000); ImageLoaderAsyncTask passes it to
	 * URLConnection.setConnectTimeout.
	 */
	public static final int	SOCKET_CONNECTION_TIMEOUT_DURATION	= 45 * 1000;
	private static final String	TAG									= NetworkUtils.class
																				.getSimpleName();

	@Deprecated
	public static final boolean getIsInternetConnectionAvailable( final Context a_context )
	{
		boolean l_result = false;
		final ConnectivityManager l_connectivity_manager = (ConnectivityManager) a_context
			.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo l_network_info = l_connectivity_manager
			.getNetworkInfo( ConnectivityManager.TYPE_WIFI );

		// Each later branch runs only if the earlier network type is missing or not CONNECTED; a
		// null NetworkInfo counts as not connected.
		if ( l_network_info != null && l_network_info.getState() == NetworkInfo.State.CONNECTED )
		{
			l_result = true;
			Logger.processLog( TAG, "getIsInternetConnectionAvailable():Yes(TYPE_WIFI)" );
		}
		else
		{
			l_network_info = l_connectivity_manager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
			if ( l_network_info != null && l_network_info.getState() == NetworkInfo.State.CONNECTED )
			{
				l_result = true;
				Logger.processLog( TAG, "getIsInternetConnectionAvailable():Yes(TYPE_MOBILE)" );
			}
			else
			{
				// Last check, for network types other than Wi-Fi and mobile; with no active
				// network the result stays false.
				l_network_info = l_connectivity_manager.getActiveNetworkInfo();
				if ( l_network_info != null && l_network_info.isConnected() )
				{
					l_result = true;
					Logger.processLog( TAG, "getIsInternetConnectionAvailable():Yes(Some other type..)" );
				}
			}
		}

		return l_result;
	}

	public static final String getDeviceUniqueId( final Context a_context )
	{
		String l_resulted_id = null;

		if ( StringUtils.isNullOrEmpty( l_resulted_id ) )
		{
			l_resulted_id = getDeviceMacAddress( a_context );
			// An empty MAC string is treated like null, so the telephony ID is used instead.
			l_resulted_id = StringUtils.isNullOrEmpty( l_resulted_id )
				? getDeviceTelephonyId( a_context ) : l_resulted_id;
		}

		return l_resulted_id;
	}

	public static final String getDeviceMacAddress( final Context a_context )
	{
		String l_resulted_mac_addr = null;
		try
		{
			final WifiManager l_wifi_manager = (WifiManager) a_context
				.getSystemService( Context.WIFI_SERVICE );
			final WifiInfo l_wifi_info = l_wifi_manager.getConnectionInfo();
			// Null when there is no connection info; any exception from the service lookup is
			// printed and null is returned.
			l_resulted_mac_addr = l_wifi_info == null ? null : l_wifi_info.getMacAddress();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return l_resulted_mac_addr;
	}

	public static final String getDeviceTelephonyId( final Context a_context )
	{
		String l_resulted_device_id = null;
		final TelephonyManager l_telephonyManager = (TelephonyManager) a_context
			.getSystemService( Context.TELEPHONY_SERVICE );
		// Failures here are not caught, so an exception from the telephony lookup reaches the
		// caller.
		l_resulted_device_id = l_telephonyManager.getDeviceId();

		return l_resulted_device_id;
	}
}
