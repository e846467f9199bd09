/*
 * Covers three start-up rules: which strings the numeric check accepts, how the main screen adds
 * run time from a stored start stamp, and which screen or action each URN launches. The run-time
 * test uses the main-screen starter from the start test, so the stub server is running and the
 * content is unpacked before the profile is touched. URN checks read the intent each launch
 * recorded on a plain activity.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest
{
	@Test
	public void isNumericTakesDigitsOnly()
	{
		assertTrue(NorbeRaBaseMain2.isNumeric("1700000000"));
		// The empty string passes, so the check only rejects non-digit characters, a minus sign
		// among them.
		assertTrue(NorbeRaBaseMain2.isNumeric(""));
		assertFalse(NorbeRaBaseMain2.isNumeric("-5"));
		assertFalse(NorbeRaBaseMain2.isNumeric("12a"));
	}

	@Test
	public void runTimeKeepsOnlySpansUnderThirtyDays() throws Exception
	{
		ActivityController<MainActivity> c = StartTest.Start(new Intent(Intent.ACTION_MAIN));
		MainActivity main = c.get();
		UserProfile up = ApplicationData.GetUserProfile(main);
		long now = Long.parseLong(UserProfile.GetTime(main));
		// in the future and past 30 days are dropped
		long[] starts = { now + 10, now - 2592000 - 10, now - 2591000 };
		for(long start : starts)
		{
			up.AddWithSystem(main, "app", "start", "", String.valueOf(start));
			// Each pause reads the stamp just written, but only the third span, 2591000 seconds,
			// is added.
			c.pause();
			c.resume();
		}
		int runtime = Integer.parseInt(up.GetItem("app", "runtime", "").GetVal());
		// The upper bound leaves a few seconds for time passing while the test runs.
		assertTrue(runtime >= 2591000 && runtime < 2591005);
	}

	@Test
	public void urnsRouteToScreens()
	{
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(SpeakerListViewActivity.class.getName(), Launch(from, "urn:norbera:all:speakers:list:").getComponent().getClassName());
		Intent agenda = Launch(from, "urn:norbera:all:agenda:list:");
		assertEquals(GlobalSearchActivity2.class.getName(), agenda.getComponent().getClassName());
		assertEquals("agenda", agenda.getStringExtra("table"));
		// A search URN with an empty table part passes an empty table extra.
		assertEquals("", Launch(from, "urn:norbera:all:search::").getStringExtra("table"));
		assertEquals(HomeCustomIntHtmlViewActivity.class.getName(), Launch(from, "urn:norbera:all:home::").getComponent().getClassName());
		Intent entry = Launch(from, "urn:norbera:all:pschedule::");
		assertEquals("2026-10-05", entry.getStringExtra("startDate"));
		// The schedule URN carries a fixed start-date extra and an empty date extra.
		assertEquals("", entry.getStringExtra("date"));

		// screens not in the app, and links, get ACTION_VIEW
		Intent session = Launch(from, "urn:norbera:all:agenda:id:s1");
		assertEquals(Intent.ACTION_VIEW, session.getAction());
		// With no component set, the system picks the target for this view intent.
		assertNull(session.getComponent());
		assertEquals("urn:norbera:all:agenda:id:s1", session.getDataString());
		assertEquals("http://example.com/a", Launch(from, "http://example.com/a").getDataString());
		NorbeRaLaunchFactory.LaunchPhone(from, "+1 555");
		Intent dial = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("+1 555", dial.getData().getSchemeSpecificPart());
	}

	private static Intent Launch(Activity from, String urn)
	{
		NorbeRaLaunchFactory.LaunchURN(from, urn);
		return shadowOf(from).getNextStartedActivity();
	}
}
