package com.norbera.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.norbera.common.Data.UserData;
import com.norbera.common.Data.UserProfileItem;

/**
 * The user's local profile: a persistent SQLite store (database "userprofile.db" under
 * context.getDatabasePath) of items addressed by (table, type, tid, idx), each with a value, a
 * permission, the user id that was signed in when it was written, and a time stamp in seconds.
 * The four keys are unique: writing an item again replaces it. The 3-key forms of GetItem,
 * ItemExists and Remove match any idx; the 4-key forms match one idx exactly. Callers put a
 * user id in idx for per-user counters (app/runtime, app/count).
 * <p>
 * Permissions (perm column):
 * <ul>
 * <li>"store": the user's own content (likes, notes, schedule marks, personal schedule, blocked users, contact cards).</li>
 * <li>"privt": private usage data kept on the device (run count, run time, view counts).</li>
 * <li>"system": the app's own bookkeeping (app/start, app/tracked, alert/version, app/login).</li>
 * <li>"nfrom", "from", "to": messages: received and not yet read, received and read, sent by me.</li>
 * </ul>
 * Keys in use (table, type, tid, idx -> val):
 * <ul>
 * <li>Signed in: ("app", "login", "", "") -> my user id, perm "system". Sign-in itself is not part
 * of the app: a run or a test writes this item (AddWithSystem); removing it signs out.
 * GetMyId and GetUID return that id, or "" when signed out.</li>
 * <li>Users (GetUserDataFromId): ("user", "profile", field, userId) -> value, fields "first", "last", "photo".</li>
 * <li>Blocked users: ("user", "blocked", userId, "") -> "1" (UserProfileHelper).</li>
 * <li>View counts: (table, "viewed", id, "") -> count, e.g. ("alert", "viewed", alertId, "") (UserProfileHelper).</li>
 * <li>My contact cards: ("contact", "mecard", cardIndex, "") -> MECARD text, cardIndex "0", "1", ...</li>
 * <li>Messages: ("message", "from", senderId, messageId) -> text, perm "nfrom" until read, then "from";
 * ("message", "to", receiverId, messageId) -> text, perm "to". GetItems("message", null, theirId, list)
 * reads one conversation oldest first.</li>
 * <li>Marks on content rows: (contentTable, "like" | "note" | "schedule" | "credit", rowId, idx) -> value
 * (a note's text is its value).</li>
 * <li>Personal schedule: ("pschedule", date, start, stop) -> JSON (DateTimeItem).</li>
 * <li>App: ("app", "start", "", "") -> start seconds; ("app", "runtime" | "count", "", uid) -> number;
 * ("app", "tracked", "download", "") once the download was posted; ("alert", "version", "", "") -> version.</li>
 * </ul>
 * Registered UserProfileHandlers hear UserProfileUpdate for every item written or removed, on the
 * main thread.
 */
public class UserProfile 
{
	public static final String DB_NAME = "userprofile.db";

	public static final String PERM_STORE = "store";
	public static final String PERM_PRIVATE = "privt";
	public static final String PERM_SYSTEM = "system";

	/** Write actions: "store" sets the value, "add" adds a number to it. */
	public static final String ACTION_STORE = "store";
	public static final String ACTION_ADD = "add";

	private static final String ITEMS = "items";
	private static final String COLUMNS = "tbl, type, tid, idx, val, perm, uid, ts";

	private final Context context;
	private final SQLiteOpenHelper helper;
	private final CopyOnWriteArrayList<UserProfileHandler> handlers = new CopyOnWriteArrayList<UserProfileHandler>();

	public UserProfile(Context context)
	{
		Context app = context.getApplicationContext();
		this.context = (app != null) ? app : context;
		helper = new SQLiteOpenHelper(this.context, DB_NAME, null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE " + ITEMS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "tbl TEXT NOT NULL, type TEXT NOT NULL, tid TEXT NOT NULL, idx TEXT NOT NULL, "
						+ "val TEXT NOT NULL DEFAULT '', perm TEXT NOT NULL DEFAULT '', uid TEXT NOT NULL DEFAULT '', "
						+ "ts INTEGER NOT NULL DEFAULT 0, UNIQUE (tbl, type, tid, idx))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
	}

	/** Seconds since the epoch, as text. */
	public static String GetTime(Context context)
	{
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	// Writes

	/** Stores val under the four keys with the given perm. */
	public boolean Add(Context context, String table, String type, String tid, String idx, String perm, String val)
	{
		return AddWithPerm(context, perm, table, type, tid, idx, ACTION_STORE, val);
	}

	/** Stores val under (table, type, tid, idx) as private usage data. */
	public boolean AddWithPrivate(Context context, String table, String type, String tid, String idx, String val)
	{
		return AddWithPerm(context, PERM_PRIVATE, table, type, tid, idx, ACTION_STORE, val);
	}

	/** Stores val under (table, type, tid, "") as app bookkeeping. */
	public boolean AddWithSystem(Context context, String table, String type, String tid, String val)
	{
		return AddWithPerm(context, PERM_SYSTEM, table, type, tid, "", ACTION_STORE, val);
	}

	/** Adds amount to the item's number (a missing item or a value that is not a number counts as 0), keeping its perm ("privt" if new). */
	public boolean Increment(Context context, String table, String type, String tid, String idx, String amount)
	{
		return AddWithPerm(context, null, table, type, tid, idx, ACTION_ADD, amount);
	}

	/**
	 * Writes one item: action "store" sets val, "add" adds the number val to the current value.
	 * A null perm keeps the item's perm ("privt" for a new item). Returns false for an unknown
	 * action, an amount that is not a number, or a failed write.
	 */
	public boolean AddWithPerm(Context context, String perm, String table, String type, String tid, String idx, String action, String val)
	{
		UserProfileItem item;
		synchronized (this)
		{
			UserProfileItem old = GetExact(table, type, tid, idx);
			String newVal = Str(val);
			if (ACTION_ADD.equals(action))
			{
				try
				{
					newVal = String.valueOf(ToNumber(old == null ? "" : old.GetVal()) + Long.parseLong(newVal.trim()));
				}
				catch (NumberFormatException e)
				{
					return false;
				}
			}
			else if (!ACTION_STORE.equals(action))
			{
				return false;
			}
			if (perm == null)
			{
				perm = (old != null) ? old.GetPerm() : PERM_PRIVATE;
			}

			ContentValues cv = new ContentValues();
			cv.put("tbl", Str(table));
			cv.put("type", Str(type));
			cv.put("tid", Str(tid));
			cv.put("idx", Str(idx));
			cv.put("val", newVal);
			cv.put("perm", perm);
			cv.put("uid", GetMyId());
			cv.put("ts", Long.parseLong(GetTime(context)));
			if (helper.getWritableDatabase().insertWithOnConflict(ITEMS, null, cv, SQLiteDatabase.CONFLICT_REPLACE) == -1)
			{
				return false;
			}
			item = GetExact(table, type, tid, idx);
		}
		Notify(context, item);
		return true;
	}

	/**
	 * Gives the (table, type, tid) items that have perm oldPerm the perm newPerm, keeping their
	 * values and time stamps (e.g. a sender's messages from "nfrom" to "from" once read); true if
	 * one changed.
	 */
	public boolean SetPerm(Context context, String table, String type, String tid, String oldPerm, String newPerm)
	{
		String where = "tbl = ? AND type = ? AND tid = ? AND perm = ?";
		ArrayList<UserProfileItem> changed = new ArrayList<UserProfileItem>();
		synchronized (this)
		{
			Query(where, new String[] { Str(table), Str(type), Str(tid), Str(oldPerm) }, "_id", changed);
			if (changed.isEmpty())
			{
				return false;
			}
			ContentValues cv = new ContentValues();
			cv.put("perm", Str(newPerm));
			helper.getWritableDatabase().update(ITEMS, cv, where, new String[] { Str(table), Str(type), Str(tid), Str(oldPerm) });
		}
		for (UserProfileItem item : changed)
		{
			Notify(context, new UserProfileItem(item.GetTable(), item.GetType(), item.GetTid(), item.GetIdx(),
					item.GetVal(), Str(newPerm), item.GetUid(), item.GetTs()));
		}
		return true;
	}

	/** Removes every item under (table, type, tid), whatever its idx; true if one was removed. */
	public boolean Remove(Context context, String table, String type, String tid)
	{
		return RemoveWhere(context, "tbl = ? AND type = ? AND tid = ?", new String[] { Str(table), Str(type), Str(tid) });
	}

	/** Removes the item under (table, type, tid, idx); true if it was there. */
	public boolean Remove(Context context, String table, String type, String tid, String idx)
	{
		return RemoveWhere(context, "tbl = ? AND type = ? AND tid = ? AND idx = ?", new String[] { Str(table), Str(type), Str(tid), Str(idx) });
	}

	private boolean RemoveWhere(Context context, String where, String[] args)
	{
		ArrayList<UserProfileItem> removed = new ArrayList<UserProfileItem>();
		synchronized (this)
		{
			Query(where, args, "_id", removed);
			if (removed.isEmpty())
			{
				return false;
			}
			helper.getWritableDatabase().delete(ITEMS, where, args);
		}
		for (UserProfileItem item : removed)
		{
			Notify(context, item);
		}
		return true;
	}

	// Reads

	/** The newest item under (table, type, tid), whatever its idx, or null. */
	public UserProfileItem GetItem(String table, String type, String tid)
	{
		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();
		Query("tbl = ? AND type = ? AND tid = ?", new String[] { Str(table), Str(type), Str(tid) }, "ts DESC, _id DESC", items);
		return items.isEmpty() ? null : items.get(0);
	}

	public boolean ItemExists(Context context, String table, String type, String tid)
	{
		return GetItem(table, type, tid) != null;
	}

	public boolean ItemExists(Context context, String table, String type, String tid, String idx)
	{
		return GetExact(table, type, tid, idx) != null;
	}

	/**
	 * Fills items (emptied first) with the items of table, oldest first; a null type or tid
	 * matches any.
	 */
	public void GetItems(String table, String type, String tid, ArrayList<UserProfileItem> items)
	{
		items.clear();
		ArrayList<String> args = new ArrayList<String>();
		String where = "tbl = ?";
		args.add(Str(table));
		if (type != null)
		{
			where += " AND type = ?";
			args.add(type);
		}
		if (tid != null)
		{
			where += " AND tid = ?";
			args.add(tid);
		}
		Query(where, args.toArray(new String[0]), "ts ASC, _id ASC", items);
	}

	/**
	 * Fills tids (emptied first) with the distinct tids of the (table, type) items that have the
	 * given perm, newest first: e.g. ("message", "from", "nfrom") lists the senders of unread messages.
	 */
	public void GetDistinctFieldArrayFromTypeAndPerm(String table, String type, String perm, ArrayList<String> tids)
	{
		tids.clear();
		DistinctTids("tbl = ? AND type = ? AND perm = ?", new String[] { Str(table), Str(type), Str(perm) }, tids, null);
	}

	/**
	 * Fills tids and tss (emptied first, paired by index) with the distinct tids of the
	 * (table, type) items and their newest time stamps, newest first.
	 */
	public void GetDistinctFieldArrayFromTypeOrderedByTs(String table, String type, ArrayList<String> tids, ArrayList<String> tss)
	{
		tids.clear();
		tss.clear();
		DistinctTids("tbl = ? AND type = ?", new String[] { Str(table), Str(type) }, tids, tss);
	}

	private synchronized void DistinctTids(String where, String[] args, ArrayList<String> tids, ArrayList<String> tss)
	{
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT tid, MAX(ts) FROM " + ITEMS + " WHERE " + where
				+ " GROUP BY tid ORDER BY MAX(ts) DESC, MAX(_id) DESC", args);
		try
		{
			while (c.moveToNext())
			{
				tids.add(c.getString(0));
				if (tss != null)
				{
					tss.add(c.getString(1));
				}
			}
		}
		finally
		{
			c.close();
		}
	}

	// Users and sign-in

	/** My user id while signed in, else "". */
	public String GetMyId()
	{
		UserProfileItem item = GetExact("app", "login", "", "");
		return (item == null) ? "" : item.GetVal();
	}

	/** The user id stamped on items written now: the same as GetMyId. */
	public String GetUID()
	{
		return GetMyId();
	}

	public boolean IsLoggedIn(Context context)
	{
		return GetMyId().length() > 0;
	}

	/**
	 * Fills userData from the ("user", "profile", field, id) items; false when there are none,
	 * userData then holding the id with empty names.
	 */
	public boolean GetUserDataFromId(String id, UserData userData)
	{
		if (id == null || id.length() == 0)
		{
			return false;
		}
		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();
		Query("tbl = ? AND type = ? AND idx = ?", new String[] { "user", "profile", id }, "_id", items);
		if (items.isEmpty())
		{
			userData.Set(id, "", "");
			return false;
		}
		String first = "";
		String last = "";
		for (UserProfileItem item : items)
		{
			if (item.GetTid().equals("first"))
			{
				first = item.GetVal();
			}
			else if (item.GetTid().equals("last"))
			{
				last = item.GetVal();
			}
		}
		userData.Set(id, first, last);
		return true;
	}

	/**
	 * Fills collection (emptied first) with my contact cards, one map per card with the keys
	 * table, type, tid, idx, val (the MECARD text), perm, uid and ts; returns how many.
	 */
	public int GetMyContactInfo(Context context, ArrayList<Map<String,String>> collection)
	{
		collection.clear();
		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();
		Query("tbl = ? AND type = ?", new String[] { "contact", "mecard" }, "tid", items);
		for (UserProfileItem item : items)
		{
			Map<String,String> map = new HashMap<String,String>();
			map.put("table", item.GetTable());
			map.put("type", item.GetType());
			map.put("tid", item.GetTid());
			map.put("idx", item.GetIdx());
			map.put("val", item.GetVal());
			map.put("perm", item.GetPerm());
			map.put("uid", item.GetUid());
			map.put("ts", item.GetTs());
			collection.add(map);
		}
		return collection.size();
	}

	// Handlers

	public void Register(UserProfileHandler handler)
	{
		handlers.addIfAbsent(handler);
	}

	public void UnRegister(UserProfileHandler handler)
	{
		handlers.remove(handler);
	}

	/** Tells every handler of a changed item, on the main thread. */
	private void Notify(Context context, final UserProfileItem item)
	{
		final Context ctx = (context != null) ? context : this.context;
		for (final UserProfileHandler handler : handlers)
		{
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				handler.UserProfileUpdate(ctx, item);
			}
			else
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						handler.UserProfileUpdate(ctx, item);
					}
				});
			}
		}
	}

	// Store helpers

	private UserProfileItem GetExact(String table, String type, String tid, String idx)
	{
		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();
		Query("tbl = ? AND type = ? AND tid = ? AND idx = ?", new String[] { Str(table), Str(type), Str(tid), Str(idx) }, null, items);
		return items.isEmpty() ? null : items.get(0);
	}

	private synchronized void Query(String where, String[] args, String orderBy, ArrayList<UserProfileItem> items)
	{
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + ITEMS + " WHERE " + where
				+ (orderBy != null ? " ORDER BY " + orderBy : ""), args);
		try
		{
			while (c.moveToNext())
			{
				items.add(new UserProfileItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
			}
		}
		finally
		{
			c.close();
		}
	}

	private static String Str(String s)
	{
		return (s == null) ? "" : s;
	}

	private static long ToNumber(String s)
	{
		try
		{
			return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
