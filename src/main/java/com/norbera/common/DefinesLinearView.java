package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * View kit row or column: a LinearLayout the parts are added to in order.
 */
public class DefinesLinearView extends DefinesView
{
	protected LinearLayout layout;
	private boolean bWidthWrap = false;
	private boolean bHeightWrap = true;
	private boolean bAlignBottom = false;

	/**
	 * bHorizontal: the parts are laid out side by side; otherwise one below the other.
	 */
	public DefinesLinearView(Context context, boolean bHorizontal)
	{
		super(context);

		layout = new LinearLayout(context);
		layout.setOrientation(bHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		view = layout;
		UpdateLayoutParams();
	}

	/**
	 * Adds the part's view after the ones already added. A view keeps the layout parameters it
	 * set for itself; otherwise it fills the width of a column or wraps in a row.
	 */
	public void AddDefinesView(DefinesView definesView, Context context)
	{
		View child = definesView.BuildView(context);
		if(child == null)
			return;

		AddView(layout, child, layout.getOrientation() == LinearLayout.VERTICAL ?
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) :
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Adds child to parent (taking it from a former parent first), with its own layout parameters
	 * or the given ones.
	 */
	static void AddView(ViewGroup parent, View child, LayoutParams defaultParams)
	{
		if(child.getParent() instanceof ViewGroup)
			((ViewGroup) child.getParent()).removeView(child);

		if(child.getLayoutParams() != null)
			parent.addView(child);
		else
			parent.addView(child, defaultParams);
	}

	/**
	 * In a DefinesRelativeView, keeps this view at the bottom of it.
	 */
	public void SetAlignBottom(boolean bAlignBottom)
	{
		this.bAlignBottom = bAlignBottom;
		UpdateLayoutParams();
	}

	public void SetBackgroundColor(int color)
	{
		layout.setBackgroundColor(color);
	}

	public void SetGravity(int gravity)
	{
		layout.setGravity(gravity);
	}

	/**
	 * bWrap: as tall as the parts; otherwise as tall as the parent.
	 */
	public void SetHeightWrap(boolean bWrap)
	{
		bHeightWrap = bWrap;
		UpdateLayoutParams();
	}

	/**
	 * bWrap: as wide as the parts; otherwise as wide as the parent.
	 */
	public void SetWidthWrap(boolean bWrap)
	{
		bWidthWrap = bWrap;
		UpdateLayoutParams();
	}

	private void UpdateLayoutParams()
	{
		int width = bWidthWrap ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
		int height = bHeightWrap ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;

		if(bAlignBottom)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.setLayoutParams(params);
		}
		else
			layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}
}
