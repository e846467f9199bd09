/*
 * Holds one agenda session row. Init passes the cursor and the two key arrays to InitHelper, which
 * fills tableMap with single values and tableListMap with the list keys, and each getter then
 * reads by key from those maps. Start and stop times and the comma-split categories are worked out
 * on first request and cached in fields, so Init must clear them for each new row. copy builds a
 * new object through CopyHelper from the same key arrays and leaves its caches empty, to be filled
 * on demand.
 */
package com.norbera.common.Data;

import android.database.Cursor;

public class AgendaData extends TableData 
{
	/**
	 * The same array drives both InitHelper and CopyHelper, so a key added here is both loaded and
	 * copied.
	 */
	private String vals[] = {"confid",  "sessionid",  "sessnum",     "title",   "description", 
			                 "start",   "stop",       "location",    "active",  "parent",  
			                 "date",    "edited",     "added",       "categoryid",
			                 "metaid1", "metaid2"}; 
	/**
	 * Keys kept as lists; each has a count, indexed and whole-value getter below.
	 */
	private String listVals[] = {"orgid", "personid", "mediaid", "children"}; 

	private String cateList[] = null;
	private int startInt = -1;
	private int stopInt = -1;
	public AgendaData copy() 
	{
		AgendaData data = new AgendaData();		
		CopyHelper(data,  vals, listVals);
		return data;	
	}
	/**
	 * Returns true only when the row carried a non-empty sessionid.
	 */
	public boolean Init( Cursor cur )
	{
		// Clears the cached times and categories so a reused object does not report the previous
		// row's start, stop or categories.
		startInt = stopInt = -1;
		cateList = null;
		InitHelper(cur, vals, listVals);		
		return ((GetId() != null) && !GetId().equals(""));
	}
	public String GetId() 
	{
		return tableMap.get("sessionid");
	}
	public String GetSessionNum()
	{
		return tableMap.get("sessnum");
	}
	public String GetTitle() 
	{
		return tableMap.get("title");
	}
	public String GetDesc()
	{
		return tableMap.get("description");
	}
	public String GetStart()
	{
		return tableMap.get("start");		
	}
	public int GetStartInt()
	{
		// -1 means not yet computed, so if TimeSinceMidnight itself yields -1 the value is worked
		// out again on every call.
		if (startInt == -1)
			startInt = TimeSinceMidnight(GetStart());
		return startInt;
	}
	public String GetStop()
	{
		return tableMap.get("stop");		
	}
	public int GetStopInt()
	{
		if (stopInt == -1)
			stopInt = TimeSinceMidnight(GetStop());
		return stopInt;
	}
	public String GetLocation()
	{
		return tableMap.get("location");		
	}
	public String GetActive()
	{
		return tableMap.get("active");		
	}
	public String GetDate() 
	{
		return tableMap.get("date");
	}
	public String GetParentId() 
	{
		return tableMap.get("parent");
	}
	public int GetNumCategories()
	{
		// Called only to make sure cateList has been split from categoryid.
		GetCategory(0);
		return (cateList != null ? cateList.length : 0);
	}
	public String GetCategory(int idx)
	{
		// Splits on first use, so categoryid "3,7" gives "7" for index 1 and "" for index 2, which
		// is past the end.
		if ((cateList == null) && (tableMap.get("categoryid") != null))
			cateList = tableMap.get("categoryid").split(",");

		return ((cateList != null) && (idx < cateList.length)) ? cateList[idx] : "";		
	}
	public String GetCategory()
	{
		return tableMap.get("categoryid");		
	}
	public int GetNumOrg()
	{
		// A list key missing from tableListMap counts as zero entries, and the Get methods below
		// return "" for it.
		return (tableListMap.get("orgid") == null) ? 0 : tableListMap.get("orgid").GetNum();
	}
	public String GetOrg(int idx)
	{
		return (tableListMap.get("orgid") == null) ? "" : tableListMap.get("orgid").Get(idx);
	}
	public String GetOrg() 
	{
		return (tableListMap.get("orgid") == null) ? "" : tableListMap.get("orgid").Get();
	}	
	public int GetNumMedia()
	{
		return ((tableListMap.get("mediaid") == null) ? 0 : tableListMap.get("mediaid").GetNum());
	}
	public String GetMedia(int idx)
	{
		return ((tableListMap.get("mediaid") == null) ? "" : tableListMap.get("mediaid").Get(idx));
	}	
	public String GetMedia() 
	{
		return ((tableListMap.get("mediaid") == null) ? "" : tableListMap.get("mediaid").Get());
	}
	public int GetNumSpeaker()
	{
		return ((tableListMap.get("personid") == null) ? 0 : tableListMap.get("personid").GetNum());
	}
	public String GetSpeaker(int idx)
	{
		return ((tableListMap.get("personid") == null) ? "" : tableListMap.get("personid").Get(idx));
	}	
	public String GetSpeaker() 
	{
		return ((tableListMap.get("personid") == null) ? "" : tableListMap.get("personid").Get());
	}	
	public int GetNumSubSession()
	{
		return ((tableListMap.get("children") == null) ? 0 : tableListMap.get("children").GetNum());
	}
	public String GetSubSession(int idx)
	{
		return ((tableListMap.get("children") == null) ? "" : tableListMap.get("children").Get(idx));
	}
	public String GetSubSession() 
	{
		return ((tableListMap.get("children") == null) ? "" : tableListMap.get("children").Get());
	}
}
