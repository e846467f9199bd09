package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * View kit list: a ListView whose rows, taps and long presses come from a DefinesListViewHandler.
 * A handler that is also an AbsListView.OnScrollListener hears the list's scrolling.
 */
public class DefinesListView extends DefinesView
{
	protected ListView lv = null;
	protected DefinesListViewHandler handler = null;
	protected boolean bClickable = true;

	// last visible window passed on to a scroll-listening handler
	private int lastFirst = -1;
	private int lastVisible = -1;
	private int lastTotal = -1;

	/**
	 * bWrapHeight: the list is as tall as its rows; otherwise it fills its parent's height.
	 */
	public DefinesListView(Context context, boolean bWrapHeight)
	{
		super(context);

		lv = new ListView(context);
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				bWrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
		SetSeparator(true);
		view = lv;
	}

	/**
	 * The Android list view itself.
	 */
	public View GetLv()
	{
		return lv;
	}

	/**
	 * Shows the handler's adapter and passes row taps, long presses and (if the handler listens)
	 * scrolling to it.
	 */
	public void SetHandler(DefinesListViewHandler listHandler)
	{
		handler = listHandler;
		lv.setAdapter(handler.GetListViewAdapter());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
			{
				if (bClickable && handler != null)
					handler.DefinesListViewOnItemClick(clickedView, position);
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View clickedView, int position, long id)
			{
				if (handler == null)
					return false;
				return handler.DefinesListViewOnItemLongClick(clickedView, position);
			}
		});

		if (handler instanceof AbsListView.OnScrollListener)
		{
			final AbsListView.OnScrollListener scrollHandler = (AbsListView.OnScrollListener)handler;
			lv.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView listView, int scrollState)
				{
					scrollHandler.onScrollStateChanged(listView, scrollState);
				}

				@Override
				public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					// The list also reports a "scroll" after every layout; passing on only real
					// moves of the visible window keeps a handler that refreshes the list from
					// starting one layout after another.
					if (firstVisibleItem == lastFirst && visibleItemCount == lastVisible && totalItemCount == lastTotal)
						return;
					lastFirst = firstVisibleItem;
					lastVisible = visibleItemCount;
					lastTotal = totalItemCount;
					scrollHandler.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			});
		}
	}

	public void SetBackgroundColor(int color)
	{
		lv.setBackgroundColor(color);
		lv.setCacheColorHint(color);
	}

	/**
	 * Whether row taps reach the handler.
	 */
	public void SetClickable(boolean bClick)
	{
		bClickable = bClick;
		lv.setClickable(bClick);
	}

	public void SetHeaderDivider(boolean bDivider)
	{
		lv.setHeaderDividersEnabled(bDivider);
	}

	/**
	 * Fast scrolling; with a SectionIndexer adapter it shows the section index.
	 */
	public void SetScrollFast(boolean bFast)
	{
		lv.setFastScrollEnabled(bFast);
	}

	/**
	 * Keeps the last row in view when rows are added.
	 */
	public void SetScrollFromBottom(boolean bBottom)
	{
		lv.setTranscriptMode(bBottom ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED);
	}

	/**
	 * A thin grey line between rows, or none.
	 */
	public void SetSeparator(boolean bSeparator)
	{
		if (bSeparator)
		{
			lv.setDivider(new ColorDrawable(Color.GRAY));
			lv.setDividerHeight(1);
		}
		else
		{
			lv.setDivider(null);
			lv.setDividerHeight(0);
		}
	}

	/**
	 * Fills the list from the bottom up.
	 */
	public void SetStackFromBottom(boolean bBottom)
	{
		lv.setStackFromBottom(bBottom);
	}

	/**
	 * Share of a vertical linear layout's free height.
	 */
	public void SetWeight(int weight)
	{
		lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight));
	}
}
