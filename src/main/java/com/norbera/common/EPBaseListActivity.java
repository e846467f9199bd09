package com.norbera.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the expandable list screens: a title header with a filter button, the filter action
 * bar, a search bar, the subclass's additional views, and the expandable list with its adapter
 * and empty view. The filter popover is built from the show...FilterOption hooks: like and note,
 * plus schedule, credit and email as the primary filters, then date and the table's secondary
 * filters. The screen builds its own views (HasHandler is false) once the subclass's
 * BeforeActivityCreated has set it up; a "search" extra is searched at once.
 */
public class EPBaseListActivity extends NorbeRaActivity implements DefinesSearchBarViewHandler, PopoverViewHandler, DefinesActionBarViewHandler
{
	public static final String FILTER_BUTTON = "results:filter";

	public String mTitle = "";
	public DefinesActionBarView actionBar = null;
	public DefinesSearchBarView searchBar = null;
	public DefinesEPPopoverView popover = null;
	public BaseExpandableListAdapter expListAdapter = null;
	protected ExpandableListView expListView = null;

	public EPBaseListActivity()
	{
	}

	// ---- hooks for the subclasses ----

	protected BaseExpandableListAdapter getExpListAdapter()
	{
		return expListAdapter;
	}

	protected NorbeRaTable getTable()
	{
		return null;
	}

	protected String getTableName()
	{
		return "";
	}

	protected String searchHint()
	{
		return "";
	}

	/**
	 * An editable search bar (true) or one that only reports a tap.
	 */
	protected boolean showFullSearch()
	{
		return true;
	}

	/**
	 * Search as the term is typed.
	 */
	protected boolean showQuickSearch()
	{
		return false;
	}

	protected boolean focusOnSearch()
	{
		return false;
	}

	protected View getAdditionalViews()
	{
		return null;
	}

	protected View EmptyView()
	{
		return null;
	}

	protected boolean allowCollapsibleGroups()
	{
		return false;
	}

	/**
	 * A title shown above the list; null for none.
	 */
	protected String pinnedGroupViewTitle()
	{
		return null;
	}

	protected boolean hasPopover()
	{
		return false;
	}

	protected boolean storePopoverSetting()
	{
		return true;
	}

	protected boolean showScheduleFilterOption()
	{
		return false;
	}

	protected boolean showCreditFilterOption()
	{
		return false;
	}

	protected boolean showEmailFilterOption()
	{
		return false;
	}

	protected boolean showDateFilterOption()
	{
		return false;
	}

	protected boolean showSecondaryFilterOption()
	{
		return false;
	}

	// ---- building the screen ----

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		if (mTitle == null)
			mTitle = "";
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		setContentView(BuildListViews());

		// a search term handed over by the screen that opened this one
		String search = getIntent().getStringExtra("search");
		if (search != null && !search.trim().equals(""))
		{
			searchBar.SetText(search);
			OnSearchBarButtonClick(DefinesSearchBarView.SEARCH_BUTTON, search);
		}
		return true;
	}

	protected View BuildListViews()
	{
		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		resultsHeaderView = new DefinesTitleButtonHeaderView(this, this, IsRoot());
		resultsHeaderView.SetTitle(mTitle);
		AddView(column, resultsHeaderView.BuildView(this));

		actionBar = new DefinesActionBarView(this, this);
		AddView(column, actionBar.BuildView(this));

		searchBar = new DefinesSearchBarView(this, this, showFullSearch());
		searchBar.SetHint(searchHint());
		AddView(column, searchBar.BuildView(this));

		AddView(column, getAdditionalViews());

		String pinnedTitle = pinnedGroupViewTitle();
		if (pinnedTitle != null)
		{
			TextView pinnedTv = new TextView(this);
			pinnedTv.setText(pinnedTitle);
			pinnedTv.setTypeface(Typeface.DEFAULT_BOLD);
			pinnedTv.setTextColor(Color.WHITE);
			pinnedTv.setBackgroundColor(Color.DKGRAY);
			pinnedTv.setPadding(EPUtility.DP(8), EPUtility.DP(4), EPUtility.DP(8), EPUtility.DP(4));
			AddView(column, pinnedTv);
		}

		// the list and, while it has no groups, its empty view
		FrameLayout listFrame = new FrameLayout(this);
		column.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		expListView = new ExpandableListView(this);
		expListView.setBackgroundColor(Color.WHITE);
		listFrame.addView(expListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View emptyView = EmptyView();
		if (emptyView != null)
		{
			listFrame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			expListView.setEmptyView(emptyView);
		}
		BaseExpandableListAdapter adapter = getExpListAdapter();
		expListView.setAdapter(adapter);
		if (adapter instanceof ExpandableListView.OnChildClickListener)
			expListView.setOnChildClickListener((ExpandableListView.OnChildClickListener)adapter);
		if (!allowCollapsibleGroups())
		{
			// taps on a group header do not collapse it
			expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
			{
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
				{
					return true;
				}
			});
		}

		if (hasPopover())
		{
			popover = BuildPopover();
			root.addView(popover.BuildView(this));
		}
		SetFilterButton();

		if (focusOnSearch())
			searchBar.SetFocus(true);

		UpdateList();
		return root;
	}

	private void AddView(LinearLayout column, View v)
	{
		if (v != null)
			column.addView(v);
	}

	/**
	 * The popover's filters: like and note, then schedule, credit and email where the screen
	 * shows them (the primary filters), then date and the table's own filters.
	 */
	protected DefinesEPPopoverView BuildPopover()
	{
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> labelList = new ArrayList<String>();
		ArrayList<String> iconList = new ArrayList<String>();
		ArrayList<Boolean> stateList = new ArrayList<Boolean>();

		AddFilter("like", EPLocal.GetString(310), "menu_star", nameList, labelList, iconList);
		AddFilter("note", EPLocal.GetString(145), "menu_note", nameList, labelList, iconList);
		if (showScheduleFilterOption())
			AddFilter("schedule", getString(R.string.filter_schedule), "menu_schedule", nameList, labelList, iconList);
		if (showCreditFilterOption())
			AddFilter("credit", getString(R.string.filter_credit), "menu_credit", nameList, labelList, iconList);
		if (showEmailFilterOption())
			AddFilter("email", getString(R.string.filter_email), "menu_email", nameList, labelList, iconList);
		int numPrimaryFilters = nameList.size();
		if (showDateFilterOption())
			AddFilter("date", getString(R.string.filter_date), "menu_date", nameList, labelList, iconList);

		if (showSecondaryFilterOption())
			EPPopoverView.AddTableFilters(this, getTableName(), nameList, labelList, iconList);
		EPPopoverView.FillFilters(this, getTableName(), nameList, labelList, iconList, stateList, storePopoverSetting(), true);

		return new DefinesEPPopoverView(this, nameList, labelList, iconList, stateList, numPrimaryFilters,
				resultsHeaderView.GetHeight(), getTableName(), storePopoverSetting(), this);
	}

	private void AddFilter(String name, String label, String icon, ArrayList<String> nameList, ArrayList<String> labelList, ArrayList<String> iconList)
	{
		nameList.add(name);
		labelList.add(label);
		iconList.add(icon);
	}

	/**
	 * Back on the screen (from a selector, say): the popover and the filter button show the
	 * filters as they are now.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (popover != null)
		{
			popover.UpdateFilterState(this);
			SetFilterButton();
		}
	}

	public ExpandableListView GetExpandableListView()
	{
		return expListView;
	}

	/**
	 * Redraws the list with every group open, and the action bar.
	 */
	public void UpdateList()
	{
		BaseExpandableListAdapter adapter = getExpListAdapter();
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			if (expListView != null)
			{
				for (int group = 0; group < adapter.getGroupCount(); group++)
					expListView.expandGroup(group);
			}
		}
		if (actionBar != null)
			actionBar.UpdateActionBar();
	}

	// ---- filter button and popover ----

	public void SetFilterButton()
	{
		if (popover == null || resultsHeaderView == null)
			return;
		if (popover.GetPopover().FilterActive())
			resultsHeaderView.SetButtonImg(this, FILTER_BUTTON, "menuab_filteron_xml", DefinesTitleButtonHeaderView.BUTTON_RIGHT_1);
		else
			resultsHeaderView.SetButtonImg(this, FILTER_BUTTON, "menuab_filter_b_xml", DefinesTitleButtonHeaderView.BUTTON_RIGHT_1);
	}

	/**
	 * A line of text at the top of the popover; "" hides it.
	 */
	public void PopoverHint(String hint)
	{
		if (popover != null)
			popover.GetPopover().SetHint(hint);
	}

	@Override
	public boolean PopoverButtonPress(String name, boolean state)
	{
		boolean ret = popover.GetPopover().ButtonPress(this, name, state);
		SetFilterButton();
		UpdateList();
		return ret;
	}

	@Override
	public void onClick(View view)
	{
		if (popover != null && FILTER_BUTTON.equals(view.getTag()))
		{
			popover.GetPopover().Show();
			SetFilterButton();
		}
		else
			super.onClick(view);
	}

	// ---- search bar ----

	@Override
	public int OnSearchBarButtonClick(String buttonName, String searchTerm)
	{
		return 0;
	}

	@Override
	public int OnSearchBarButtonKeyInput(String searchTerm)
	{
		if (showQuickSearch())
			return OnSearchBarButtonClick("quick", searchTerm);
		return 0;
	}

	@Override
	public void OnSearchBarSelect(String searchTerm)
	{
	}

	// ---- action bar: shown while a filter is on, its button clears the filters ----

	@Override
	public void ActionBarButtonPressed()
	{
		if (popover != null)
			popover.GetPopover().Hide();
	}

	@Override
	public int ActionBarHeight()
	{
		return 45;
	}

	@Override
	public boolean ActionBarHidden()
	{
		return popover == null || !popover.GetPopover().FilterActive();
	}

	@Override
	public String ActionBarIcon()
	{
		return "button_filter_off_xml";
	}

	@Override
	public String ActionBarText()
	{
		String text = EPLocal.GetString(257) + ": ";
		return popover == null ? text : popover.GetCurrentFilterString(text);
	}
}
