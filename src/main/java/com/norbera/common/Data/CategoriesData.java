/*
 * Init copies the four named columns from a cursor into tableMap through TableData's InitHelper.
 * The getters read that map by column name, so they return null until Init has run.
 */
package com.norbera.common.Data;

import android.content.Context;
import android.database.Cursor;

/**
 * One row of the categories table.
 */
public class CategoriesData extends TableData 
{
	private String vals[] = {"categoryid", "title", "color", "image"};

	public boolean Init( Cursor cur )
	{
		InitHelper(cur, vals, new String[0]);
		// A row counts as loaded only when categoryid is present and not empty.
		return ((GetId() != null) && !GetId().equals(""));
	}
	public String GetId()
	{
		return tableMap.get("categoryid");
	}
	public String GetTitle()
	{
		return tableMap.get("title");
	}
	public String GetColor()
	{
		return tableMap.get("color");
	}
	public String GetImage(Context context)
	{
		// A null or absent image column comes back as an empty string.
		return (tableMap.get("image") == null) ? "" : tableMap.get("image");
	}
}
