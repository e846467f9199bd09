/*
 * Checks the filter popover's rules. Filter lists are built for a table, a popover is made from
 * them with a handler that records each press, and settings storage is turned on before any state
 * changes. The test then mixes primary filters with a secondary one fed from the table's search
 * selections. It checks which filters are on, the summary string, what a tap sends, what was
 * stored, and what each clear removes.
 */
package com.norbera.common;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopoverRulesTest
{
	/**
	 * Returns a mutable list because the filter-filling calls below append to the lists they are
	 * given.
	 */
	private static ArrayList<String> L(String... s)
	{
		return new ArrayList<String>(Arrays.asList(s));
	}

	@Test
	public void primaryFiltersAreExclusiveAndStored()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		ArrayList<String> names = L("like", "note", "schedule");
		ArrayList<String> labels = L("Likes", "Notes", "Schedule"), icons = L("", "", "");
		ArrayList<Boolean> states = new ArrayList<Boolean>();
		EPPopoverView.AddTableFilters(ctx, "agenda", names, labels, icons);
		EPPopoverView.FillFilters(ctx, "agenda", names, labels, icons, states, true, true);
		// The three given names stay first, and the table's "categoryid" and "location" filters
		// follow them.
		assertEquals(L("like", "note", "schedule", "categoryid", "location"), names);

		final String pressed[] = new String[1];
		EPPopoverView p = new EPPopoverView(ctx, names, labels, icons, states, 3, 0, "agenda", new PopoverViewHandler()
		{
			@Override
			public boolean PopoverButtonPress(String name, boolean state)
			{
				pressed[0] = name + "=" + state;
				return true;
			}
		});
		// Storage is on before any SetState, so the states set below are the ones FillFilters
		// reads back later.
		p.SetStoreSettings(true);
		assertTrue(p.IsPrimaryFilter("note"));
		assertFalse(p.IsPrimaryFilter("location"));

		p.SetState(ctx, "like", true);
		// "like" was set first, yet only "note" stays on, so turning on one primary filter turns
		// the others off.
		p.SetState(ctx, "note", true);
		// a secondary filter is on while the table's search selections hold it
		SelectorSet selections = ApplicationData.GetSearchSelectorSet("agenda");
		selections.AddSelector("location", "Room A");
		// The location selection makes the secondary filter read as on once states are refreshed.
		p.UpdateFilterState(ctx);
		String active[] = new String[1];
		assertTrue(p.GetActivePrimaryFilter(active));
		assertEquals("note", active[0]);
		assertFalse(p.GetState("like"));
		assertTrue(p.GetState("location"));
		// The prefix is followed by the active primary label and then the secondary selection's
		// text.
		assertEquals("Filter: Notes, Room", p.GetCurrentFilterString("Filter: "));

		// a tap asks the handler for the opposite state
		p.findViewWithTag("note").performClick();
		// The note filter was on when tapped, so the handler is asked for false.
		assertEquals("note=false", pressed[0]);

		// states are kept per table and filter
		ArrayList<Boolean> stored = new ArrayList<Boolean>();
		EPPopoverView.FillFilters(ctx, "agenda", L("like", "note"), L(), L(), stored, true, false);
		// Read back for the same table, like is stored off and note on, as the exclusive rule left
		// them.
		assertEquals(Arrays.asList(false, true), stored);

		p.ClearPrimaryFilters(ctx);
		assertFalse(p.GetActivePrimaryFilter(active));
		// The location selection still counts as an active filter after the primary ones are
		// cleared.
		assertTrue(p.FilterActive());
		p.ClearAllFilters(ctx);
		assertFalse(p.FilterActive());
		// Clearing all filters also empties the table's search selections.
		assertTrue(selections.Empty());

		assertFalse(EPPopoverView.FILTERING_ENABLED(ctx, "categories"));
	}
}
