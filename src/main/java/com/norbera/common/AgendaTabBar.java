/*
 * Builds a horizontal bar with one equal-width tab for each distinct date in the agenda table and
 * colours the current tab as selected. DrawTabs rebuilds the bar and tries to keep the tab that
 * was selected before. A press selects the tab and passes its index and date to the handler.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs, one per conference day of the agenda; the pressed one is reported to the
 * handler and shown selected.
 */
public class AgendaTabBar extends LinearLayout implements View.OnClickListener
{
	private AgendaTabBarHandler handler;
	private ArrayList<String> dates = new ArrayList<String>();
	/**
	 * Kept across DrawTabs; if the dates shrink so this index no longer exists, selection falls
	 * back to the first tab.
	 */
	private int curTab = 0;

	public AgendaTabBar(Context context, AgendaTabBarHandler handler)
	{
		super(context);
		this.handler = handler;
		setOrientation(LinearLayout.HORIZONTAL);
	}
	public void DrawTabs()
	{
		removeAllViews();
		dates.clear();
		AgendaTable table = (AgendaTable) ApplicationData.GetTable(getContext(), "agenda");
		table.GetDates(dates);
		for (int i = 0; i < dates.size(); i++)
		{
			TextView tab = new TextView(getContext());
			tab.setText(EPUtility.GetLocalizedShortDate2(getContext(), dates.get(i)));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(EPUtility.DP(8), EPUtility.DP(10), EPUtility.DP(8), EPUtility.DP(10));
			// Each tab stores its own index, which onClick uses to find its date.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the bar evenly between the days.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// With three days and curTab 4, tab 0 is selected; with no days, nothing is coloured.
		SelectTab(curTab < dates.size() ? curTab : 0);
	}
	private void SelectTab(int index)
	{
		curTab = index;
		for (int i = 0; i < getChildCount(); i++)
		{
			TextView tab = (TextView) getChildAt(i);
			tab.setBackgroundColor(i == index ? Color.rgb(0, 90, 160) : Color.rgb(220, 220, 220));
			tab.setTextColor(i == index ? Color.WHITE : Color.BLACK);
		}
	}
	public void onClick(View v)
	{
		int index = (Integer) v.getTag();
		SelectTab(index);
		if (handler != null)
			handler.AgendaTabPressed(index, dates.get(index));
	}
}
