package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * View kit layer: a RelativeLayout that fills its parent; parts added later lie over earlier ones.
 */
public class DefinesRelativeView extends DefinesView
{
	protected RelativeLayout layout;

	public DefinesRelativeView(Context context)
	{
		super(context);

		layout = new RelativeLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view = layout;
	}

	/**
	 * Adds the part's view over the ones already added. A view keeps the size (and, for relative
	 * parameters, the placement) it set for itself; otherwise it fills the layer.
	 */
	public void AddDefinesView(DefinesView definesView, Context context)
	{
		View child = definesView.BuildView(context);
		if(child == null)
			return;

		LayoutParams params = child.getLayoutParams();
		if(params != null && !(params instanceof RelativeLayout.LayoutParams))
			child.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));

		DefinesLinearView.AddView(layout, child, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
