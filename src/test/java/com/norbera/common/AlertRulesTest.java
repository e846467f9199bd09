/*
 * Checks the alert database's rules on a local copy that each case rebuilds: alerts and banners
 * show only while the current time lies inside their start and stop, and a newer database replaces
 * the current one only when its version is higher. An accepted swap stores the version in the user
 * profile and tells the observers once. A lower version or a file that is not a database is
 * refused, and the old rows stay. Alerts writes the rows, R shapes one row, and At builds
 * conference-local times relative to today.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertRulesTest
{
	Context c = RuntimeEnvironment.getApplication();

	/** The local alert database: the asset's tables with these rows {id, type, start, stop, icon}. */
	static void Alerts(Context c, int version, String[]... rows)
	{
		// The asset is copied first so the tables exist, then its own rows are deleted so that
		// only the test's rows can show, and the version is set so that updates are compared
		// against it.
		String path = ApplicationData.GetLocalPath(c, "alert.jet");
		EPUtility.CopyAssetToFile(c, "data/alert.jet", path);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM alert");
		db.execSQL("UPDATE version SET version = ?", new Object[] {version});
		// The SQL binds the row's five values to the plain ? marks in order, and ?1 reuses the id,
		// so each name is "T-" plus the id, which is the text the assertions look for in the HTML.
		for (String[] r : rows)
			db.execSQL("INSERT INTO alert (alertid, name, type, start, stop, icon, url, img) VALUES (?, 'T-' || ?1, ?, ?, ?, ?, 'x', 'urn:norbera:all:file:res:banner_sponsor')", r);
		db.close();
	}

	/**
	 * Icon is optional and defaults to "" so that every row has five values for the five bound
	 * marks.
	 */
	static String[] R(String id, String type, String start, String stop, String... icon)
	{
		return new String[] {id, type, start, stop, icon.length > 0 ? icon[0] : ""};
	}

	/** Conference-local "YYYY-MM-DD HH:MM:00", days from today at minute of day. */
	static String At(Context c, int days, int minute)
	{
		// The date is formatted in the conference time zone, so "today" matches the time the
		// database checks against; minute 570 gives " 09:30:00".
		Calendar cal = Calendar.getInstance(EPTime.GetTimeZone(c, EPTime.LOC_CONF));
		cal.add(Calendar.DAY_OF_YEAR, days);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		f.setTimeZone(cal.getTimeZone());
		return f.format(cal.getTime()) + String.format(Locale.US, " %02d:%02d:00", minute / 60, minute % 60);
	}

	@Test
	public void alertsAndNoticesShowOnlyInsideTheirTimeWindow()
	{
		int m = EPTime.GetMinuteOfDay(c, EPTime.LOC_CONF);
		// Near midnight, m±2 would leave the day and At would write times such as 24:01, so the
		// test is skipped there; 1439 is the day's last minute.
		assumeTrue(m > 2 && m < 1436);
		String[] types = {"alert", "pdf"};
		for (String t : types)
		{
			// Only span and began contain now; later starts after now, ended has already stopped,
			// past and future are whole days away, and nostop has no stop and must stay hidden.
			Alerts(c, 1, R("span", t, At(c, -1, 0), At(c, 1, 0)), R("began", t, At(c, 0, m - 2), At(c, 0, m + 2)),
					R("later", t, At(c, 0, m + 2), At(c, 0, 1439)), R("ended", t, At(c, -1, 0), At(c, 0, m - 2)),
					R("past", t, At(c, -3, 0), At(c, -1, 1439)), R("future", t, At(c, 1, 0), At(c, 2, 0)),
					R("nostop", t, At(c, -1, 0), ""));
			AlertDbData d = new AlertDbData();
			d.Setup(c);
			// Rows of type "alert" come back as items and rows of type "pdf" as banners.
			String html = t.equals("alert") ? d.GetAlertItemsAsHtmlFragment(c) : d.GetAlertBannersAsHtmlFragment(c, null);
			assertTrue(html, html.contains("T-span") && html.contains("T-began"));
			for (String out : new String[] {"later", "ended", "past", "future", "nostop"})
				assertFalse(out, html.contains("T-" + out));
		}
	}

	@Test
	public void newerVersionIsStoredAndToldOthersOnlySwappedInvalidRefused() throws Exception
	{
		UserProfile up = ApplicationData.GetUserProfile(c);
		String dir = ApplicationData.GetLocalPath(c, "");
		int[] told = {0};
		AlertDbData d = new AlertDbData();
		d.addObserver((o, arg) -> told[0]++);
		Alerts(c, 3, R("a", "alert", At(c, -1, 0), At(c, 1, 0)));
		d.Setup(c);
		assertEquals(1, told[0]);
		assertEquals("3", up.GetItem("alert", "version", "").GetVal());

		// Version 2 is lower than the stored 3, so nothing is told and the stored version stays.
		Alerts(c, 2, R("b", "alert", At(c, -1, 0), At(c, 1, 0)));
		d.UrlFileUpdate(c, "u", dir, "alert.jet");
		assertEquals(1, told[0]);
		assertEquals("3", up.GetItem("alert", "version", "").GetVal());

		Alerts(c, 4, R("c", "alert", At(c, -1, 0), At(c, 1, 0)));
		d.UrlFileUpdate(c, "u", dir, "alert.jet");
		assertEquals(2, told[0]);
		assertEquals("4", up.GetItem("alert", "version", "").GetVal());

		FileOutputStream bad = new FileOutputStream(dir + "bad.jet");
		bad.write("not a database".getBytes());
		bad.close();
		// Garbage is refused and the open database still serves row c, with no extra notice.
		assertFalse(d.ReOpenDatabase(c, dir, "bad.jet"));
		assertTrue(d.GetAlertItemsAsHtmlFragment(c).contains("T-c"));
		assertEquals(2, told[0]);
	}
}
