package com.norbera.common.Data;

import android.database.Cursor;

import com.norbera.common.EPUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the row classes: named columns go to tableMap, comma-separated list columns to
 * tableListMap.
 */
public class TableData 
{
	protected Map<String, String> tableMap = new HashMap<String, String>();
	protected Map<String, ListValue> tableListMap = new HashMap<String, ListValue>();

	/**
	 * One comma-separated column, split on first use.
	 */
	public static class ListValue
	{
		private String val;
		private String list[] = null;

		public ListValue(String val)
		{
			this.val = (val == null) ? "" : val;
		}
		public String Get()
		{
			return val;
		}
		public String Get(int idx)
		{
			return ((idx >= 0) && (idx < GetNum())) ? list[idx] : "";
		}
		public int GetNum()
		{
			if (list == null)
				list = val.equals("") ? new String[0] : val.split(",");
			return list.length;
		}
	}

	public boolean Init( Cursor cur )
	{
		return false;
	}
	public String GetId()
	{
		return "";
	}
	public String GetTitle()
	{
		return "";
	}
	/**
	 * Reads the named columns that the cursor holds; a list column gets an entry even when its
	 * value is null.
	 */
	protected void InitHelper(Cursor cur, String vals[], String listVals[])
	{
		tableMap.clear();
		tableListMap.clear();
		for (String name : vals)
		{
			int col = cur.getColumnIndex(name);
			if (col != -1)
				tableMap.put(name, cur.getString(col));
		}
		for (String name : listVals)
		{
			int col = cur.getColumnIndex(name);
			if (col != -1)
				tableListMap.put(name, new ListValue(cur.getString(col)));
		}
	}
	protected void CopyHelper(TableData data, String vals[], String listVals[])
	{
		for (String name : vals)
		{
			if (tableMap.containsKey(name))
				data.tableMap.put(name, tableMap.get(name));
		}
		for (String name : listVals)
		{
			if (tableListMap.containsKey(name))
				data.tableListMap.put(name, new ListValue(tableListMap.get(name).Get()));
		}
	}
	public int TimeSinceMidnight(String time)
	{
		return EPUtility.TimeSinceMidnight(time);
	}
}
