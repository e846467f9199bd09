package com.norbera.common;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * The sessions. A subsession names its parent in the parent column; a top-level session has it
 * empty.
 */
public class AgendaTable extends NorbeRaTable
{
	public AgendaTable(NorbeRaDatabase database, String tableName)
	{
		super(database, tableName);
		SetFields("sessionid", "date, start, title COLLATE NOCASE",
				new String[] {"title", "description", "location", "sessnum"},
				new String[] {"title", "sessnum"},
				new String[] {"categoryid", "location", "date", "parent", "personid", "orgid"});
	}

	/**
	 * Appends to idList the sessions on date that overlap the window start-stop ("HH:MM"), in
	 * start order. With bIncludeSubSessions each listed parent is followed by its own matching
	 * subsessions (by start, or by title when bSubSessionsByTitle), which are not listed apart
	 * from it; a subsession whose parent is not listed keeps its own place. Without them the
	 * table's selectors are overridden by "top-level sessions only", which the caller clears with
	 * ClearOverrideSelectorSet.
	 */
	public void SearchTimeFromIdsExcludeSubMatchingParentStart(String date, String start, String stop, boolean bIncludeSubSessions, boolean bSubSessionsByTitle, ArrayList<String> idList)
	{
		if (!bIncludeSubSessions)
		{
			SelectorSet topLevel = new SelectorSet();
			topLevel.AddSelector("parent", "");
			SetOverrideSelectorSet(new SelectorSet[] {topLevel});
		}

		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder("date = ? AND start < ? AND stop > ?");
		args.add(date);
		args.add(stop);
		args.add(start);
		AddSelectorClause(where, args);
		String sql = "SELECT sessionid, IFNULL(parent, '') FROM " + tableName + " WHERE " + where
				+ " ORDER BY start, title COLLATE NOCASE";

		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> parents = new ArrayList<String>();
		Cursor cur = Query(sql, args.toArray(new String[args.size()]));
		if (cur == null)
			return;
		try
		{
			while (cur.moveToNext())
			{
				ids.add(cur.getString(0));
				parents.add(cur.getString(1));
			}
		}
		finally
		{
			cur.close();
		}

		for (int i = 0; i < ids.size(); i++)
		{
			String parent = parents.get(i);
			// A subsession is placed after its parent when the parent is listed
			if (!parent.equals("") && ids.contains(parent))
				continue;
			idList.add(ids.get(i));
			ArrayList<String> subs = new ArrayList<String>();
			for (int j = 0; j < ids.size(); j++)
				if (parents.get(j).equals(ids.get(i)))
					subs.add(ids.get(j));
			if (bSubSessionsByTitle)
				SortByTitle(subs);
			idList.addAll(subs);
		}
	}

	/**
	 * Orders the ids by their sessions' titles.
	 */
	private void SortByTitle(ArrayList<String> subs)
	{
		if (subs.size() < 2)
			return;
		ArrayList<String> args = new ArrayList<String>(subs);
		StringBuilder sql = new StringBuilder("SELECT sessionid FROM " + tableName + " WHERE sessionid IN (");
		for (int i = 0; i < subs.size(); i++)
			sql.append((i > 0) ? ",?" : "?");
		sql.append(") ORDER BY title COLLATE NOCASE");
		subs.clear();
		ReadIds(sql.toString(), args, subs);
	}

	/**
	 * The conference days of the agenda, in order, for the agenda tab bar.
	 */
	public void GetDates(ArrayList<String> dates)
	{
		ReadIds("SELECT DISTINCT date FROM " + tableName + " WHERE date IS NOT NULL AND date != '' ORDER BY date", new ArrayList<String>(), dates);
	}
}
