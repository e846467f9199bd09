package com.norbera.common;

import android.content.Context;

import com.norbera.common.Data.UserProfileItem;

/**
 * Profile rules built on UserProfile items: blocked users ("user", "blocked", userId, "") -> "1"
 * and view counts (table, "viewed", id, "") -> count.
 */
public class UserProfileHelper 
{
	public static boolean GetUserBlocked(Context context, UserProfile up, String userId)
	{
		return up.ItemExists(context, "user", "blocked", userId, "");
	}

	/** Blocks (stores the flag) or unblocks (removes it) a user. */
	public static boolean SetUserBlocked(Context context, UserProfile up, String userId, boolean blocked)
	{
		if (blocked)
		{
			return up.Add(context, "user", "blocked", userId, "", UserProfile.PERM_STORE, "1");
		}
		return up.Remove(context, "user", "blocked", userId, "");
	}

	/** Adds one to the view count of the row id of table, stored with perm. */
	public static boolean IncrementViewed(Context context, UserProfile up, String perm, String table, String id)
	{
		return up.AddWithPerm(context, perm, table, "viewed", id, "", UserProfile.ACTION_ADD, "1");
	}

	public static boolean HasBeenViewed(Context context, UserProfile up, String table, String id)
	{
		UserProfileItem item = up.GetItem(table, "viewed", id);
		if (item == null)
		{
			return false;
		}
		try
		{
			return Long.parseLong(item.GetVal().trim()) > 0;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
