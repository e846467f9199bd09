/*
 * Init copies the twelve named columns of a media row from a cursor into fields. After that the
 * getters return those fields and no longer read tableMap, so Init must run before the getters.
 */
package com.norbera.common.Data;

import android.database.Cursor;

/**
 * One media row; AlertData reads the same fields from the alert table by position.
 */
public class MediaData extends TableData 
{
	protected String idVal = "";
	protected String name = "";
	protected String start = "";
	protected String stop = "";
	protected String desc = "";
	protected String type = "";
	protected String url = "";
	protected String img = "";
	protected String icon = "";
	protected String color = "";
	/**
	 * Init fills width and height, but this class has no getter for them; being protected, they
	 * are read directly.
	 */
	protected String widthStr = "";
	protected String heightStr = "";

	private String vals[] = {"mediaid", "name", "start", "stop", "description", "type", "url", "img", "icon", "color", "width", "height"};

	public boolean Init( Cursor cur )
	{
		InitHelper(cur, vals, new String[0]);
		// InitHelper clears tableMap and skips columns the cursor lacks, so a missing column sets
		// its field to null, not back to "".
		idVal    = tableMap.get("mediaid");
		name     = tableMap.get("name");
		start    = tableMap.get("start");
		stop     = tableMap.get("stop");
		desc     = tableMap.get("description");
		type     = tableMap.get("type");
		url      = tableMap.get("url");
		img      = tableMap.get("img");
		icon     = tableMap.get("icon");
		color    = tableMap.get("color");
		widthStr = tableMap.get("width");
		heightStr= tableMap.get("height");
		// The row is valid only with a non-empty mediaid.
		return ((idVal != null) && !idVal.equals(""));
	}
	public String GetId()
	{
		return idVal;
	}
	/**
	 * The title is the media name; GetName returns the same field.
	 */
	public String GetTitle()
	{
		return name;
	}
	public String GetName()
	{
		return name;
	}
	public String GetStart()
	{
		return start;
	}
	public String GetStop()
	{
		return stop;
	}
	public String GetDesc()
	{
		return desc;
	}
	public String GetType()
	{
		return type;
	}
	public String GetURL()
	{
		return url;
	}
	public String GetImg()
	{
		return img;
	}
	public String GetIcon()
	{
		return icon;
	}
	public String GetColor()
	{
		return color;
	}
}
