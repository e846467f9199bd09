package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Filter popover: one button per filter, each on or off. The first numPrimaryFilters filters
 * are the primary ones (like, note, schedule, credit: the items the user marked); at most one of
 * them is on at a time. The others (date, track, ...) are the secondary filters of the table.
 * A secondary filter is on while the table's search selections (ApplicationData
 * GetSearchSelectorSet) hold a selection for it. A press asks the handler for the opposite
 * state; the handler decides and calls SetState or ButtonPress. With bStoreSettings the states
 * are kept in the settings per table and filter.
 */
public class EPPopoverView extends LinearLayout implements View.OnClickListener
{
	private static final int SELECTED_COLOR = Color.rgb(200, 225, 250);

	protected Context context;
	protected ArrayList<String> nameList = new ArrayList<String>();
	protected ArrayList<String> labelList = new ArrayList<String>();
	protected ArrayList<String> iconList = new ArrayList<String>();
	protected ArrayList<Boolean> stateList = new ArrayList<Boolean>();
	protected ArrayList<TextView> buttonList = new ArrayList<TextView>();
	protected int numPrimaryFilters = 0;
	protected String tableName = "";
	protected boolean bStoreSettings = false;
	protected PopoverViewHandler handler = null;
	protected TextView hintTv = null;

	public EPPopoverView(Context context, ArrayList<String> nameList, ArrayList<String> labelList,
			ArrayList<String> iconList, ArrayList<Boolean> stateList, int numPrimaryFilters,
			int heightOffset, String tableName, PopoverViewHandler handler)
	{
		super(context);
		this.context = context;
		this.numPrimaryFilters = numPrimaryFilters;
		this.tableName = (tableName == null) ? "" : tableName;
		this.handler = handler;

		for (int idx = 0; idx < nameList.size(); idx++)
		{
			this.nameList.add(nameList.get(idx));
			this.labelList.add(idx < labelList.size() ? labelList.get(idx) : nameList.get(idx));
			this.iconList.add(idx < iconList.size() ? iconList.get(idx) : "");
			this.stateList.add(idx < stateList.size() && stateList.get(idx));
		}

		int dp8 = EPUtility.DP(8);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(dp8, dp8, dp8, dp8);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(EPUtility.DP(220), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = heightOffset;
		setLayoutParams(params);

		hintTv = new TextView(context);
		hintTv.setTextColor(Color.GRAY);
		hintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		hintTv.setVisibility(View.GONE);
		addView(hintTv);

		for (int idx = 0; idx < this.nameList.size(); idx++)
		{
			// a thin line between the primary and the secondary filters
			if (idx == numPrimaryFilters && idx > 0)
			{
				View line = new View(context);
				line.setBackgroundColor(Color.LTGRAY);
				addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, EPUtility.DP(1)));
			}

			TextView button = new TextView(context);
			button.setTag(this.nameList.get(idx));
			button.setText(this.labelList.get(idx));
			button.setTextColor(Color.BLACK);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setPadding(dp8, dp8, dp8, dp8);
			button.setCompoundDrawablePadding(dp8);
			int iconId = ApplicationData.GetDrawableResource(this.iconList.get(idx), context);
			if (iconId != 0)
				button.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
			button.setOnClickListener(this);
			addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			buttonList.add(button);
		}

		UpdateButtons();
		setVisibility(View.GONE);
	}

	// ---- the filters of a table ----

	/**
	 * The define that lists a table's secondary filters: agenda gives EP_SESSION_FILTER_URN,
	 * speakers EP_SPEAKERS_FILTER_URN.
	 */
	public static String GetFilterUrnDefineName(String tableName)
	{
		String name = (tableName == null) ? "" : tableName;
		return "EP_" + (name.equals("agenda") ? "SESSION" : name.toUpperCase()) + "_FILTER_URN";
	}

	/**
	 * The table's secondary filters as triples label, name, icon, from its filter URN
	 * (urn:norbera:all:selections:&lt;table&gt;:Label;name;icon;...). Empty when the table has none
	 * or the list is not made of triples.
	 */
	public static ArrayList<String> GetTableFilters(Context context, String tableName)
	{
		ArrayList<String> filterList = new ArrayList<String>();
		String urn = ApplicationData.GetDefine(context, GetFilterUrnDefineName(tableName));
		if (!EPUtility.ParseURN(urn, "selections", tableName, filterList) || filterList.size() % 3 != 0)
			filterList.clear();
		return filterList;
	}

	/**
	 * True when the table has secondary filters.
	 */
	public static boolean FILTERING_ENABLED(Context context, String tableName)
	{
		return GetTableFilters(context, tableName).size() > 0;
	}

	/**
	 * Appends the table's secondary filters to the lists, skipping names already there.
	 */
	public static void AddTableFilters(Context context, String tableName, ArrayList<String> nameList,
			ArrayList<String> labelList, ArrayList<String> iconList)
	{
		ArrayList<String> filterList = GetTableFilters(context, tableName);
		for (int idx = 0; idx + 2 < filterList.size(); idx = idx + 3)
		{
			if (nameList.contains(filterList.get(idx + 1)))
				continue;
			labelList.add(filterList.get(idx));
			nameList.add(filterList.get(idx + 1));
			iconList.add(filterList.get(idx + 2));
		}
	}

	/**
	 * The table's secondary filters, each on when the table's search selections hold it.
	 */
	public static void FillFilters(Context context, String tableName, ArrayList<String> nameList,
			ArrayList<String> labelList, ArrayList<String> iconList, ArrayList<Boolean> stateList)
	{
		AddTableFilters(context, tableName, nameList, labelList, iconList);
		FillFilters(context, tableName, nameList, labelList, iconList, stateList, false, true);
	}

	/**
	 * Gives every filter named in the lists a label, an icon and a state: on when bLoadSettings
	 * and its stored state is on, or when bSelectorStates and the table's search selections hold
	 * a selection for it (set by the selector screen).
	 */
	public static void FillFilters(Context context, String tableName, ArrayList<String> nameList,
			ArrayList<String> labelList, ArrayList<String> iconList, ArrayList<Boolean> stateList,
			boolean bLoadSettings, boolean bSelectorStates)
	{
		while (labelList.size() < nameList.size())
			labelList.add(nameList.get(labelList.size()));
		while (iconList.size() < nameList.size())
			iconList.add("");
		SelectorSet selections = ApplicationData.GetSearchSelectorSet(tableName);
		while (stateList.size() < nameList.size())
		{
			String name = nameList.get(stateList.size());
			stateList.add((bLoadSettings && GetStoredState(context, tableName, name)) || (bSelectorStates && selections.HasSelector(name)));
		}
	}

	public static boolean GetStoredState(Context context, String tableName, String name)
	{
		return ApplicationData.GetSettingString(SettingName(tableName, name), context).equals("true");
	}

	private static String SettingName(String tableName, String name)
	{
		return "popover:" + tableName + ":" + name;
	}

	// ---- states ----

	public void SetStoreSettings(boolean bStoreSettings)
	{
		this.bStoreSettings = bStoreSettings;
	}

	public boolean IsPrimaryFilter(String name)
	{
		int idx = nameList.indexOf(name);
		return idx >= 0 && idx < numPrimaryFilters;
	}

	public boolean GetState(String name)
	{
		int idx = nameList.indexOf(name);
		return idx >= 0 && stateList.get(idx);
	}

	/**
	 * Sets one filter. Turning a primary filter on turns the other primary filters off.
	 */
	public void SetState(Context context, String name, boolean state)
	{
		int idx = nameList.indexOf(name);
		if (idx < 0)
			return;
		if (state && idx < numPrimaryFilters)
			ClearPrimaryFilters(context);
		SetStateAt(context, idx, state);
		UpdateButtons();
		ApplyPrimaryFilter(context);
	}

	private void SetStateAt(Context context, int idx, boolean state)
	{
		stateList.set(idx, state);
		if (bStoreSettings)
			ApplicationData.SetSettingString(SettingName(tableName, nameList.get(idx)), state ? "true" : "false", context);
	}

	/**
	 * Applies a press on a filter of this popover; false when the name is none of them.
	 */
	public boolean ButtonPress(Context context, String name, boolean state)
	{
		if (!nameList.contains(name))
			return false;
		SetState(context, name, state);
		return true;
	}

	public void ClearPrimaryFilters(Context context)
	{
		for (int idx = 0; idx < numPrimaryFilters && idx < stateList.size(); idx++)
		{
			if (stateList.get(idx))
				SetStateAt(context, idx, false);
		}
		UpdateButtons();
		ApplyPrimaryFilter(context);
	}

	/**
	 * Turns every filter off; the secondary filters' selections are removed from the table's
	 * search selections.
	 */
	public void ClearAllFilters(Context context)
	{
		SelectorSet selections = ApplicationData.GetSearchSelectorSet(tableName);
		for (int idx = 0; idx < stateList.size(); idx++)
		{
			if (idx >= numPrimaryFilters)
				selections.ClearSelector(nameList.get(idx));
			if (stateList.get(idx))
				SetStateAt(context, idx, false);
		}
		UpdateButtons();
		ApplyPrimaryFilter(context);
	}

	public boolean FilterActive()
	{
		return stateList.contains(Boolean.TRUE);
	}

	/**
	 * The primary filter that is on, in name[0]; false when none is.
	 */
	public boolean GetActivePrimaryFilter(String[] name)
	{
		for (int idx = 0; idx < numPrimaryFilters && idx < stateList.size(); idx++)
		{
			if (stateList.get(idx))
			{
				name[0] = nameList.get(idx);
				return true;
			}
		}
		return false;
	}

	/**
	 * prefix followed by the labels of the filters that are on, e.g. "Filter: Like, Track".
	 */
	public String GetCurrentFilterString(String prefix)
	{
		String text = (prefix == null) ? "" : prefix;
		boolean bFirst = true;
		for (int idx = 0; idx < stateList.size(); idx++)
		{
			if (stateList.get(idx))
			{
				text += (bFirst ? "" : ", ") + labelList.get(idx);
				bFirst = false;
			}
		}
		return text;
	}

	/**
	 * The names of the primary filters that are on, comma separated ("" when none).
	 */
	public String GetCurrentMetafilterString()
	{
		String text = "";
		for (int idx = 0; idx < numPrimaryFilters && idx < stateList.size(); idx++)
		{
			if (stateList.get(idx))
				text += (text.equals("") ? "" : ",") + nameList.get(idx);
		}
		return text;
	}

	// ---- the view ----

	/**
	 * A line of text above the buttons; "" hides it.
	 */
	public void SetHint(String hint)
	{
		hintTv.setText(hint == null ? "" : hint);
		hintTv.setVisibility(hint == null || hint.equals("") ? View.GONE : View.VISIBLE);
	}

	/**
	 * Opens the popover, or closes it when it is open (the filter button toggles it).
	 */
	public void Show()
	{
		if (getVisibility() == View.VISIBLE)
			setVisibility(View.GONE);
		else
		{
			UpdateButtons();
			setVisibility(View.VISIBLE);
			bringToFront();
		}
	}

	public void Hide()
	{
		setVisibility(View.GONE);
	}

	/**
	 * Reloads the states that live elsewhere: the stored primary states (another screen may have
	 * changed them) and the secondary filters' selections (the selector screen sets them).
	 */
	public void UpdateFilterState(Context context)
	{
		SelectorSet selections = ApplicationData.GetSearchSelectorSet(tableName);
		for (int idx = 0; idx < nameList.size(); idx++)
		{
			if (idx >= numPrimaryFilters)
				stateList.set(idx, selections.HasSelector(nameList.get(idx)));
			else if (bStoreSettings)
				stateList.set(idx, GetStoredState(context, tableName, nameList.get(idx)));
		}
		UpdateButtons();
		ApplyPrimaryFilter(context);
	}

	/**
	 * Limits the table's lists (its where-in ids) to the rows the user marked with the primary
	 * filter that is on: the user profile's items of that type (like, note, ...) for the table.
	 * With no primary filter on the limit is removed.
	 */
	protected void ApplyPrimaryFilter(Context context)
	{
		NorbeRaTable table = tableName.equals("") ? null : ApplicationData.GetTable(context, tableName);
		if (table == null)
			return;
		String name[] = new String[1];
		if (!GetActivePrimaryFilter(name))
		{
			table.ClearWhereIn();
			return;
		}
		ArrayList<String> ids = new ArrayList<String>();
		ApplicationData.GetUserProfile(context).GetDistinctFieldArrayFromTypeOrderedByTs(tableName, name[0], ids, new ArrayList<String>());
		// An empty where-in list means no limit: with nothing marked, an id no row has (rows
		// without an id are not read) leaves the list empty.
		if (ids.isEmpty())
			ids.add("");
		table.SetWhereIn(ids);
	}

	protected void UpdateButtons()
	{
		for (int idx = 0; idx < buttonList.size(); idx++)
		{
			boolean state = stateList.get(idx);
			buttonList.get(idx).setSelected(state);
			buttonList.get(idx).setBackgroundColor(state ? SELECTED_COLOR : Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v)
	{
		String name = (String)v.getTag();
		if (handler != null && name != null)
			handler.PopoverButtonPress(name, !GetState(name));
	}
}
