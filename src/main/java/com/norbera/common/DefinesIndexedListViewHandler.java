package com.norbera.common;

/**
 * A list handler whose rows fall into sections (for example the letters of an alphabetical
 * index), used by CustomIndexedViewAdapter for the list's fast-scroll index.
 */
public interface DefinesIndexedListViewHandler extends DefinesListViewHandler
{
	/**
	 * The first row of the given section.
	 */
	int DefinesIndexedListViewPositionForSection(int section);
	/**
	 * The section the given row falls in.
	 */
	int DefinesIndexedListViewSectionForPosition(int position);
	/**
	 * The section labels, in order.
	 */
	Object[] DefinesIndexedListViewSections();
}
