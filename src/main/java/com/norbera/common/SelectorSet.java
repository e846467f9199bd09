package com.norbera.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Selections on a table: each field maps to its allowed values joined with ";" ("pdf;html" means
 * the field is pdf or html). A table turns the set into its query's where clause.
 */
public class SelectorSet 
{
	private Map<String, String> selectors = new LinkedHashMap<String, String>();

	public SelectorSet()
	{
	}

	public boolean Empty()
	{
		return selectors.isEmpty();
	}

	/**
	 * Builds the selections of a filter URN, urn:norbera:&lt;confid&gt;:&lt;table&gt;:filter:field=value;...
	 * Only the fields in fields are taken (all of them when fields is null); a field named twice
	 * allows both values, so "org=Acme;org=Beta" gives org "Acme;Beta".
	 */
	public void initWithURN(String urn, ArrayList<String> fields)
	{
		selectors.clear();
		String activity[] = new String[1];
		String type[] = new String[1];
		ArrayList<String> values = new ArrayList<String>();
		if (!EPUtility.ParseURNForTypeAndActivity(urn, activity, type, values) || !type[0].equals("filter"))
			return;
		for (String value : values)
		{
			int eq = value.indexOf('=');
			if (eq <= 0)
				continue;
			String field = value.substring(0, eq).trim();
			String val = value.substring(eq + 1).trim();
			if ((fields != null) && !fields.contains(field))
				continue;
			if (selectors.containsKey(field))
				val = selectors.get(field) + ";" + val;
			selectors.put(field, val);
		}
	}

	/**
	 * Replaces the selection of field; values are joined with ";".
	 */
	public void AddSelector(String field, String values)
	{
		selectors.put(field, (values == null) ? "" : values);
	}

	public void ClearSelector(String field)
	{
		selectors.remove(field);
	}

	public void Clear()
	{
		selectors.clear();
	}

	/**
	 * The values of field joined with ";", or "" when the field has no selection.
	 */
	public String GetSelectorValue(String field)
	{
		String val = selectors.get(field);
		return (val == null) ? "" : val;
	}

	public boolean HasSelector(String field)
	{
		return selectors.containsKey(field);
	}

	public ArrayList<String> GetFields()
	{
		return new ArrayList<String>(selectors.keySet());
	}
}
