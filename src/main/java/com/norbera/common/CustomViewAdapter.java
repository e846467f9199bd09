package com.norbera.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter that asks its DefinesListViewHandler for the row count and the row views. The
 * item of a row is its position.
 */
public class CustomViewAdapter extends BaseAdapter
{
	protected DefinesListViewHandler handler = null;

	public CustomViewAdapter(DefinesListViewHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return handler.NumDefinesListViewItems();
	}

	@Override
	public Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return handler.DefinesListViewItemView(convertView, position);
	}
}
