package com.norbera.common;

import android.content.Context;
import android.view.View;

/**
 * Base of the view kit: a part that builds its Android view for a screen.
 */
public class DefinesView 
{
	protected Context context;
	protected View view = null;

	public DefinesView(Context context)
	{
		this.context = context;
	}
	public View BuildView(Context context)
	{
		return view;
	}
}
