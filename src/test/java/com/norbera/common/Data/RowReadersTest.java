/*
 * Checks the row readers' Init on one-row cursors. Columns are read by name, comma lists split
 * into indexed values, start and stop times become minutes of the day, and copy keeps every field.
 * A reader reused for another row reports only that row's lists. Init returns false for an empty
 * or null id or a null cursor, and a missing list gives a count of zero and "" at any index.
 */
package com.norbera.common.Data;

import static org.junit.Assert.*;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RowReadersTest
{
	/**
	 * moveToFirst places the cursor on its one row; a new MatrixCursor starts before the first
	 * row.
	 */
	private static MatrixCursor Row(String[] cols, Object... vals)
	{
		MatrixCursor cur = new MatrixCursor(cols);
		cur.addRow(vals);
		cur.moveToFirst();
		return cur;
	}

	@Test
	public void readsRowsSplitsListsAndCopies()
	{
		AgendaData a = new AgendaData();
		assertTrue(a.Init(Row(new String[] {"sessionid", "title", "start", "stop", "categoryid", "personid", "mediaid"},
				"s1", "Keynote", "09:30", "10:15", "3,7", "p1,p2", "")));
		assertEquals("Keynote", a.GetTitle());
		// "09:30" is 9*60+30 = 570 minutes, and "10:15" gives 615.
		assertEquals(570, a.GetStartInt());
		assertEquals(615, a.GetStopInt());
		assertEquals(2, a.GetNumCategories());
		assertEquals("7", a.GetCategory(1));
		assertEquals(2, a.GetNumSpeaker());
		assertEquals("p2", a.GetSpeaker(1));
		// Without an index, the stored comma list comes back whole.
		assertEquals("p1,p2", a.GetSpeaker());
		AgendaData c = a.copy();
		assertEquals("s1", c.GetId());
		assertEquals("p2", c.GetSpeaker(1));
		assertEquals(570, c.GetStartInt());

		SpeakerData s = new SpeakerData();
		assertTrue(s.Init(Row(new String[] {"personid", "firstname", "lastname", "mediaid"}, "p1", "Ada", "Lovelace", "m1,m2")));
		assertEquals("Ada Lovelace", s.GetName());
		assertEquals("m2", s.GetMedia(1));

		ExhibitorData e = new ExhibitorData();
		assertTrue(e.Init(Row(new String[] {"orgid", "title", "mediaid", "location"}, "o1", "Acme", "m1,m2", "B1,B2")));
		// Each media id comes back in single quotes, joined with commas.
		assertEquals("'m1','m2'", e.GetMedia());
		assertEquals(2, e.GetNumLoc());
		// The copy keeps the list, and an index of -1 returns it unsplit.
		assertEquals("B1,B2", e.copy().GetLoc(-1));
		// a reader reused for the next row reports that row's lists
		assertTrue(e.Init(Row(new String[] {"orgid", "title", "mediaid", "location"}, "o2", "Beta", "m3", "C1")));
		assertEquals("'m3'", e.GetMedia());
		assertEquals("C1", e.GetLoc(0));
		// A row holding only an id and categories still loads, and the count follows the new row's
		// single value.
		assertTrue(a.Init(Row(new String[] {"sessionid", "categoryid"}, "s2", "5")));
		assertEquals(1, a.GetNumCategories());

		AlertData al = new AlertData();
		assertTrue(al.Init(Row(new String[] {"n", "id", "name", "start", "stop", "desc", "type", "url", "img", "icon", "x", "color", "w", "h"},
				0, "a1", "Fire drill", "2026-12-18", "2026-12-19", "d", "ad", "u", "i.png", "", "", "#ff0000", "10", "20")));
		AlertData ac = al.copy();
		assertEquals("a1", ac.GetId());
		assertEquals("#ff0000", ac.GetColor());
		assertEquals("ad", ac.GetType());

		BlocksData b = new BlocksData();
		assertTrue(b.Init(Row(new String[] {"n", "id", "cat", "start", "end", "date", "sub", "overlap", "count"}, 0, "b1", "c", "08:00", "09:00", "2026-12-18", "", "1", "4")));
		// BlocksData reports its id column as the title.
		assertEquals("b1", b.GetTitle());
		assertEquals("4", b.GetCount());

		MapFilesData m = new MapFilesData();
		assertTrue(m.Init(Row(new String[] {"n", "name", "path", "w", "h", "v", "p", "pv"}, 0, "Hall", "maps/hall.png", "800", "600", "1", "", "")));
		// The width text "800" is read as a number and survives copy.
		assertEquals(800, m.copy().GetWidth());

		OrgData o = new OrgData();
		assertTrue(o.Init(Row(new String[] {"n", "id", "title", "desc", "type", "url", "email", "img", "active", "media"}, 0, "o1", "Acme", "", "", "", "", "", "1", "m1,m2")));
		assertEquals(2, o.GetNumMedia());
		assertEquals("m2", o.GetMedia(1));
	}

	@Test
	public void missingValuesGiveEmptyResultsAndEmptyIdMeansNotLoaded()
	{
		AgendaData a = new AgendaData();
		// An empty sessionid makes Init fail; the accessors then return 0 and "" even for an index
		// past the end.
		assertFalse(a.Init(Row(new String[] {"sessionid", "title"}, "", "x")));
		assertEquals(0, a.GetNumOrg());
		assertEquals("", a.GetOrg(0));
		assertEquals(0, a.GetNumCategories());
		assertEquals("", a.GetCategory(5));

		SpeakerData s = new SpeakerData();
		// A null media column gives zero entries rather than an error.
		assertTrue(s.Init(Row(new String[] {"personid", "mediaid"}, "p1", null)));
		assertEquals(0, s.GetNumMedia());
		assertEquals("", s.GetMedia(3));

		// A null id is refused, like an empty one.
		assertFalse(new AlertData().Init(Row(new String[] {"n", "id", "name", "start", "stop", "desc", "type", "url", "img", "icon", "x", "color", "w", "h"},
				0, null, "", "", "", "", "", "", "", "", "", "", "", "")));
		// A null cursor returns false instead of throwing.
		assertFalse(new MapFilesData().Init(null));
		assertFalse(new BlocksData().Init(null));
	}
}
