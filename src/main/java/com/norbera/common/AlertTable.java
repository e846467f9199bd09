package com.norbera.common;

import android.database.Cursor;

import com.norbera.common.Data.AlertData;

import java.util.ArrayList;

/**
 * The alert table of the alert database (assets/data/alert.jet, see alert.sql beside it) and
 * the database's version.
 */
public class AlertTable
{
	// The column order AlertData.Init reads.
	private static final String COLUMNS =
		"_id, alertid, name, start, stop, description, type, url, img, icon, modified, color, width, height";

	private NorbeRaDatabase database;
	private String tableName;
	private int numItems = 0;
	private boolean bTable = false;

	public AlertTable(NorbeRaDatabase database, String tableName)
	{
		this.database = database;
		this.tableName = tableName;
	}

	/**
	 * Binds the table to an (re)opened database and counts its rows.
	 */
	public void Init(NorbeRaDatabase database)
	{
		this.database = database;
		numItems = 0;
		Cursor cur = Query("SELECT COUNT(*) FROM " + tableName, new String[0]);
		bTable = (cur != null);
		if (cur != null)
		{
			if (cur.moveToFirst())
			{
				numItems = cur.getInt(0);
			}
			cur.close();
		}
	}

	/**
	 * True when the table was found by the last Init.
	 */
	public boolean HasTable()
	{
		return bTable;
	}

	public int GetNumItems()
	{
		return numItems;
	}

	/**
	 * Ids of the alerts of a type (null: every type) whose start..stop dates include the date of
	 * now ("YYYY-MM-DD HH:MM:SS"), earliest start first. The time of day is left to the caller.
	 */
	public void SearchTimeAndType(String now, String type, ArrayList<String> recList)
	{
		recList.clear();
		String today = (now.length() >= 10) ? now.substring(0, 10) : now;
		String sql = "SELECT alertid FROM " + tableName + " WHERE substr(start,1,10) <= ? AND substr(stop,1,10) >= ?";
		String[] args;
		if (type != null)
		{
			sql += " AND type = ?";
			args = new String[] {today, today, type};
		}
		else
		{
			args = new String[] {today, today};
		}
		sql += " ORDER BY start, _id";
		Cursor cur = Query(sql, args);
		if (cur != null)
		{
			while (cur.moveToNext())
			{
				recList.add(cur.getString(0));
			}
			cur.close();
		}
	}

	public boolean GetTableData(String id, AlertData data)
	{
		boolean bOK = false;
		Cursor cur = Query("SELECT " + COLUMNS + " FROM " + tableName + " WHERE alertid = ?", new String[] {id});
		if (cur != null)
		{
			if (cur.moveToFirst())
			{
				bOK = data.Init(cur);
			}
			cur.close();
		}
		return bOK;
	}

	/**
	 * The database's version (its version table) in version[0].
	 */
	public boolean GetVersion(int[] version)
	{
		boolean bOK = false;
		Cursor cur = Query("SELECT version FROM version", new String[0]);
		if (cur != null)
		{
			if (cur.moveToFirst())
			{
				version[0] = cur.getInt(0);
				bOK = true;
			}
			cur.close();
		}
		return bOK;
	}

	private Cursor Query(String sql, String[] args)
	{
		return (database != null) ? database.Query(sql, args) : null;
	}
}
