package com.norbera.common;

import android.database.Cursor;
import android.util.Log;

import com.norbera.common.Data.TableData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One table of a NorbeRaDatabase, read by its id field. Lists and searches follow the selector
 * sets: the override sets when some are set, else the search set when SetUseSearchSelector(true),
 * else the global set. A selector matches a whole column value or one item of a comma-separated
 * list column. A non-empty where-in list limits lists to those ids.
 */
public class NorbeRaTable 
{
	private static final String TAG = "NorbeRaTable";

	protected NorbeRaDatabase database;
	protected String tableName;
	protected String idField = "id";
	protected String orderBy = "";
	protected ArrayList<String> searchFields = new ArrayList<String>();
	protected ArrayList<String> prioritySearchFields = new ArrayList<String>();
	protected ArrayList<String> filterableFields = new ArrayList<String>();
	/** Selector names that differ from their column, e.g. media's "mediatype" is column "type". */
	protected Map<String, String> selectorColumns = new HashMap<String, String>();

	protected SelectorSet globalSelectorSet = new SelectorSet();
	protected SelectorSet searchSelectorSet;
	protected SelectorSet overrideSelectorSets[] = null;
	protected boolean bUseSearchSelector = false;
	protected ArrayList<String> whereInList = new ArrayList<String>();

	private Set<String> columns = null;

	public NorbeRaTable(NorbeRaDatabase database, String tableName)
	{
		this.database = database;
		this.tableName = tableName;
		searchSelectorSet = ApplicationData.GetSearchSelectorSet(tableName);
	}

	/**
	 * Binds the table to a (re)opened database.
	 */
	public void Init(NorbeRaDatabase database)
	{
		this.database = database;
		columns = null;
	}

	/**
	 * Sets the id column, the ORDER BY of lists, the fields a search looks in (all, and the
	 * priority ones searched first) and the fields a filter URN may select on.
	 */
	public void SetFields(String idField, String orderBy, String search[], String priority[], String filterable[])
	{
		this.idField = idField;
		this.orderBy = orderBy;
		searchFields = new ArrayList<String>(Arrays.asList(search));
		prioritySearchFields = new ArrayList<String>(Arrays.asList(priority));
		filterableFields = new ArrayList<String>(Arrays.asList(filterable));
	}

	/**
	 * Reads the row with this id into data.
	 */
	public boolean GetTableData(String id, TableData data)
	{
		return ReadRow("*", id, data);
	}

	/**
	 * Reads the given columns of the row with this id into data.
	 */
	protected boolean ReadRow(String columns, String id, TableData data)
	{
		if ((id == null) || (data == null))
			return false;
		Cursor cur = Query("SELECT " + columns + " FROM " + tableName + " WHERE " + idField + " = ? LIMIT 1", new String[] {id});
		if (cur == null)
			return false;
		try
		{
			return cur.moveToFirst() && data.Init(cur);
		}
		finally
		{
			cur.close();
		}
	}

	// ---- selectors ----

	public SelectorSet GetGlobalSelectorSet()
	{
		return globalSelectorSet;
	}

	public void SetUseSearchSelector(boolean bUse)
	{
		bUseSearchSelector = bUse;
	}

	public void SetOverrideSelectorSet(SelectorSet sets[])
	{
		overrideSelectorSets = sets;
	}

	public void ClearOverrideSelectorSet()
	{
		overrideSelectorSets = null;
	}

	/**
	 * The set that AddSelector, ClearSelector and GetSelectorValue act on: the first override set,
	 * else the search or global set.
	 */
	public SelectorSet GetCurrentSelectorSet()
	{
		if ((overrideSelectorSets != null) && (overrideSelectorSets.length > 0) && (overrideSelectorSets[0] != null))
			return overrideSelectorSets[0];
		return bUseSearchSelector ? searchSelectorSet : globalSelectorSet;
	}

	/**
	 * All sets a row must match: every override set, else the current set.
	 */
	protected ArrayList<SelectorSet> GetActiveSelectorSets()
	{
		ArrayList<SelectorSet> sets = new ArrayList<SelectorSet>();
		if ((overrideSelectorSets != null) && (overrideSelectorSets.length > 0) && (overrideSelectorSets[0] != null))
		{
			for (SelectorSet set : overrideSelectorSets)
				if (set != null)
					sets.add(set);
		}
		else
			sets.add(GetCurrentSelectorSet());
		return sets;
	}

	/**
	 * Field is one of the ";"-joined values; "" selects rows whose field is empty.
	 */
	public void AddSelector(String field, String values)
	{
		GetCurrentSelectorSet().AddSelector(field, values);
	}

	public void ClearSelector(String field)
	{
		GetCurrentSelectorSet().ClearSelector(field);
	}

	public String GetSelectorValue(String field)
	{
		return GetCurrentSelectorSet().GetSelectorValue(field);
	}

	public ArrayList<String> FilterableFieldList()
	{
		return new ArrayList<String>(filterableFields);
	}

	// ---- where-in ----

	/**
	 * Limits lists to these ids; an empty list removes the limit.
	 */
	public void SetWhereIn(ArrayList<String> ids)
	{
		whereInList = (ids == null) ? new ArrayList<String>() : new ArrayList<String>(ids);
	}

	/**
	 * Copies the where-in ids into ids (cleared first).
	 */
	public void GetWhereIn(ArrayList<String> ids)
	{
		ids.clear();
		ids.addAll(whereInList);
	}

	public void ClearWhereIn()
	{
		whereInList.clear();
	}

	// ---- search ----

	public ArrayList<String> GetTableSearchFields()
	{
		return new ArrayList<String>(searchFields);
	}

	public ArrayList<String> GetTablePrioritySearchFields()
	{
		return new ArrayList<String>(prioritySearchFields);
	}

	/**
	 * Appends to idList up to max ids (all when max &lt;= 0), skipping offset matches, of rows that
	 * hold the find terms (each of them, or any when bMatchAny) and every required term in one of
	 * fields, and no exclude term in any search field. Terms are conditioned (EPUtility.ConditionSearchTermForQuery)
	 * and matched as substrings. Ids already in idList are not added again. A non-null whereIn
	 * limits the rows to its ids (none when it is empty).
	 */
	public void GetTableSearch(ArrayList<String> find, ArrayList<String> required, ArrayList<String> exclude, ArrayList<String> idList, ArrayList<String> whereIn, ArrayList<String> fields, int max, int offset, boolean bMatchAny, boolean bUseSelectorSet, boolean bUseOrderBy)
	{
		ArrayList<String> cols = new ArrayList<String>();
		for (String field : ((fields == null) || fields.isEmpty()) ? searchFields : fields)
			if (IsColumn(field))
				cols.add(field);
		boolean bFind = (find != null) && !find.isEmpty();
		boolean bRequired = (required != null) && !required.isEmpty();
		if (cols.isEmpty() || (!bFind && !bRequired) || ((whereIn != null) && whereIn.isEmpty()))
			return;

		StringBuilder where = new StringBuilder("1");
		ArrayList<String> args = new ArrayList<String>();
		if (bFind)
		{
			where.append(" AND (");
			for (int i = 0; i < find.size(); i++)
			{
				if (i > 0)
					where.append(bMatchAny ? " OR " : " AND ");
				AddTermClause(find.get(i), cols, where, args);
			}
			where.append(")");
		}
		if (bRequired)
		{
			for (String term : required)
			{
				where.append(" AND ");
				AddTermClause(term, cols, where, args);
			}
		}
		if (exclude != null)
		{
			// An excluded term rules a row out when any of the table's search fields holds it
			ArrayList<String> excludeCols = new ArrayList<String>(cols);
			for (String field : searchFields)
				if (IsColumn(field) && !excludeCols.contains(field))
					excludeCols.add(field);
			for (String term : exclude)
			{
				where.append(" AND NOT ");
				AddTermClause(term, excludeCols, where, args);
			}
		}
		if (whereIn != null)
			AddIdClause(whereIn, true, where, args);
		if (!idList.isEmpty())
			AddIdClause(idList, false, where, args);
		if (bUseSelectorSet)
			AddSelectorClause(where, args);

		String sql = "SELECT " + idField + " FROM " + tableName + " WHERE " + where
				+ " ORDER BY " + ((bUseOrderBy && !orderBy.equals("")) ? orderBy : "rowid")
				+ " LIMIT ? OFFSET ?";
		args.add(String.valueOf((max > 0) ? max : -1));
		args.add(String.valueOf(Math.max(offset, 0)));
		ReadIds(sql, args, idList);
	}

	// ---- lists ----

	/**
	 * The where clause (after WHERE) of lists: the active selector sets and the where-in ids.
	 */
	protected String GetListWhere(ArrayList<String> args)
	{
		StringBuilder where = new StringBuilder("1");
		AddSelectorClause(where, args);
		if (!whereInList.isEmpty())
			AddIdClause(whereInList, true, where, args);
		return where.toString();
	}

	/**
	 * Fills ids with the ids of the rows the selectors and where-in list allow, in list order.
	 */
	public void GetList(ArrayList<String> ids)
	{
		ids.clear();
		ArrayList<String> args = new ArrayList<String>();
		String sql = "SELECT " + idField + " FROM " + tableName + " WHERE " + GetListWhere(args)
				+ " ORDER BY " + (orderBy.equals("") ? "rowid" : orderBy);
		ReadIds(sql, args, ids);
	}

	// ---- query helpers ----

	protected Cursor Query(String sql, String args[])
	{
		if (database == null)
		{
			Log.e(TAG, tableName + ": no database");
			return null;
		}
		if (ApplicationData.EP_DEBUG)
			Log.i(TAG, sql + " " + Arrays.toString(args));
		return database.Query(sql, args);
	}

	protected void ReadIds(String sql, ArrayList<String> args, ArrayList<String> ids)
	{
		Cursor cur = Query(sql, args.toArray(new String[args.size()]));
		if (cur == null)
			return;
		try
		{
			while (cur.moveToNext())
				ids.add(cur.getString(0));
		}
		finally
		{
			cur.close();
		}
	}

	/**
	 * True when name is a column of this table; names that are not are never put in SQL.
	 */
	protected boolean IsColumn(String name)
	{
		if (columns == null)
		{
			Set<String> found = new HashSet<String>();
			Cursor cur = Query("PRAGMA table_info(" + tableName + ")", null);
			if (cur == null)
				return false;
			try
			{
				int col = cur.getColumnIndex("name");
				while (cur.moveToNext())
					found.add(cur.getString(col));
			}
			finally
			{
				cur.close();
			}
			columns = found;
		}
		return columns.contains(name);
	}

	protected String GetSelectorColumn(String field)
	{
		String col = selectorColumns.get(field);
		return (col == null) ? field : col;
	}

	private void AddTermClause(String term, ArrayList<String> cols, StringBuilder where, ArrayList<String> args)
	{
		where.append("(");
		for (int i = 0; i < cols.size(); i++)
		{
			if (i > 0)
				where.append(" OR ");
			where.append("IFNULL(").append(cols.get(i)).append(", '') LIKE ? ESCAPE '\\'");
			args.add("%" + term + "%");
		}
		where.append(")");
	}

	private void AddIdClause(ArrayList<String> ids, boolean bIn, StringBuilder where, ArrayList<String> args)
	{
		where.append(" AND ").append(idField).append(bIn ? " IN (" : " NOT IN (");
		for (int i = 0; i < ids.size(); i++)
		{
			where.append((i > 0) ? ",?" : "?");
			args.add(ids.get(i));
		}
		where.append(")");
	}

	/**
	 * Adds "field is one of its values" for each selector of the active sets; a selector whose
	 * field is not a column is skipped.
	 */
	protected void AddSelectorClause(StringBuilder where, ArrayList<String> args)
	{
		for (SelectorSet set : GetActiveSelectorSets())
		{
			for (String field : set.GetFields())
			{
				String col = GetSelectorColumn(field);
				if (!IsColumn(col))
				{
					Log.w(TAG, tableName + ": no column for selector " + field);
					continue;
				}
				String values[] = set.GetSelectorValue(field).split(";");
				where.append(" AND (");
				for (int i = 0; i < values.length; i++)
				{
					if (i > 0)
						where.append(" OR ");
					where.append("instr(',' || IFNULL(").append(col).append(", '') || ',', ?) > 0");
					args.add("," + values[i].trim() + ",");
				}
				where.append(")");
			}
		}
	}
}
