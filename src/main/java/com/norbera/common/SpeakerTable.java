package com.norbera.common;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

import com.norbera.common.Data.SpeakerData;

import java.util.ArrayList;

/**
 * People tables (speakers, members) listed by last name, with an alphabetical index over the
 * list's cursor.
 */
public class SpeakerTable extends NorbeRaTable
{
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String MAIN_COLUMNS = "personid, firstname, lastname, title, org, image, active";

	private Cursor listCursor = null;
	private AlphabetIndexer alphabetIndexer = null;

	public SpeakerTable(NorbeRaDatabase database, String tableName)
	{
		super(database, tableName);
		SetFields("personid", "lastname COLLATE NOCASE, firstname COLLATE NOCASE",
				new String[] {"firstname", "lastname", "org", "title", "description", "country"},
				new String[] {"lastname", "firstname", "org"},
				new String[] {"org", "country", "title", "active"});
	}

	/**
	 * Reads the list again (selectors and where-in applied) and points the indexer at it.
	 */
	public int GetSpeakerListCount()
	{
		ClearHandle();
		ArrayList<String> args = new ArrayList<String>();
		String sql = "SELECT personid, lastname FROM " + tableName + " WHERE " + GetListWhere(args)
				+ " ORDER BY " + orderBy;
		listCursor = Query(sql, args.toArray(new String[args.size()]));
		if (alphabetIndexer != null)
			alphabetIndexer.setCursor(listCursor);
		return (listCursor == null) ? 0 : listCursor.getCount();
	}

	/**
	 * The personid at position idx of the list, "" past its end.
	 */
	public String GetSpeakerListItem(int idx)
	{
		if (listCursor == null)
			GetSpeakerListCount();
		if ((listCursor == null) || !listCursor.moveToPosition(idx))
			return "";
		return listCursor.getString(0);
	}

	/**
	 * Sections A-Z over the last names of the list.
	 */
	public AlphabetIndexer GetAlphabetIndexer()
	{
		if (listCursor == null)
			GetSpeakerListCount();
		if (alphabetIndexer == null)
			alphabetIndexer = new AlphabetIndexer(listCursor, 1, ALPHABET);
		return alphabetIndexer;
	}

	/**
	 * Reads only the columns a list row shows (no description or media).
	 */
	public boolean GetTableDataMainOnly(String id, SpeakerData data)
	{
		return ReadRow(MAIN_COLUMNS, id, data);
	}

	/**
	 * Closes the list's cursor; the next list call reads it again.
	 */
	public void ClearHandle()
	{
		if (alphabetIndexer != null)
			alphabetIndexer.setCursor(null);
		if (listCursor != null)
			listCursor.close();
		listCursor = null;
	}
}
