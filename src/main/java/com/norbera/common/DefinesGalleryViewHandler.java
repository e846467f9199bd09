package com.norbera.common;

import android.widget.BaseAdapter;

/**
 * Implemented by a screen that shows a DefinesGalleryView: it gives the gallery its items and
 * hears which one is selected.
 */
public interface DefinesGalleryViewHandler
{
	/**
	 * The adapter the gallery shows; the same one on every call, so changes can be notified on it.
	 */
	BaseAdapter GetGalleryViewAdapter();

	void OnItemSelected(int position);
}
