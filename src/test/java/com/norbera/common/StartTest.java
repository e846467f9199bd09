/*
 * Runs the main screen through its first jobs: unpacking content on first start, the tab bar,
 * turning the phone, notification URNs, and the tracking post with run counting. Start is shared
 * with the start-rules test. It starts the stub server, builds the screen, waits for the unpack
 * worker if one was started, and then runs the main looper. Tests pause and resume the controller
 * but never destroy it.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.norbera.stubs.StubServer;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs 1-3 from the app's start (the main screen is never destroyed: that exits the process).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * Returns the controller rather than the screen, so callers can pause, resume or send new
	 * intents.
	 */
	static ActivityController<MainActivity> Start(Intent intent) throws Exception
	{
		StubServer.Start();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// The worker field is null when no unpack was needed, and then there is nothing to join.
		if(c.get().expensiveOperationThread != null)
			c.get().expensiveOperationThread.join();
		// Idling after the join applies whatever the worker posted to the main thread before any
		// assert runs.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void firstStartUnpacksAndShowsTabs() throws Exception
	{
		ActivityController<MainActivity> c = Start(new Intent(Intent.ACTION_MAIN));
		MainActivity main = c.get();
		File conf = new File(main.getFilesDir(), "conf2026");
		assertNotNull(main.expensiveOperationThread);
		assertTrue(new File(conf, "manifest.xml").isFile());
		assertTrue(new File(conf, "content.db").isFile());
		assertNotNull(ApplicationData.GetTable(main, "speakers"));

		TextView now = main.getWindow().getDecorView().findViewWithTag("tab:0");
		TextView speakers = main.getWindow().getDecorView().findViewWithTag("tab:2");
		assertEquals("Now", now.getText().toString());
		assertTrue(now.isSelected());
		// A seventh tab is looked up again after the turn to show the bar survived.
		assertNotNull(main.getWindow().getDecorView().findViewWithTag("tab:6"));
		speakers.performClick();
		assertTrue(speakers.isSelected() && !now.isSelected());
		assertEquals(SpeakerListViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// turning the phone keeps the main screen (recreating it would end the process)
		Configuration land = new Configuration(main.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Swapping width and height models turning from portrait to landscape.
		land.screenWidthDp = land.screenHeightDp;
		land.screenHeightDp = main.getResources().getConfiguration().screenWidthDp;
		ActivityInfo info = main.getPackageManager().getActivityInfo(main.getComponentName(), 0);
		// Every field the turn changes must be declared as handled by the activity; any other
		// changed field would make Android recreate it.
		assertEquals(0, main.getResources().getConfiguration().diff(land) & ~info.configChanges);
		c.configurationChange(land);
		// Same instance, so tab selection and views carry over unchanged.
		assertSame(main, c.get());
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, main.getResources().getConfiguration().orientation);
		assertTrue(speakers.isSelected() && main.getWindow().getDecorView().findViewWithTag("tab:6") != null);

		// a later start does not unpack, unless the bundled manifest is newer
		assertNull(Start(new Intent(Intent.ACTION_MAIN)).get().expensiveOperationThread);
		FileWriter w = new FileWriter(new File(conf, "manifest.xml"));
		// Rewriting the unpacked manifest with version 0 makes the bundled one newer, so the next
		// start unpacks again.
		w.write("<manifest version=\"0\"></manifest>");
		w.close();
		assertNotNull(Start(new Intent(Intent.ACTION_MAIN)).get().expensiveOperationThread);
	}

	@Test
	public void notificationOpensUrn() throws Exception
	{
		Intent cold = new Intent(Intent.ACTION_MAIN).putExtra("event", "NotificationPressed").putExtra("urn", "urn:norbera:all:speakers:id:p1");
		ActivityController<MainActivity> c = Start(cold);
		ShadowActivity main = shadowOf(c.get());
		Intent opened = main.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("urn:norbera:all:speakers:id:p1", opened.getDataString());
		// A cold notification press starts exactly one activity.
		assertNull(main.getNextStartedActivity());

		c.newIntent(new Intent().putExtra("event", "NotificationPressed").putExtra("urn", "urn:norbera:all:speakers:list:"));
		assertEquals(SpeakerListViewActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
		c.newIntent(new Intent().putExtra("urn", "urn:norbera:all:speakers:list:"));
		// Without the "NotificationPressed" event, the URN extra starts nothing.
		assertNull(main.getNextStartedActivity());
	}

	@Test
	public void trackingPostedOnceAndRunsCounted() throws Exception
	{
		StubServer.Start();
		StubServer.ResetTracking();
		// The first post fails, so the retry on resume can be checked.
		StubServer.SetTrackingFails(true);
		ActivityController<MainActivity> c = Start(new Intent(Intent.ACTION_MAIN));
		MainActivity main = c.get();
		UserProfile up = ApplicationData.GetUserProfile(main);
		WaitForReply(main, 1, false);
		assertFalse(up.ItemExists(main, "app", "tracked", "download"));

		// the failed post is sent again on the next resume; success marks it tracked
		StubServer.SetTrackingFails(false);
		up.AddWithSystem(main, "app", "login", "", "u1");
		c.pause().resume();
		WaitForReply(main, 2, true);
		// Index 1 is the retried post; index 0 was the failed one.
		assertEquals("download", StubServer.GetTrackingPosts().get(1).get("type"));
		assertEquals("conf2026", StubServer.GetTrackingPosts().get(1).get("confid"));
		c.pause().resume();
		// The wait gives a third resume time to post; the count stays 2 because the item is now
		// tracked.
		Thread.sleep(300);
		assertEquals(2, StubServer.GetTrackingPosts().size());
		assertEquals("2", up.GetItem("app", "count", "").GetVal());

		// pause adds the time since resume
		up.AddWithSystem(main, "app", "start", "", String.valueOf(Long.parseLong(UserProfile.GetTime(main)) - 600));
		c.pause();
		int runtime = Integer.parseInt(up.GetItem("app", "runtime", "").GetVal());
		assertTrue(runtime >= 600 && runtime < 605);
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 seconds, for enough posts and, when bTracked, the
	 * tracked item. A final 100 ms wait lets any extra post show up in the exact count check.
	 */
	private static void WaitForReply(MainActivity main, int posts, boolean bTracked) throws Exception
	{
		UserProfile up = ApplicationData.GetUserProfile(main);
		for(int i = 0; i < 100; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			if(StubServer.GetTrackingPosts().size() >= posts && (!bTracked || up.ItemExists(main, "app", "tracked", "download")))
				break;
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(posts, StubServer.GetTrackingPosts().size());
	}
}
