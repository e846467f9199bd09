/*
 * Drives the search screens through Robolectric. Each test builds a screen from an Intent whose
 * extras carry the table, title, search term and URN, lets the main looper run so the search can
 * finish, and reads the expandable list adapter back as one line of groups and child ids. Every
 * step that starts a search is followed by Run before Groups reads the adapter. The tests cover
 * searching all tables, the filter popover and action bar of the advanced search, and the
 * single-table second screen.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norbera.common.Adapter.GlobalSearchAdapter;
import com.norbera.common.View.SpeakerItemView;
import com.norbera.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

// jobs 10, 11, 20: the search screens started by their Intent on the bundled content
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchJobsTest
{
	/**
	 * All four extras are put even when null. setup() takes the activity through create, start and
	 * resume, and Run then lets the queued search work finish.
	 */
	private static <T extends EPBaseListActivity> T Start(Class<T> cls, String table, String title, String search, String url)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("table", table);
		intent.putExtra("title", title);
		intent.putExtra("search", search);
		intent.putExtra("url", url);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		Run();
		return activity;
	}

	private static void Run()
	{
		// Advances the paused main looper by two seconds of simulated time, so tasks posted or
		// delayed within that window run; tasks due later stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void Search(EPBaseListActivity a, String term)
	{
		a.searchBar.GetEditText().setText(term);
		// The button is found by tag in the search bar's built view tree. The click starts a new
		// search, so Run must follow before results are read.
		a.searchBar.BuildView(a).findViewWithTag(DefinesSearchBarView.SEARCH_BUTTON).performClick();
		Run();
	}

	// "title=[ids]" per group
	private static String Groups(EPBaseListActivity a)
	{
		// Each group label is joined with its children's toString values. For example, group
		// "Speakers" with children p2 and p1 gives "Speakers=[p2, p1]".
		GlobalSearchAdapter ad = (GlobalSearchAdapter)a.getExpListAdapter();
		ArrayList<String> groups = new ArrayList<String>();
		for (int g = 0; g < ad.getGroupCount(); g++)
		{
			ArrayList<Object> ids = new ArrayList<Object>();
			for (int c = 0; c < ad.getChildrenCount(g); c++)
				ids.add(ad.getChild(g, c));
			groups.add(ad.getGroup(g) + "=" + ids);
		}
		return groups.toString();
	}

	@Test
	public void searchesAllTables()
	{
		GlobalSearchActivity a = Start(GlobalSearchActivity.class, null, "Search", "robot", null);
		assertEquals("robot", a.searchBar.GetText());
		// a group per table, priority hits (names, titles) before the others
		assertEquals("[Speakers=[p2, p1], Sessions=[s1, s2, s3], Media=[m1, m7, m4, m5], Expo=[e1], Members=[u1, u3], Articles=[x1, x3]]", Groups(a));

		Search(a, "\"robot arms\"");
		assertEquals("[Speakers=[p2], Sessions=[s3]]", Groups(a));
		Search(a, "robot +acme -zimmerman -firmware");
		assertEquals("[Speakers=[p2], Media=[m4], Expo=[e1]]", Groups(a));

		Search(a, "zzzqx");
		assertEquals("[]", Groups(a));
		assertEquals(EPLocal.GetString(78), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void advancedSearchFilters()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		ApplicationData.GetUserProfile(ctx).Add(ctx, "agenda", "like", "s2", "0", "store", "s2");
		GlobalSearchActivity a = Start(GlobalSearchActivity.class, "agenda", "", "robot", "");
		assertEquals("Advanced Agenda Search", a.mTitle);
		assertEquals("[Sessions=[s1, s2, s3]]", Groups(a));

		// The filter button is taken from the results header's view and handed straight to the
		// activity's onClick, which opens the popover that getPopover returns.
		a.onClick(a.resultsHeaderView.BuildView(a).findViewWithTag(EPBaseListActivity.FILTER_BUTTON));
		EPPopoverView p = a.getPopover();
		assertTrue(p.isShown());
		p.findViewWithTag("like").performClick();
		Run();
		assertEquals("[Sessions=[s2]]", Groups(a));
		assertFalse(a.ActionBarHidden());

		p.findViewWithTag("date").performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("urn:norbera:all:selector:agenda:Day|date|icon_url", intent.getDataString());
		p.findViewWithTag("location").performClick();
		assertEquals("urn:norbera:all:selector:agenda:Room|location|menu_room", shadowOf(a).getNextStartedActivity().getDataString());
		// the selector screen's choice, back on the search screen
		ApplicationData.GetSearchSelectorSet("agenda").AddSelector("location", "Main Hall");
		// Pausing and resuming makes the screen read the selector set again, so the location
		// choice added above becomes active, as the GetState check confirms.
		a.onPause();
		a.onResume();
		Run();
		assertTrue(p.GetState("location"));
		assertEquals("[]", Groups(a));
		p.findViewWithTag("like").performClick();
		Run();
		assertEquals("[Sessions=[s1]]", Groups(a));

		// The action bar button drops the filters: all three sessions return and the bar hides
		// again.
		a.ActionBarButtonPressed();
		Run();
		assertEquals("[Sessions=[s1, s2, s3]]", Groups(a));
		assertTrue(a.ActionBarHidden());
	}

	@Test
	public void secondScreenSearchesOneTable() throws Exception
	{
		StubServer.Start();
		// the table comes from the URN when the extra is missing
		GlobalSearchActivity2 a = Start(GlobalSearchActivity2.class, null, "People", "acme", "urn:norbera:all:search:speakers");
		assertEquals("People", a.mTitle);
		assertEquals("[" + ApplicationData.GetActivityTitle(a, "Speakers") + "=[p2, p1]]", Groups(a));
		// p1's photo arrives from the server and the screen shows it in the row
		assertTrue(SpeakerListTest.WaitForDownloadedPhoto(a.GetExpandableListView()));

		GlobalSearchAdapter ad = (GlobalSearchAdapter)a.getExpListAdapter();
		assertTrue(ad.getChildView(0, 0, false, null, a.GetExpandableListView()) instanceof SpeakerItemView);
		// Child position 1 of group 0 is p1 in the order asserted above, so the started Intent
		// carries p1's speaker URN.
		ad.onChildClick(a.GetExpandableListView(), null, 0, 1, 1);
		assertEquals("urn:norbera:all:speakers:id:p1", shadowOf(a).getNextStartedActivity().getDataString());

		// the articles URN opens this screen over the articles table
		NorbeRaLaunchFactory.LaunchURN(a, "urn:norbera:all:articles:list:");
		Intent articles = shadowOf(a).getNextStartedActivity();
		// A second screen is built from the Intent the articles URN launched, which shows the
		// table is taken from that Intent.
		GlobalSearchActivity2 b = Robolectric.buildActivity(GlobalSearchActivity2.class, articles).setup().get();
		Search(b, "robot");
		assertEquals("[Articles=[x1, x3]]", Groups(b));
	}
}
