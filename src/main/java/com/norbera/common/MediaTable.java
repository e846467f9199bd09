package com.norbera.common;

import java.util.ArrayList;

/**
 * The media (and mediaext) table. Its "mediatype" selector reads the type column.
 */
public class MediaTable extends NorbeRaTable
{
	private ArrayList<String> mediaList = null;

	public MediaTable(NorbeRaDatabase database, String tableName)
	{
		super(database, tableName);
		SetFields("mediaid", "name COLLATE NOCASE",
				new String[] {"name", "description", "type", "category"},
				new String[] {"name"},
				new String[] {"mediatype", "category"});
		selectorColumns.put("mediatype", "type");
	}

	/**
	 * Reads the list again: the media that the current selectors and where-in list allow.
	 */
	public int GetMediaListCount()
	{
		mediaList = new ArrayList<String>();
		GetList(mediaList);
		return mediaList.size();
	}

	/**
	 * The id at position idx of the list last read by GetMediaListCount, "" past its end.
	 */
	public String GetMediaListItem(int idx)
	{
		if (mediaList == null)
			GetMediaListCount();
		return ((idx >= 0) && (idx < mediaList.size())) ? mediaList.get(idx) : "";
	}
}
