package com.norbera.common;

import android.content.Context;

/**
 * Told on the main thread when a tweet search requested by TwitterData has come back.
 */
public interface TwitterDataHandler
{
	void TwitterDataUpdate(Context context);
	void TwitterDataUpdateFailed();
}
