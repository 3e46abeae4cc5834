/*
 * Splits a millisecond or second count into hours, minutes, seconds and milliseconds held in a
 * mutable MyTime. It formats that as zero-padded text and sums a MyTime back to milliseconds or
 * seconds.
 */
package com.norrivik.lib.utils;

import com.norrivik.lib.log.Logger;

public class TimeUtils
{
	private static final String TAG = TimeUtils.class.getSimpleName();

	/**
	 * Plain holder with public fields that are not range-checked, so values set directly may
	 * exceed 59 or 999.
	 */
	public final static class MyTime
	{
		public int	hours;
		public int	minutes;
		public int	seconds;
		public int	miliSec;

		public MyTime()
		{
			super();
		}

		public MyTime( final int a_hrs, final int a_mins, final int a_seconds,
			final int a_milis )
		{
			super();
			this.hours = a_hrs;
			this.minutes = a_mins;
			this.seconds = a_seconds;
			this.miliSec = a_milis;
		}

		/**
		 * true drops the millisecond part, giving "HH:MM:SS"; false returns toString() with
		 * milliseconds.
		 */
		public String toStringVomitMiliSec( boolean a_vomit_mili_sec )
		{
			return a_vomit_mili_sec
				? "" + ( this.hours < 10 ? "0" + this.hours : this.hours ) + ":"
					+ ( this.minutes < 10 ? "0" + this.minutes : this.minutes ) + ":"
					+ ( this.seconds < 10 ? "0" + this.seconds : this.seconds )
				: toString();
		}

		@Override
		public String toString()
		{
			// Hours, minutes and seconds are padded to two digits and milliseconds to three, e.g.
			// 1, 2, 3, 45 gives "01:02:03:045"; values with more digits print in full.
			return "" + ( this.hours < 10 ? "0" + this.hours : this.hours ) + ":"
				+ ( this.minutes < 10 ? "0" + this.minutes : this.minutes ) + ":"
				+ ( this.seconds < 10 ? "0" + this.seconds : this.seconds ) + ":"
				+ ( this.miliSec < 100 ? ( this.miliSec < 10 ? "00" + this.miliSec
					: "0" + this.miliSec ) : this.miliSec );
		}
	}

	/**
	 * Hours are not wrapped at 24. Example: 3723456 ms gives 3723 s, 62 min and 1 h; the
	 * subtractions then leave 456 ms, 3 s and 2 min.
	 */
	public static final MyTime convertMiliSecondsInToMyTime( final long a_mili_seconds )
	{
		long l_milis = a_mili_seconds;
		long l_total_secs = ( l_milis / 1000 );

		long l_total_mins = l_total_secs / 60;
		long l_total_hrs = l_total_mins / 60;

		l_milis = ( l_milis - ( l_total_secs * 1000 ) );
		l_total_secs = ( l_total_secs - ( l_total_mins * 60 ) );
		l_total_mins = ( l_total_mins - ( l_total_hrs * 60 ) );

		return new MyTime( (int) l_total_hrs, (int) l_total_mins, (int) l_total_secs, (int) l_milis );
	}

	public static final MyTime convertSecondsInToMyTime( final long a_seconds )
	{
		return convertMiliSecondsInToMyTime( a_seconds * 1000 );
	}

	public static final long getMyTimeAsMiliSeconds( final MyTime a_time )
	{
		// A null time counts as zero.
		return a_time == null ? 0
			: ( ( a_time.hours * 60 * 60 * 1000 ) + ( a_time.minutes * 60 * 1000 )
				+ ( a_time.seconds * 1000 ) + ( a_time.miliSec ) );
	}

	public static final long getMyTimeAsSeconds( final MyTime a_time )
	{
		return getMyTimeAsMiliSeconds( a_time ) / 1000;
	}

	public static final String getFormattedTextFromSeconds( final long a_seconds )
	{
		Logger.processLog( TAG, "getFormattedTextFromSeconds(" + a_seconds + ")" );
		// Example: 125 seconds becomes 0 h, 2 min, 5 s and prints "00:02:05".
		return TimeUtils.convertSecondsInToMyTime( a_seconds ).toStringVomitMiliSec( true );
	}
}
