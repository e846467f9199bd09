package com.norbera.common;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A screen that fills a DefinesListView: it gives the row count, builds or refills each row and
 * hears taps and long presses on the rows.
 */
public interface DefinesListViewHandler 
{
	/**
	 * Returns the row view for position, refilling convertView when it is not null.
	 */
	View DefinesListViewItemView(View convertView, int position);
	void DefinesListViewOnItemClick(View clickedView, int position);
	/**
	 * Returns true when the long press was handled.
	 */
	boolean DefinesListViewOnItemLongClick(View clickedView, int position);
	/**
	 * The adapter the list view shows; the same object on every call.
	 */
	BaseAdapter GetListViewAdapter();
	int NumDefinesListViewItems();
}
