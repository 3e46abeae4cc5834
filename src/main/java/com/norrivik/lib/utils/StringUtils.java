/*
 * Null-tolerant string checks and parsers that fall back to a caller default instead of throwing.
 */
package com.norrivik.lib.utils;

import com.norrivik.lib.log.Logger;

public final class StringUtils
{
	private static final String	TAG	= StringUtils.class.getSimpleName();

	/**
	 * @param a_str2_test
	 *        Which string to test.
	 * @return Returns TRUE(Bool object)-> if a_str2_test is NULL or has zero length.
	 */
	public static Boolean isNullOrEmpty( final String a_str2_test )
	{
		// The result is a boxed Boolean but is never null, so unboxing it in a condition is fine.
		return ( a_str2_test == null || a_str2_test.length() < 1 ) ? true : false;
	}

	public static final int parseIntSafely( final String a_string_const, final int a_def_val )
	{
		int l_returned_val = a_def_val;
		try
		{
			// On null or non-numeric text such as "12a", parseInt throws, the exception is logged
			// and a_def_val is returned.
			l_returned_val = Integer.parseInt( a_string_const );
		}
		catch ( Exception e )
		{
			Logger.processException( TAG, e );
		}
		return l_returned_val;
	}

	public static final boolean parseBooleanSafely( final String a_string_const,
		final boolean a_def_val )
	{
		boolean l_ret_val = a_def_val;
		try
		{
			// parseBoolean gives true only for "true" in any letter case, and false for null or
			// any other text.
			l_ret_val = Boolean.parseBoolean( a_string_const );
		}
		catch ( Exception e )
		{
			Logger.processException( TAG, e );
		}
		return l_ret_val;
	}

}
