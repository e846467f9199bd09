package com.norbera.common;

import android.app.Activity;

/**
 * Told when an image for one of a screen's image views has arrived. The displayer touches the
 * view, so the receiver runs it on the UI thread (or drops it when the view is no longer wanted).
 */
public interface ImageReceivedCallback
{
	void onImageReceived(Activity fromActivity, ImageDisplayer imageDisplayer);
}
