package com.norbera.common;

import android.content.Context;

/**
 * The app's main screen, started by the launcher.
 */
public class MainActivity extends NorbeRaBaseMain2
{
	@Override
	public void CallDidYouKnow(Context context, int index)
	{
	}
}
