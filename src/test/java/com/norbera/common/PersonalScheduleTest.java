package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbera.common.Data.UserProfileItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalScheduleTest
{
	/** The entry screen as the app opens it (days 5-7 October); key/value pairs open an entry to edit. */
	private static DateTimeActivity Start(String... edit)
	{
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle extras = new Bundle();
		for(int i = 0; i < edit.length; i += 2) extras.putString(edit[i], edit[i + 1]);
		extras.putBoolean("editing", edit.length > 0);
		NorbeRaLaunchFactory.LaunchURN(from, "urn:norbera:all:pschedule", extras);
		return Robolectric.buildActivity(DateTimeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The editor's rows: 1 title, 2 location, 3 date, 4 start, 5 stop; the field is the row's last view. */
	private static TextView Field(DateTimeActivity a, int row)
	{
		ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		ViewGroup r = (ViewGroup) rows.getChildAt(row);
		return (TextView) r.getChildAt(r.getChildCount() - 1);
	}

	/** Taps a field and presses the picker's OK at the given date or time. */
	private static void Pick(DateTimeActivity a, int row, int first, int second, int third)
	{
		Field(a, row).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		if(dlg instanceof DatePickerDialog) ((DatePickerDialog) dlg).updateDate(first, second, third);
		else ((TimePickerDialog) dlg).updateTime(first, second);
		((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void Tap(DateTimeActivity a, String tag)
	{
		a.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void addEditDeleteAndCancelAnEntry()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		UserProfile up = ApplicationData.GetUserProfile(ctx);
		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();

		// Add: a day after the conference is refused and the first day stays.
		DateTimeActivity a = Start();
		Field(a, 1).setText("Lunch with Ada");
		Field(a, 2).setText("Hall B");
		Pick(a, 3, 2026, 9, 9);
		assertTrue(a.alertDialog.isShowing());
		assertEquals("Monday, October 5, 2026", Field(a, 3).getText().toString());
		Pick(a, 3, 2026, 9, 6);
		Pick(a, 4, 8, 30, 0);
		assertEquals("8:30 AM", Field(a, 4).getText().toString());
		Tap(a, "results:done");
		DateTimeItem item = new DateTimeItem(ctx, up.GetItem("pschedule", "2026-10-06", "08:30"));
		assertEquals("Lunch with Ada", item.GetTitle());
		assertEquals("Hall B", item.GetLocation());
		assertEquals("09:00", item.GetStop());
		assertEquals("PSCHED=2026-10-0608:3009:00", item.GetId());
		assertEquals("true", item.GetPersonal());
		assertEquals(ApplicationData.GetDefine(ctx, "BANNER_COLOR"), item.GetColor());

		// Edit: a new start time replaces the entry under its old key.
		a = Start("date", "2026-10-06", "start", "08:30", "stop", "09:00", "meetingtitle", "Lunch with Ada");
		assertEquals("Lunch with Ada", Field(a, 1).getText().toString());
		Pick(a, 4, 8, 0, 0);
		Tap(a, "results:done");
		up.GetItems("pschedule", null, null, items);
		assertEquals(1, items.size());
		assertEquals("08:00", new DateTimeItem(ctx, items.get(0)).GetStart());

		// Cancel stores nothing; Delete removes the entry.
		a = Start();
		Field(a, 1).setText("Not kept");
		Tap(a, "results:cancel");
		// Delete removes the entry under the key it was opened with, even after a time is changed.
		a = Start("date", "2026-10-06", "start", "08:00", "stop", "09:00");
		Pick(a, 4, 7, 0, 0);
		Tap(a, "results:delete");
		up.GetItems("pschedule", null, null, items);
		assertEquals(0, items.size());
	}

	@Test
	public void dateAndTimeConversionsRoundTrip()
	{
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			Date d = EPUtility.DBDateToDate("2026-12-18");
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
		Context ctx = RuntimeEnvironment.getApplication();
		DateTimeItem item = new DateTimeItem(ctx, new UserProfileItem("pschedule", "2026-10-06", "08:00", "09:30", "Lunch with Ada"));
		assertEquals("Lunch with Ada", item.GetTitle());
		assertEquals("", item.GetLocation());
		assertEquals("true", item.GetPersonal());
		assertEquals("#3A6EA5", item.GetColor());
		assertEquals("PSCHED=2026-10-0608:0009:30", item.GetId());
		assertEquals(480, item.GetStartInt());
		assertEquals(570, item.GetStopInt());
	}
}
