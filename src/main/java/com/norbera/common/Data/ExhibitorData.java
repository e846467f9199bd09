/*
 * Represents one exhibitor row. InitHelper fills the keyed maps, and the media and location
 * columns are also kept as raw comma-separated strings that the accessors split into cached arrays
 * on first use. SetMedia and SetLoc rebuild those strings from a list and drop the cached split,
 * so the next read splits again. copy carries over the keyed values and the raw strings but not
 * the split arrays, which the copy rebuilds when first asked.
 */
package com.norbera.common.Data;

import android.database.Cursor;

import java.util.ArrayList;

public class ExhibitorData extends TableData 
{
	private String vals[] = {"orgid", "title", "description", "type", "url", "email", "img"}; 
	private String listVals[] = {"mediaid", "location"};

	private String media;				
	private String mediaListStr;
	/**
	 * Column indexes are looked up once per object and then reused, so every later cursor passed
	 * to Init must have the first one's column layout.
	 */
	private int mediaCol = -1;
	private String[] mediaList = null;

	private String loc;	
	private int locCol = -1;
	private String[] locList = null;

	public ExhibitorData copy() 
	{	
		ExhibitorData data = new ExhibitorData();
		CopyHelper(data, vals, listVals);
		data.media = media;					 
		data.loc   = loc;					 
		return data;	
	}
	public boolean Init( Cursor cur  )
	{
		InitHelper(cur, vals, listVals);

		// Raw media and location strings are read directly from their columns
		if (mediaCol == -1) 
			mediaCol = cur.getColumnIndex("mediaid");
  	    if (locCol == -1)     
  		   locCol = cur.getColumnIndex("location");
	
		media = cur.getString(mediaCol);	
		loc   = cur.getString(locCol);
		// Clears the split caches so they are rebuilt from the new row's strings.
		mediaList = locList = null;

		return ((GetId() != null) && !GetId().equals(""));
	}
	public String GetId() 
	{
		return tableMap.get("orgid");
	}
	public String GetTitle() 
	{
		return tableMap.get("title");
	}
	public String GetDesc()
	{
		return tableMap.get("description");
	}
	public String GetType()
	{
		return tableMap.get("type");		
	}
	public String GetURL() 
	{
		return tableMap.get("url");
	}
	public String GetImg() 
	{
		return tableMap.get("img");
	}
	public String GetEmail() 
	{
		return tableMap.get("email");
	}
	public void SetMedia(ArrayList<String> valList)
	{
		media = "";
		mediaList = null;
		for (int i = 0; i < valList.size(); i++)
		{
			if (i != 0) media += ",";
			media += valList.get(i);
		}
	}
	/**
	 * Builds a quoted list, so media "a,b" gives "'a','b'"; with no media it returns an empty
	 * string.
	 */
	public String GetMedia()
	{
		mediaListStr = "";
		for (int i = 0; i < GetNumMedia(); i++)
		{
			if (i > 0) mediaListStr += ",";
			mediaListStr += "'";
			mediaListStr += GetMedia(i);
			mediaListStr += "'";
		}
		return mediaListStr;
	}
	public int GetNumMedia()
	{
		GetMedia(0); // Inits stuff
		return (mediaList == null) ? 0 : mediaList.length;
	}
	public String GetMedia(int idx)
	{
		if ((mediaList == null) && (media != null) && (!media.equals("")))
			mediaList = media.split(",");
		
		return ((mediaList != null) && (idx < mediaList.length)) ? mediaList[idx] : "";
	}
	public void SetLoc(ArrayList<String> valList)
	{
		loc = "";
		locList = null;
		for (int i = 0; i < valList.size(); i++)
		{
			if (i != 0) loc += ",";
			loc += valList.get(i);
		}
	}	
	public String GetLoc()
	{
		return (loc == null) ? "":loc;
	}
	public int GetNumLoc()
	{
		GetLoc(0); // Inits stuff
		return (locList == null) ? 0 : locList.length;
	}
	public String GetLoc(int idx)
	{		
		if ((locList == null) && (loc != null) && (!loc.equals("")))
			locList = loc.split(",");
		
		// An index of -1 returns the whole raw string instead of one entry.
		return (idx == -1) ? loc : (((locList != null) && (idx < locList.length)) ? locList[idx] : "");		
	}
}
