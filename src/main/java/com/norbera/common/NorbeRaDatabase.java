package com.norbera.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import java.io.File;

/**
 * One SQLite file (the content database, the alert database) opened by path.
 */
public class NorbeRaDatabase 
{
	private CursorFactory factory;
	private String name;
	private boolean bReadOnly;
	private SQLiteDatabase db = null;

	/**
	 * @param factory cursor factory, null for the default cursors
	 * @param name short name of the database, used in logs
	 * @param bReadOnly open the file read-only
	 */
	public NorbeRaDatabase(CursorFactory factory, String name, boolean bReadOnly)
	{
		this.factory = factory;
		this.name = name;
		this.bReadOnly = bReadOnly;
	}

	/**
	 * True when the file exists, opens as SQLite and holds at least one table.
	 */
	public static boolean checkDataBaseWithPath(String path)
	{
		if ((path == null) || !new File(path).isFile())
			return false;
		SQLiteDatabase check = null;
		Cursor cur = null;
		try
		{
			check = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cur = check.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = ?", new String[] {"table"});
			return cur.moveToFirst() && (cur.getInt(0) > 0);
		}
		catch (Exception e)
		{
			Log.e("NorbeRaDatabase", "Not a valid database: " + path + " " + e.getMessage());
			return false;
		}
		finally
		{
			if (cur != null)
				cur.close();
			if (check != null)
				check.close();
		}
	}

	/**
	 * Opens the file at path, closing any file this object had open.
	 * @param bCreate create an empty database when the file is missing
	 */
	public boolean OpenFile(Context context, boolean bCreate, String path)
	{
		close();
		if (!bCreate && !new File(path).isFile())
		{
			Log.e("NorbeRaDatabase", name + ": no file at " + path);
			return false;
		}
		try
		{
			int flags = (bReadOnly ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE) | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
			if (bCreate)
				flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
			db = SQLiteDatabase.openDatabase(path, factory, flags);
			return true;
		}
		catch (Exception e)
		{
			Log.e("NorbeRaDatabase", name + ": unable to open " + path + " " + e.getMessage());
			db = null;
			return false;
		}
	}

	public boolean IsOpen()
	{
		return (db != null) && db.isOpen();
	}

	/**
	 * Runs a query with its values as selection arguments; null when the database is closed or
	 * the query fails.
	 */
	public Cursor Query(String sql, String args[])
	{
		if (!IsOpen())
			return null;
		try
		{
			return db.rawQuery(sql, args);
		}
		catch (Exception e)
		{
			Log.e("NorbeRaDatabase", name + ": " + e.getMessage() + " in " + sql);
			return null;
		}
	}

	public void close()
	{
		if (db != null)
			db.close();
		db = null;
	}
}
