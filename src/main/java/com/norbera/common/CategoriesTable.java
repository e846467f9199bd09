package com.norbera.common;

/**
 * The session categories (title, colour, image) read by categoryid.
 */
public class CategoriesTable extends NorbeRaTable
{
	public CategoriesTable(NorbeRaDatabase database, String tableName)
	{
		super(database, tableName);
		SetFields("categoryid", "title COLLATE NOCASE",
				new String[] {"title"}, new String[] {"title"}, new String[0]);
	}
}
