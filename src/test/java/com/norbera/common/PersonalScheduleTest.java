package com.norbera.common;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.norbera.common.Data.UserProfileItem;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalScheduleTest
{
	@Test
	public void dateAndTimeConversionsRoundTrip()
	{
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			Date d = EPUtility.DBDateToDate("2026-12-18");
			assertEquals(126, d.getYear());
			assertEquals(11, d.getMonth());
			assertEquals(18, d.getDate());
			String hr = EPUtility.DateToHRDate(d);
			assertEquals("Friday, December 18, 2026", hr);
			assertEquals(hr, EPUtility.DBDateToHRDate("2026-12-18"));
			assertEquals("2026-12-18", EPUtility.HRDateToDBDate(hr));

			// The editor builds its times with a year 1900 too low; only the time of day counts.
			Date t = EPUtility.DBTimeToDate("13:05:00");
			assertEquals(13, t.getHours());
			assertEquals(5, t.getMinutes());
			String hrTime = EPUtility.DateToHRTime(new Date(d.getYear() - 1900, 11, 18, t.getHours(), t.getMinutes()));
			assertEquals("1:05 PM", hrTime);
			assertEquals("13:05", EPUtility.HRTimeToDBTime(hrTime));
			assertEquals("08:00", EPUtility.HRTimeToDBTime(EPUtility.DateToHRTime(EPUtility.DBTimeToDate("08:00"))));

			// What can't be read gives null or "", never a rolled-over value.
			assertNull(EPUtility.DBDateToDate("2026-02-30"));
			assertNull(EPUtility.DBTimeToDate("8"));
			assertEquals("", EPUtility.DBDateToHRDate(""));
			assertEquals("", EPUtility.HRDateToDBDate("2026-12-18"));
			assertEquals("", EPUtility.HRTimeToDBTime("1:05 PM tomorrow"));
		}
		finally
		{
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void plainTextValueReadsBackAsPersonalEntryWithBannerColour()
	{
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		DateTimeItem item = new DateTimeItem(ctx, new UserProfileItem("pschedule", "2026-12-18", "08:00", "09:30", "Lunch with Ada"));
		assertEquals("Lunch with Ada", item.GetTitle());
		assertEquals("", item.GetLocation());
		assertEquals("true", item.GetPersonal());
		assertEquals("#" + ApplicationData.GetDefine(ctx, "BANNER_COLOR"), item.GetColor());
		assertEquals("PSCHED=2026-12-1808:0009:30", item.GetId());
		assertEquals(480, item.GetStartInt());
		assertEquals(570, item.GetStopInt());
	}
}
