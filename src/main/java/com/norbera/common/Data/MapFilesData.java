/*
 * Holds one map-file row as strings read by cursor position. Width and height are parsed to int on
 * each request, and copy duplicates every field.
 */
package com.norbera.common.Data;

import android.database.Cursor;

public class MapFilesData extends TableData 
{
	private String mapname = "";
	private String mappath = "";
	private String width = "";
	private String height = "";
	private String version = "";
	private String position = "";
	private String proof_version ="";

	public MapFilesData copy() 
	{
		MapFilesData data = new MapFilesData();
		data.mapname   = mapname;
		data.mappath   = mappath;
		data.width     = width;
		data.height    = height;
		data.version   = version;
		data.position  = position;
		data.proof_version = proof_version;
		return data;	
	}
	public boolean Init( Cursor cur )
	{
		// A null cursor or an empty map name returns false; the name also serves as id and title.
		boolean ret = false;

		if (cur != null)
		{
			// Positions 1 to 7 must follow the query's column order.
			mapname    = cur.getString(1);
			mappath    = cur.getString(2);
			width      = cur.getString(3);
			height     = cur.getString(4);
			version    = cur.getString(5);
			position   = cur.getString(6);
			proof_version = cur.getString(7);
			ret = ((mapname != null) && !mapname.equals(""));
		}
		return ret;
	}
	public String GetId() 
	{
		return GetMapName();
	}

	public String GetTitle() 
	{
		return GetMapName();
	}
	/**
	 * Integer.parseInt throws NumberFormatException when the stored text is null or not a whole
	 * number, for example "1024px".
	 */
	public int GetWidth()
	{
		return (Integer.parseInt(width));
	}
	public int GetHeight()
	{
		return (Integer.parseInt(height));
	}
	public String GetMapName() 
	{
		return mapname;
	}
	public String GetMapPath() 
	{
		return mappath;
	}
	public String GetVersion() 
	{
		return version;
	}
	public String GetPosition()
	{
		return position;
	}
	public String GetProofVersion() 
	{
		return proof_version;
	}
}
