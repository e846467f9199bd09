package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A feed shown on the Now screen: how many items it has, the view for them, and what a tap on
 * them does.
 */
public interface NowFeedInterface 
{
	/** Which queries a feed answers. */
	public enum NowFeedQueryType 
	{
		NowFeedQueryDateTime;
	}

	int GetNumItems(Context context);
	View GetView(NowActivity nowActivity, Context context, int pos, String idStr);
	boolean RespondsToQueryType(NowFeedInterface.NowFeedQueryType queryType);
	void Selected(Activity act, Context context, int pos, String idStr);
	void setHandler(NowFeedHandler handler);
	void SetSearchTerm(Context context, String st);
}
