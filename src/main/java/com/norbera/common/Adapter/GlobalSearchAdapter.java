/*
 * Shows global search results as an expandable list with one group for each data-source table that
 * has hits. UpdateGroups rebuilds the group-to-table map, and every other method turns a group
 * position into a table index through GetTableIndex before it asks the data source for titles,
 * ids, table names or row data. Once a table's ids reach its max, the ids beyond it are replaced
 * by a single "more" row. Tapping that row raises the max and searches the table again; tapping an
 * item launches its URN. Call notifyDataSetChanged after the data source changes so the group map
 * follows it.
 */
package com.norbera.common.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbera.common.DataSources.GlobalSearchDataSource;
import com.norbera.common.Data.AgendaData;
import com.norbera.common.Data.ExhibitorData;
import com.norbera.common.Data.MediaData;
import com.norbera.common.Data.SpeakerData;
import com.norbera.common.Data.TableData;
import com.norbera.common.DefinesSearchBarView;
import com.norbera.common.EPPopoverView;
import com.norbera.common.EPUtility;
import com.norbera.common.NorbeRaLaunchFactory;
import com.norbera.common.R;
import com.norbera.common.View.SessionItemView;
import com.norbera.common.View.SpeakerItemView;

import java.util.ArrayList;

/**
 * The search results: a group per table that has hits, titled with the table's title, and a
 * row per id (a session row for agenda, a speaker row for speakers and members, a plain title
 * row otherwise). A table whose list reached its max gets a "more" row at position max, which
 * searches that table further. A tap on an item opens it by its URN.
 */
public class GlobalSearchAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener
{
	/**
	 * How many more results a tap on the "more" row asks for.
	 */
	public static final int MORE_STEP = 10;

	/**
	 * Tags on created rows, so a recycled convertView is reused only for a row of the same kind.
	 */
	private static final String PLAIN_ROW_TAG = "search:row";
	private static final String MORE_ROW_TAG = "search:more";

	/**
	 * What the data source needs from its screen.
	 */
	public interface GlobalSearchInterface
	{
		EPPopoverView getPopover();

		DefinesSearchBarView GetSearchBarView();

		void HideActivityIndicator();

		void ShowActivityIndicator(String title);

		void UpdateList();
	}

	/**
	 * Launching an item needs this context to be an Activity; otherwise the tap is not handled.
	 */
	protected Context context;
	protected GlobalSearchDataSource dataSource;
	protected GlobalSearchInterface listener;

	/**
	 * Visible group to table index; only tables with hits are shown.
	 */
	protected ArrayList<Integer> groupTables = new ArrayList<Integer>();

	public GlobalSearchAdapter(Context context, GlobalSearchDataSource dataSource, GlobalSearchInterface listener)
	{
		this.context = context;
		this.dataSource = dataSource;
		this.listener = listener;
		UpdateGroups();
	}

	/**
	 * Runs before every refresh so that group positions skip tables with no hits; with three
	 * tables and hits only in table 2, group 0 maps to table 2.
	 */
	protected void UpdateGroups()
	{
		groupTables.clear();
		for (int idx = 0; idx < dataSource.GetIdListSize(); idx++)
		{
			if (dataSource.getChildrenCount(idx) > 0)
				groupTables.add(idx);
		}
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The map must be rebuilt before super tells the list to re-query counts, or group
		// positions would point at stale tables.
		UpdateGroups();
		super.notifyDataSetChanged();
	}

	/**
	 * The data source's table index of a visible group.
	 */
	public int GetTableIndex(int groupPosition)
	{
		return groupTables.get(groupPosition);
	}

	/**
	 * The rows of a table: its ids up to max, and the "more" row when the ids reached max.
	 */
	public static int RowCount(int numIds, int max)
	{
		// With max 5, seven ids give six rows (ids 0 to 4, then "more" at 5); three ids give three
		// rows and no "more" row.
		return numIds >= max ? max + 1 : numIds;
	}

	public boolean IsMoreRow(int groupPosition, int childPosition)
	{
		int table = GetTableIndex(groupPosition);
		// Matches the position RowCount gives the "more" row, which exists only when the table's
		// id count reached its max.
		return childPosition == dataSource.GetMaxListItem(table) && dataSource.getChildrenCount(table) >= childPosition;
	}

	@Override
	public int getGroupCount()
	{
		return groupTables.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		int table = GetTableIndex(groupPosition);
		return RowCount(dataSource.getChildrenCount(table), dataSource.GetMaxListItem(table));
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return dataSource.GetTitleListItem(GetTableIndex(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// The "more" row has no id, so it yields null.
		return IsMoreRow(groupPosition, childPosition) ? null : dataSource.getId(GetTableIndex(groupPosition), childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return GetTableIndex(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		// Group positions move as tables gain or lose hits, so ids are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// A recycled view is reused only if it is a TextView; otherwise a new header is built.
		TextView tv = (convertView instanceof TextView) ? (TextView)convertView : null;
		if (tv == null)
		{
			tv = new TextView(context);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.DKGRAY);
			tv.setPadding(EPUtility.DP(36), EPUtility.DP(6), EPUtility.DP(8), EPUtility.DP(6));
		}
		int table = GetTableIndex(groupPosition);
		// The count in brackets is the table's full id count, which can exceed the rows shown
		// below the max.
		tv.setText(dataSource.GetTitleListItem(table) + " (" + dataSource.getChildrenCount(table) + ")");
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		int table = GetTableIndex(groupPosition);
		if (IsMoreRow(groupPosition, childPosition))
			return GetMoreRow(convertView);

		String tableName = dataSource.getTableName(table, childPosition);
		TableData data = dataSource.getTableData(table, childPosition);
		// Agenda rows get the session layout only when the data really is AgendaData; any other
		// data falls through to the plain row.
		if (tableName.equals("agenda") && data instanceof AgendaData)
		{
			SessionItemView view = SessionItemView.ViewHolder.CreateView(context, convertView);
			((SessionItemView.ViewHolder)view.getTag()).fill(context, (AgendaData)data);
			return view;
		}
		// Speakers and members share one layout; the table name is passed so the row can tell them
		// apart.
		if ((tableName.equals("speakers") || tableName.equals("members")) && data instanceof SpeakerData)
		{
			SpeakerItemView view = SpeakerItemView.ViewHolder.CreateView(context, convertView);
			((SpeakerItemView.ViewHolder)view.getTag()).fill(context, tableName, (SpeakerData)data);
			return view;
		}
		return GetPlainRow(convertView, data);
	}

	/**
	 * A row of two lines: the item's title and, for exhibitors and media, its description.
	 */
	protected View GetPlainRow(View convertView, TableData data)
	{
		LinearLayout row;
		// Only a view created by this method carries the plain tag, so casting it to LinearLayout
		// and reading its two children is sound.
		if (convertView != null && PLAIN_ROW_TAG.equals(convertView.getTag()))
			row = (LinearLayout)convertView;
		else
		{
			int dp8 = EPUtility.DP(8);
			row = new LinearLayout(context);
			row.setTag(PLAIN_ROW_TAG);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(EPUtility.DP(16), dp8, dp8, dp8);
			row.setMinimumHeight(EPUtility.DP(50));

			TextView titleTv = new TextView(context);
			titleTv.setTypeface(Typeface.DEFAULT_BOLD);
			titleTv.setTextColor(Color.BLACK);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			titleTv.setSingleLine();
			titleTv.setEllipsize(TextUtils.TruncateAt.END);
			row.addView(titleTv);

			TextView descTv = new TextView(context);
			descTv.setTextColor(Color.GRAY);
			descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			descTv.setSingleLine();
			descTv.setEllipsize(TextUtils.TruncateAt.END);
			row.addView(descTv);
		}
		// Null data or a null title shows an empty title rather than failing.
		String title = (data == null || data.GetTitle() == null) ? "" : data.GetTitle();
		String desc = "";
		if (data instanceof ExhibitorData)
			desc = ((ExhibitorData)data).GetDesc();
		else if (data instanceof MediaData)
			desc = ((MediaData)data).GetDesc();
		((TextView)row.getChildAt(0)).setText(title);
		((TextView)row.getChildAt(1)).setText(desc == null ? "" : desc);
		((TextView)row.getChildAt(1)).setVisibility(desc == null || desc.equals("") ? View.GONE : View.VISIBLE);
		return row;
	}

	protected View GetMoreRow(View convertView)
	{
		// A "more" row has fixed text, so a recycled one is returned unchanged.
		if (convertView != null && MORE_ROW_TAG.equals(convertView.getTag()))
			return convertView;
		TextView tv = new TextView(context);
		tv.setTag(MORE_ROW_TAG);
		tv.setText(context.getString(R.string.search_more));
		tv.setTextColor(Color.BLUE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(EPUtility.DP(16), 0, EPUtility.DP(8), 0);
		tv.setMinimumHeight(EPUtility.DP(44));
		return tv;
	}

	/**
	 * The "more" row asks for MORE_STEP more results of its table; an item row opens the item.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		int table = GetTableIndex(groupPosition);
		if (IsMoreRow(groupPosition, childPosition))
		{
			// Raising the max by MORE_STEP moves the "more" row further down; with max 5 it
			// becomes 15 after the new search.
			dataSource.SetMaxListItem(table, dataSource.GetMaxListItem(table) + MORE_STEP);
			listener.ShowActivityIndicator(dataSource.GetTitleListItem(table));
			// The indicator is shown before the search, and the search fills the table again for
			// this table only.
			dataSource.SearchIndex(table);
			return true;
		}

		String itemId = dataSource.getId(table, childPosition);
		// Returning false leaves the click unhandled when there is nothing to open or no Activity
		// to launch from.
		if (itemId.equals("") || !(context instanceof Activity))
			return false;
		NorbeRaLaunchFactory.LaunchURN((Activity)context, GetItemURN(dataSource.getTableName(table, childPosition), itemId));
		return true;
	}

	/**
	 * The URN of a content item, e.g. urn:norbera:all:speakers:id:p1.
	 */
	public static String GetItemURN(String tableName, String itemId)
	{
		return "urn:norbera:all:" + tableName + ":id:" + itemId;
	}
}
