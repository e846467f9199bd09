/*
 * Wraps one speaker row. InitHelper loads the single-valued keys into tableMap and the media key
 * into tableListMap, and each getter reads from those maps by key.
 */
package com.norbera.common.Data;

import android.database.Cursor;

public class SpeakerData extends TableData 
{
	private String vals[] = {"personid",   "firstname",  "lastname",    "title",     "org", "description", 
			                 "email",     "image",      "url",          "active",  "country", "degree"}; 
	/**
	 * The only key loaded as a list; the three media getters read it.
	 */
	private String listVals[] = {"mediaid"};
	
	/**
	 * Returns true only when personid came back non-empty.
	 */
	public boolean Init( Cursor cur )
	{
		InitHelper(cur, vals, listVals);		
		return ((GetId() != null) && !GetId().equals(""));
	}
	public String GetId() 
	{
		return tableMap.get("personid");
	}
	/**
	 * Joins the two names with one space; string concatenation writes a null part as the text
	 * "null".
	 */
	public String GetName()
	{
		return (tableMap.get("firstname") + " " + tableMap.get("lastname"));
	}
	public String GetFirstName()
	{
		return tableMap.get("firstname");
	}
	public String GetLastName()
	{
		return tableMap.get("lastname");
	}
	public String GetTitle() 
	{
		return tableMap.get("title");
	}
	public String GetOrg()
	{
		return tableMap.get("org");
	}
	public String GetDescription()
	{
		return tableMap.get("description");
	}
	public String GetEmail()
	{
		return tableMap.get("email");
	}
	public String GetImage()
	{
		return tableMap.get("image");
	}
	public String GetURL()
	{
		return tableMap.get("url");
	}
	public String GetActive()
	{
		return tableMap.get("active");
	}	
	public String GetCountry()
	{
		return tableMap.get("country");
	}
	public String GetDegree()
	{
		return tableMap.get("degree");
	}
	public int GetNumMedia()
	{
		return tableListMap.get("mediaid").GetNum();
	}
	public String GetMedia(int idx)
	{
		return tableListMap.get("mediaid").Get(idx);
	}
	public String GetMedia() 
	{
		return tableListMap.get("mediaid").Get();
	}	
}
