/*
 * Fills the inherited MediaData fields from fixed cursor positions and copies them one field at a
 * time.
 */
package com.norbera.common.Data;

import android.database.Cursor;

public class AlertData extends MediaData 
{
	/**
	 * Columns are read by position, skipping 0 and 10, so the query's column order must match
	 * these indexes; success needs a non-empty id.
	 */
	public boolean Init( Cursor cur )
	{
		idVal    = cur.getString(1);
		name     = cur.getString(2);
		start    = cur.getString(3);
		stop     = cur.getString(4);
		desc     = cur.getString(5);
		type     = cur.getString(6);
		url      = cur.getString(7);
		img      = cur.getString(8);
		icon     = cur.getString(9);
		color    = cur.getString(11);
		widthStr = cur.getString(12);
		heightStr= cur.getString(13);
		return ((idVal != null) && !idVal.equals(""));
	}
	public AlertData copy() 
	{
		AlertData data = new AlertData();
		data.idVal = idVal;
		data.name  = name;
		data.start = start;
		data.stop  = stop;
		data.desc  = desc;
		data.type  = type;
		data.url   = url;
		data.img   = img;
		data.icon  = icon;
		data.color = color;
		data.widthStr  = widthStr;
		data.heightStr = heightStr;
		return data;	
	}
}
