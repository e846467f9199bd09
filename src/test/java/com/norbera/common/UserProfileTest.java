/*
 * Checks the user profile store through its public calls, on a fresh profile built on the
 * Robolectric context. Items are keyed by table, type, tid and uid. The tests cover removal by
 * three or four keys, numeric increments, distinct lists ordered by perm or time stamp, and
 * handler notices. They also read stored items back through a second profile made on the same
 * context.
 */
package com.norbera.common;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norbera.common.Data.UserData;
import com.norbera.common.Data.UserProfileItem;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance per method, so each test starts with its own profile object.
	 */
	private final UserProfile up = new UserProfile(ctx);

	@Test
	public void removesByThreeAndFourKeysAndIncrements()
	{
		up.Add(ctx, "pschedule", "2024-05-01", "09:00", "10:00", "store", "a");
		up.Add(ctx, "pschedule", "2024-05-01", "09:00", "11:00", "store", "b");
		// The four-key remove drops only the "10:00" item and leaves the "11:00" one.
		up.Remove(ctx, "pschedule", "2024-05-01", "09:00", "10:00");
		assertFalse(up.ItemExists(ctx, "pschedule", "2024-05-01", "09:00", "10:00"));
		assertEquals("b", up.GetItem("pschedule", "2024-05-01", "09:00").GetVal());
		// The three-key remove returns true when an item went and false when none matched.
		assertTrue(up.Remove(ctx, "pschedule", "2024-05-01", "09:00"));
		assertFalse(up.Remove(ctx, "pschedule", "2024-05-01", "09:00"));
		assertNull(up.GetItem("pschedule", "2024-05-01", "09:00"));

		assertTrue(up.AddWithPerm(ctx, "privt", "app", "count", "", "u1", "store", "1"));
		assertTrue(up.Increment(ctx, "app", "count", "", "u1", "1"));
		// Incrementing an item that does not exist creates it, so 600 then 60 gives 660.
		assertTrue(up.Increment(ctx, "app", "runtime", "", "u1", "600"));
		assertTrue(up.Increment(ctx, "app", "runtime", "", "u1", "60"));
		// A non-numeric amount returns false and leaves the value at 660.
		assertFalse(up.Increment(ctx, "app", "runtime", "", "u1", "x"));
		assertEquals("2", up.GetItem("app", "count", "").GetVal());
		assertEquals("660", up.GetItem("app", "runtime", "").GetVal());
		assertEquals("privt", up.GetItem("app", "runtime", "").GetPerm());
		// The runtime item is stored under uid u1 only.
		assertFalse(up.ItemExists(ctx, "app", "runtime", "", "u2"));
	}

	@Test
	public void listsDistinctByPermAndByTimeStamp()
	{
		up.AddWithPerm(ctx, "nfrom", "message", "from", "u2", "m1", "store", "hi");
		up.AddWithPerm(ctx, "nfrom", "message", "from", "u2", "m2", "store", "again");
		up.AddWithPerm(ctx, "from", "message", "from", "u3", "m3", "store", "read");
		up.AddWithPerm(ctx, "nfrom", "message", "from", "u4", "m4", "store", "new");
		ArrayList<String> ids = new ArrayList<String>();
		ids.add("stale");
		// "stale" does not survive, so the list is cleared before filling. u2's two messages give
		// one entry, u3 is left out by its perm, and u4, added last, comes first.
		up.GetDistinctFieldArrayFromTypeAndPerm("message", "from", "nfrom", ids);
		assertEquals("[u4, u2]", ids.toString());

		up.Add(ctx, "speakers", "like", "p1", "0", "store", "p1");
		up.Add(ctx, "speakers", "like", "p2", "0", "store", "p2");
		up.Add(ctx, "speakers", "note", "p3", "", "store", "note");
		// Adding p1 again keeps a single p1 entry, now with the newest stamp, so p1 lists first.
		up.Add(ctx, "speakers", "like", "p1", "0", "store", "p1");
		ArrayList<String> ts = new ArrayList<String>();
		up.GetDistinctFieldArrayFromTypeOrderedByTs("speakers", "like", ids, ts);
		assertEquals("[p1, p2]", ids.toString());
		assertEquals(2, ts.size());
		// Stamps come back in descending order, matching the order of ids.
		assertTrue(Long.parseLong(ts.get(0)) >= Long.parseLong(ts.get(1)));

		ArrayList<UserProfileItem> conv = new ArrayList<UserProfileItem>();
		// A null second key matches any type, and u2's two messages come back in the order they
		// were added.
		up.GetItems("message", null, "u2", conv);
		assertEquals(2, conv.size());
		assertEquals("again", conv.get(1).GetVal());
	}

	@Test
	public void blocksViewsUsersAndTellsHandlers()
	{
		final ArrayList<String> heard = new ArrayList<String>();
		UserProfileHandler h = new UserProfileHandler()
		{
			public void UserProfileSyncSuccess(Context c) { }
			public void UserProfileSyncFailure(Context c, int e, String m) { }
			public void UserProfileUpdate(Context c, UserProfileItem i)
			{
				heard.add(i.GetTable() + "/" + i.GetType() + "/" + i.GetTid() + "=" + i.GetVal());
			}
		};
		// Only calls made while the handler is registered are recorded in heard.
		up.Register(h);
		UserProfileHelper.SetUserBlocked(ctx, up, "u2", true);
		assertTrue(UserProfileHelper.GetUserBlocked(ctx, up, "u2"));
		UserProfileHelper.SetUserBlocked(ctx, up, "u2", false);
		assertFalse(UserProfileHelper.GetUserBlocked(ctx, up, "u2"));
		assertFalse(UserProfileHelper.HasBeenViewed(ctx, up, "emailnotes", ""));
		UserProfileHelper.IncrementViewed(ctx, up, "privt", "emailnotes", "");
		assertTrue(UserProfileHelper.HasBeenViewed(ctx, up, "emailnotes", ""));
		// After UnRegister, the alert item added below sends no notice to this handler.
		up.UnRegister(h);
		up.AddWithSystem(ctx, "alert", "version", "", "3");
		// Blocking and unblocking each send a notice, and the view count sends the third.
		assertEquals("[user/blocked/u2=1, user/blocked/u2=1, emailnotes/viewed/=1]", heard.toString());

		assertFalse(up.IsLoggedIn(ctx));
		up.AddWithSystem(ctx, "app", "login", "", "u1");
		up.Add(ctx, "user", "profile", "first", "u1", "store", "Ada");
		up.Add(ctx, "user", "profile", "last", "u1", "store", "Byron");
		up.Add(ctx, "contact", "mecard", "0", "", "store", "MECARD:N:Byron,Ada;;");

		// A second profile on the same context reads back the login, items and card written
		// through the first.
		UserProfile again = new UserProfile(ctx);
		assertTrue(again.IsLoggedIn(ctx));
		assertEquals("u1", again.GetMyId());
		assertEquals("u1", again.GetItem("user", "profile", "first").GetUid());
		UserData ud = new UserData();
		assertTrue(again.GetUserDataFromId(again.GetMyId(), ud));
		assertEquals("Ada Byron", ud.GetName());
		// An id with no stored profile returns false.
		assertFalse(again.GetUserDataFromId("u9", new UserData()));
		ArrayList<Map<String,String>> cards = new ArrayList<Map<String,String>>();
		assertEquals(1, again.GetMyContactInfo(ctx, cards));
		assertEquals("MECARD:N:Byron,Ada;;", cards.get(0).get("val"));
		assertEquals("3", again.GetItem("alert", "version", "").GetVal());
	}
}
