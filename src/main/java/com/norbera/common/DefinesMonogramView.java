package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A round badge with a person's initials, shown in place of a missing photo. The colour is
 * picked from the name, so one person always gets the same colour.
 */
public class DefinesMonogramView extends DefinesView
{
	public static final String INITIALS_TAG = "monogram:initials";

	private static final int SIZE = 50;
	private static final String[] COLORS = { "#1E88E5", "#43A047", "#F4511E", "#8E24AA", "#00897B", "#6D4C41", "#3949AB", "#C0CA33" };

	protected String firstName = "";
	protected String lastName = "";

	public DefinesMonogramView(Context context)
	{
		super(context);

		RelativeLayout layout = new RelativeLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		TextView initialsTv = new TextView(context);
		initialsTv.setTag(INITIALS_TAG);
		initialsTv.setGravity(Gravity.CENTER);
		initialsTv.setTextColor(Color.WHITE);
		initialsTv.setTypeface(Typeface.DEFAULT_BOLD);
		initialsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(EPUtility.DP(SIZE), EPUtility.DP(SIZE));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		initialsTv.setLayoutParams(params);
		layout.addView(initialsTv);

		view = layout;
	}

	public void SetName(String firstName, String lastName)
	{
		this.firstName = (firstName == null) ? "" : firstName.trim();
		this.lastName = (lastName == null) ? "" : lastName.trim();
	}

	/**
	 * "Ada Lovelace" gives "AL"; a single name gives its first letter.
	 */
	public String GetInitials()
	{
		String initials = "";
		if (firstName.length() > 0)
			initials += firstName.substring(0, 1);
		if (lastName.length() > 0)
			initials += lastName.substring(0, 1);
		return initials.toUpperCase();
	}

	public int GetColor()
	{
		String name = firstName + " " + lastName;
		return Color.parseColor(COLORS[Math.abs(name.hashCode() % COLORS.length)]);
	}

	@Override
	public View BuildView(Context context)
	{
		Fill(view);
		return view;
	}

	/**
	 * Fills a monogram view built earlier (found again through its tagged children) with this
	 * name and shows it.
	 */
	public void BuildViewFromTags(View monogramView)
	{
		if (monogramView == null)
			return;
		Fill(monogramView);
		monogramView.setVisibility(View.VISIBLE);
	}

	private void Fill(View monogramView)
	{
		View v = monogramView.findViewWithTag(INITIALS_TAG);
		if (v instanceof TextView)
		{
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(GetColor());
			v.setBackground(circle);
			((TextView)v).setText(GetInitials());
		}
	}
}
