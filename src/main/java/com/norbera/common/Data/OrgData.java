/*
 * Stores one organization row read by cursor position. The media column is kept as a raw
 * comma-separated string, which GetNumMedia splits into a cached array for indexed reads.
 */
package com.norbera.common.Data;

import android.database.Cursor;

public class OrgData extends TableData 
{
	private String idVal = "";
	private String title = "";
	private String desc = "";
	private String type = "";
	private String location = ""; 	// not read from the cursor
	private String url = "";
	private String email = "";
	private String img = "";
	private String active = "";

	private String mediaList[];
	private String media = "";
	
	public boolean Init( Cursor cur )
	{
		// Reads positions 1 to 9; success needs a non-empty id.
		idVal    = cur.getString(1);
		title    = cur.getString(2);
		desc     = cur.getString(3);
		type     = cur.getString(4);
		url      = cur.getString(5);
		email    = cur.getString(6);
		img      = cur.getString(7);
		active   = cur.getString(8);
		media    = cur.getString(9);
		return ((idVal != null) && !idVal.equals(""));
	}
	public String GetId() 
	{
		return idVal;
	}

	public String GetTitle()
	{
		return title;
	}
	public String GetDesc()
	{
		return desc;
	}
	public String GetType()
	{
		return type;
	}
	public String GetLocation()
	{
		return location;
	}
	public String GetURL()
	{
		return url;
	}
	public String GetEmail()
	{
		return email;
	}
	public String GetImage()
	{
		return img;
	}
	public String GetActive()
	{
		return active;
	}
	/**
	 * -1 returns the raw string, and an indexed read returns "" until GetNumMedia has built
	 * mediaList.
	 */
	public String GetMedia(int idx)
	{
		return ((idx == -1) ? media : ((mediaList != null) && (idx < mediaList.length) ? mediaList[idx] : ""));		
	}
	public String GetMedia()
	{
		return GetMedia(-1);
	}	
	/**
	 * Splits once and caches the result; media "5,9" gives 2, and an empty string gives 1, because
	 * split returns one empty entry.
	 */
	public int GetNumMedia()
	{
		if (mediaList == null)
        {
   	      mediaList = media.split(",");	   	      
	      return mediaList.length;
        }
		return mediaList.length;
	}	
}
