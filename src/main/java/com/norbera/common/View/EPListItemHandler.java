package com.norbera.common.View;

import android.app.Activity;

/**
 * Told of taps on a list row and of the row's image being loaded.
 */
public interface EPListItemHandler
{
	/**
	 * A row was tapped; uid is the id of its item.
	 */
	void OnListItemClick(Activity fromActivity, String uid);

	void OnListItemImageClick();

	/**
	 * The row's image became available; the list should redraw.
	 */
	void OnListItemImageUpdate(String imageName);

	void OnListItemImageUpdateFailed(String imageName);
}
