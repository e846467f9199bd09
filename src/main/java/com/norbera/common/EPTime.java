package com.norbera.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current date and time, at the conference (LOC_CONF, time zone from define EP_TIME_ZONE) or
 * on the device (LOC_DEVICE).
 */
public class EPTime 
{
	public static final int LOC_CONF = 0;
	public static final int LOC_DEVICE = 1;

	public static final int FORMAT_YYYY_MM_DD = 0;
	public static final int FORMAT_YYYY_MM_DD_HH_MM_SS = 1;
	public static final int FORMAT_MM_DD_YYYY_HH_MM = 2;

	private static final String PATTERNS[] = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy HH:mm"};

	public static TimeZone GetTimeZone(Context context, int loc)
	{
		if (loc == LOC_CONF)
		{
			String zone = ApplicationData.GetDefine(context, "EP_TIME_ZONE");
			if (!zone.equals(""))
				return TimeZone.getTimeZone(zone);
		}
		return TimeZone.getDefault();
	}

	/**
	 * Now in the given place and format, e.g. FORMAT_YYYY_MM_DD gives "2026-10-05".
	 */
	public static String GetDateTime(Context context, int loc, int format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERNS[format], Locale.US);
		sdf.setTimeZone(GetTimeZone(context, loc));
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Minutes since midnight now in the given place, e.g. 9:30 gives 570.
	 */
	public static int GetMinuteOfDay(Context context, int loc)
	{
		Calendar cal = Calendar.getInstance(GetTimeZone(context, loc), Locale.US);
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
	}
}
