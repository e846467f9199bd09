package com.norbera.common;

import android.widget.SectionIndexer;

/**
 * CustomViewAdapter with sections: the list's fast-scroll index asks the handler for the section
 * labels and for the rows where the sections start.
 */
public class CustomIndexedViewAdapter extends CustomViewAdapter implements SectionIndexer
{
	protected DefinesIndexedListViewHandler indexedHandler = null;

	public CustomIndexedViewAdapter(DefinesIndexedListViewHandler handler)
	{
		super(handler);
		indexedHandler = handler;
	}

	@Override
	public Object[] getSections()
	{
		return indexedHandler.DefinesIndexedListViewSections();
	}

	@Override
	public int getPositionForSection(int section)
	{
		return indexedHandler.DefinesIndexedListViewPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return indexedHandler.DefinesIndexedListViewSectionForPosition(position);
	}
}
