/*
 * Checks content rules against the bundled conference data. It covers URN parsing into an
 * activity, a type and value lists; selector sets built from filter URNs; escaping of search
 * terms; speaker order under selectors, overrides and where-in lists; agenda time searches; and
 * paged table searches with required and excluded terms. It also checks the defines, strings,
 * layout titles and categories read from the app's files. The test that narrows the speaker table
 * undoes each limit before it ends, because the table comes from ApplicationData.GetTable.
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest
{
	/**
	 * Gives a mutable list, so the methods under test can fill or clear it.
	 */
	private static ArrayList<String> L(String... s)
	{
		return new ArrayList<String>(Arrays.asList(s));
	}

	/**
	 * Reads the speaker ids in display order through the count and index accessors.
	 */
	private static List<String> Speakers(SpeakerTable t)
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0, n = t.GetSpeakerListCount(); i < n; i++)
			ids.add(t.GetSpeakerListItem(i));
		return ids;
	}

	@Test
	public void parsesUrnsAndConditionsTerms()
	{
		// ParseURN replaces the list's contents: on a match it holds the values split at ';', and
		// on a key mismatch it is emptied, so "old" never survives.
		ArrayList<String> v = L("old");
		assertTrue(EPUtility.ParseURN("urn:norbera:all:media:type:pdf;html", "media", "type", v));
		assertEquals(L("pdf", "html"), v);
		assertFalse(EPUtility.ParseURN("urn:norbera:all:media:type:pdf", "media", "filter", v));
		assertTrue(v.isEmpty());
		// Arrays of one slot act as out-parameters for the activity and the type.
		String a[] = new String[1], t[] = new String[1];
		assertTrue(EPUtility.ParseURNForTypeAndActivity("urn:norbera:all:search:speakers", a, t, v));
		assertEquals("search", a[0]);
		assertEquals("speakers", t[0]);
		assertFalse(EPUtility.ParseURNForTypeAndActivity("http://127.0.0.1/", a, t, v));
		SelectorSet set = new SelectorSet();
		// Only the keys in the allowed list are kept: the two org values are joined with ';' and
		// email is dropped.
		set.initWithURN("urn:norbera:all:speakers:filter:org=Acme Robotics;org=Tokyo Tech;email=x", L("org", "country"));
		assertEquals("Acme Robotics;Tokyo Tech", set.GetSelectorValue("org"));
		assertFalse(set.HasSelector("email"));
		// The term is trimmed, inner runs of spaces become one space, quotes are removed, and %
		// and _ are escaped with a backslash.
		assertEquals("50\\% off\\_road x", EPUtility.ConditionSearchTermForQuery("  50%  off_road \"x\" "));
	}

	@Test
	public void selectorsAndWhereInLimitLists()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		SpeakerTable t = (SpeakerTable)ApplicationData.GetTable(ctx, "speakers");
		assertEquals(L("p2", "p5", "p3", "p4", "p1"), Speakers(t));
		assertEquals(2, t.GetAlphabetIndexer().getPositionForSection(13)); // N
		t.AddSelector("org", "Acme Robotics");
		assertEquals(L("p2", "p1"), Speakers(t));
		SelectorSet over = new SelectorSet();
		// An override set replaces the org selector while it is in force; two orgs separated by
		// ';' give p5 and p3.
		over.AddSelector("org", "Tokyo Tech;Nordic Systems");
		t.SetOverrideSelectorSet(new SelectorSet[] {over});
		assertEquals(L("p5", "p3"), Speakers(t));
		t.ClearOverrideSelectorSet();
		// The where-in list narrows the org selector that still applies, so p3, which is outside
		// that org, drops out.
		t.SetWhereIn(L("p1", "p3"));
		assertEquals(L("p1"), Speakers(t));
		// An empty where-in list removes the limit, and once org is cleared all five speakers
		// return.
		t.SetWhereIn(L());
		t.ClearSelector("org");
		assertEquals(5, t.GetSpeakerListCount());

		AgendaTable ag = (AgendaTable)ApplicationData.GetTable(ctx, "agenda");
		ArrayList<String> ids = L();
		// All four sessions in the 09:30 to 11:45 window on that day are found.
		ag.SearchTimeFromIdsExcludeSubMatchingParentStart("2026-10-05", "09:30", "11:45", true, true, ids);
		assertEquals(L("s1", "s2", "s3", "s4"), ids);
		ids.clear();
		ag.SearchTimeFromIdsExcludeSubMatchingParentStart("2026-10-05", "11:00", "11:15", false, false, ids);
		assertEquals(L("s2"), ids);
		ag.ClearOverrideSelectorSet();
	}

	@Test
	public void tableSearchFindsRequiresExcludesAndPages()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		NorbeRaTable sp = ApplicationData.GetTable(ctx, "speakers");
		ArrayList<String> ids = L();
		// The third list excludes terms, so of the speakers matching robotics only p1 remains.
		sp.GetTableSearch(L("robotics"), L(), L("ben"), ids, null, null, 10, 0, false, false, true);
		assertEquals(L("p1"), ids);
		ids.clear();
		// ids is not cleared between calls, so the page-0 hits p2 and p4 are appended after the
		// page-1 pair.
		sp.GetTableSearch(L("a"), L(), L(), ids, null, null, 2, 1, false, false, true);
		assertEquals(L("p5", "p3"), ids);
		sp.GetTableSearch(L("a"), L(), L(), ids, null, null, 2, 0, false, false, true);
		assertEquals(L("p5", "p3", "p2", "p4"), ids);
		ids.clear();
		// An empty list in the fifth place gives no hits at all, whereas null gives no limit.
		sp.GetTableSearch(L("a"), L(), L(), ids, L(), null, 10, 0, false, false, true);
		assertTrue(ids.isEmpty());

		NorbeRaTable ag = ApplicationData.GetTable(ctx, "agenda");
		// A two-word entry matches as a phrase, but separate words with panel required pick s6
		// instead.
		ag.GetTableSearch(L("machine learning"), L(), L(), ids, null, null, 10, 0, false, false, false);
		assertEquals(L("s5"), ids);
		ids.clear();
		ag.GetTableSearch(L("machine", "learning"), L("panel"), L(), ids, null, null, 10, 0, false, false, false);
		assertEquals(L("s6"), ids);
	}

	@Test
	public void readsDefinesStringsLayoutAndCategories()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("http://127.0.0.1:18080/", ApplicationData.GetDefine(ctx, "ROOT_DOMAIN"));
		// An unknown define reads as "" rather than null.
		assertEquals("", ApplicationData.GetDefine(ctx, "NO_SUCH_DEFINE"));
		assertEquals("OK", EPLocal.GetString(82));
		assertTrue(ApplicationData.GetLocalPath(ctx, "content.db").endsWith("/conf2026/content.db"));
		// Titles are found by layout name or by URN.
		assertEquals("Program", ApplicationData.GetLayoutTitle(ctx, "Agenda"));
		assertEquals("Speakers", ApplicationData.GetLayoutTitle(ctx, "urn:norbera:all:speakers:list"));
		assertEquals("Journal", ApplicationData.GetActivityTitle(ctx, "Journal"));
		CategoriesXml cats = ApplicationData.GetCategoriesXml(ctx);
		assertEquals(3, cats.GetNumSubItems(0));
		// The background asset name is built from the third category's id attribute.
		assertNotNull(EPUtility.CreateBitampFromAssets(ctx, "event_images/cat_bg_" + cats.GetElement(2).GetAttribute("id") + "@2x.png"));
	}
}
