/*
 * Runs the global search data source over the agenda table, with the test itself as the search
 * screen that supplies the popover filters and redraws the adapter on UpdateList. Each search is
 * started, then driven to completion by idling the main looper, and the first group's id list is
 * read. The tests cover phrase, required and excluded terms; title hits ordered before others; the
 * "more" row that appears at the hit maximum and fetches further; and limiting hits to liked or
 * noted items.
 */
package com.norbera.common.DataSources;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.norbera.common.Adapter.GlobalSearchAdapter;
import com.norbera.common.ApplicationData;
import com.norbera.common.DefinesSearchBarView;
import com.norbera.common.EPPopoverView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

// GlobalSearchDataSource's rules on the bundled agenda
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchRulesTest implements GlobalSearchAdapter.GlobalSearchInterface
{
	/**
	 * Rebuilt for each test by setUp, so filters and search state do not carry over between tests.
	 */
	Context ctx;
	GlobalSearchDataSource ds;
	GlobalSearchAdapter adapter;
	EPPopoverView popover;

	@Before
	public void setUp()
	{
		ctx = RuntimeEnvironment.getApplication();
		// The popover offers the like and note filters that primaryFilterLimitsHitsToMarkedItems
		// switches on.
		popover = new EPPopoverView(ctx, L("like", "note"), L(), L(), new ArrayList<Boolean>(), 2, 0, "agenda", null);
		ds = new GlobalSearchDataSource(ctx, this);
		ds.setTableName("agenda");
		ds.Init(null, null);
		adapter = new GlobalSearchAdapter(ctx, ds, this);
	}

	private ArrayList<String> Search(String term)
	{
		// The result is the id list of the first, and here only, group.
		ds.SetSearchTerm(term);
		ds.Search();
		Run();
		return ds.GetIdListItem(0);
	}

	// runs the chained table searches, 10 ms apart
	static void Run()
	{
		// Two seconds of looper time is well beyond what the chained steps need.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static ArrayList<String> L(String... s)
	{
		return new ArrayList<String>(Arrays.asList(s));
	}

	@Test
	public void scansQuotedRequiredAndExcludedTerms()
	{
		// Unquoted words match on their own, while quotes demand the exact phrase; -panel drops s6
		// and +panel requires it.
		assertEquals(L("s5", "s6"), Search("machine learning"));
		assertEquals(L("s5"), Search("\"machine learning\""));
		assertEquals(L("s5"), Search("learning -panel"));
		assertEquals(L("s6"), Search("learning +panel"));
		// A blank term gives no hits and the adapter shows no group.
		assertEquals(L(), Search("   "));
		assertEquals(0, adapter.getGroupCount());
		// an agenda kept to top-level sessions ("parent" true) is searched whole and keeps that selector
		ApplicationData.GetTable(ctx, "agenda").AddSelector("parent", "true");
		assertEquals(L("s5", "s6"), Search("machine learning"));
		assertEquals("true", ApplicationData.GetTable(ctx, "agenda").GetSelectorValue("parent"));
	}

	@Test
	public void priorityPassComesBeforeFullPass()
	{
		// "Sensor Fusion Lab" has the term in its title; "Robotics Workshop" only in its description
		assertEquals(L("s4", "s2"), Search("lab"));
		// One group with two hit rows and no more row.
		assertEquals(1, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
	}

	@Test
	public void moreRowAppearsAtMaxAndSearchesFurther()
	{
		ApplicationData.GetTable(ctx, "agenda");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ApplicationData.GetLocalPath(ctx, "content.db"), null, SQLiteDatabase.OPEN_READWRITE);
		// Twelve extra sessions titled "Extra Talk N" are written straight into the content
		// database, two more than one search returns.
		for (int i = 0; i < 12; i++)
			db.execSQL("INSERT INTO agenda (confid, sessionid, title, date, start, stop, active) VALUES ('all', ?, ?, '2026-10-08', '09:00', '10:00', '1')",
					new Object[] {"x" + i, "Extra Talk " + i});
		db.close();

		// The search stops at ten hits, and the adapter adds the more row as child 10.
		assertEquals(10, Search("extra").size());
		assertEquals(11, adapter.getChildrenCount(0));
		assertTrue(adapter.IsMoreRow(0, 10));

		// more: the priority pass finds the last two, and the row stays for a full pass
		adapter.onChildClick(null, null, 0, 10, 10);
		Run();
		// The two new hits make 12, and the more row that stays makes 13 children.
		assertEquals(12, ds.getChildrenCount(0));
		assertEquals(13, adapter.getChildrenCount(0));

		// more again: the full pass finds nothing new, so the row goes
		adapter.onChildClick(null, null, 0, 12, 12);
		Run();
		// Only the 12 hits remain, so index 11 is a hit and not the more row.
		assertEquals(12, adapter.getChildrenCount(0));
		assertFalse(adapter.IsMoreRow(0, 11));
	}

	@Test
	public void primaryFilterLimitsHitsToMarkedItems()
	{
		// Marks s2 as liked in the user profile.
		ApplicationData.GetUserProfile(ctx).Add(ctx, "agenda", "like", "s2", "0", "store", "s2");
		popover.SetState(ctx, "like", true);
		// With like on, only s2 passes; adding note as well leaves nothing, because s2 has no
		// note.
		assertEquals(L("s2"), Search("robot"));
		popover.SetState(ctx, "note", true);
		assertEquals(L(), Search("robot"));
		popover.ClearAllFilters(ctx);
		// With the filters cleared, all three robot sessions return.
		assertEquals(L("s1", "s2", "s3"), Search("robot"));
	}

	// GlobalSearchInterface
	@Override
	public EPPopoverView getPopover() { return popover; }
	@Override
	public DefinesSearchBarView GetSearchBarView() { return new DefinesSearchBarView(ctx, null, true); }
	@Override
	public void HideActivityIndicator() { }
	@Override
	public void ShowActivityIndicator(String title) { }
	@Override
	public void UpdateList()
	{
		// The data source exists before the adapter is built in setUp, so an early callback finds
		// the adapter still null.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
