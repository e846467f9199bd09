/*
 * Keeps one block row as plain strings read by cursor position, with getters that return them
 * unchanged.
 */
package com.norbera.common.Data;

import android.database.Cursor;

public class BlocksData extends TableData 
{
	protected String idVal = "";
	protected String categoryId = "";
	protected String start = "";
	protected String end = "";
	protected String date = "";
	protected String subsession = "";
	protected String overlap = "";
	protected String count = "";

	@Override
	public boolean Init( Cursor cur )
	{
		// Only a null cursor fails; unlike the other Init methods here, an empty id still returns
		// true.
		boolean ret = true;

		if (cur == null)
			ret = false;
		else
		{
			// Positions 1 to 8 must follow the query's column order; column 0 is not read.
			idVal = cur.getString(1);
			categoryId = cur.getString(2);
			start = cur.getString(3);
			end = cur.getString(4);
			date = cur.getString(5);
			subsession = cur.getString(6);
			overlap = cur.getString(7);
			count = cur.getString(8);
		}
		return ret;
	}
	@Override
	public String GetId() 
	{
		return idVal;
	}

	/**
	 * The id doubles as the title.
	 */
	@Override
	public String GetTitle() 
	{
		return idVal;
	}
	public String GetCategoryId()
	{
		return categoryId;
	}
	public String GetStartTime()
	{
		return start;
	}
	public String GetEndTime() 
	{
		return end;
	}
	public String GetDate() 
	{
		return date; 
	}
	public String GetSubsession() 
	{
		return subsession;
	}
	public String GetOverlap() 
	{
		return overlap; 
	}
	public String GetCount() 
	{
		return count; 
	}
}
