package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View kit header: the screen's title in a bar, a home button on the left (on screens that are
 * not a root) and image buttons on the right. Every button's tap goes to the given listener with
 * the button's tag ("HomeButton" for the home button).
 */
public class DefinesTitleButtonHeaderView extends DefinesView
{
	/** Positions for SetButtonImg, counted from the right edge. */
	public static final int BUTTON_RIGHT_1 = 1;
	public static final int BUTTON_RIGHT_2 = 2;

	private static final int HEIGHT_DP = 45;

	private RelativeLayout bar;
	private TextView titleView;
	private LinearLayout rightButtons;
	private View.OnClickListener listener;
	private SparseArray<ImageButton> buttons = new SparseArray<ImageButton>();

	/**
	 * bRoot: the screen is a root screen, so no home button is shown.
	 */
	public DefinesTitleButtonHeaderView(Context context, View.OnClickListener listener, boolean bRoot)
	{
		super(context);
		this.listener = listener;

		bar = new RelativeLayout(context);
		bar.setBackgroundColor(Color.parseColor("#303030"));
		bar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, GetHeight()));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(titleView, titleParams);

		if(!bRoot)
		{
			ImageButton home = MakeButton(context, "HomeButton", "menuab_home");
			RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(GetHeight(), GetHeight());
			homeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bar.addView(home, homeParams);
		}

		rightButtons = new LinearLayout(context);
		rightButtons.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(rightButtons, rightParams);

		view = bar;
	}

	/**
	 * Height of the bar in pixels.
	 */
	public int GetHeight()
	{
		return (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Shows a button at position (BUTTON_RIGHT_1 is the rightmost) with the drawable imgName and
	 * the tag its taps carry; a later call for the same position replaces the image and tag.
	 */
	public void SetButtonImg(Context context, String tag, String imgName, int position)
	{
		ImageButton button = buttons.get(position);
		if(button == null)
		{
			button = MakeButton(context, tag, imgName);
			buttons.put(position, button);

			// rightmost first: a higher position goes to the left of the lower ones
			int index = 0;
			for(int i = 0; i < buttons.size(); i++)
			{
				if(buttons.keyAt(i) > position)
					index++;
			}
			rightButtons.addView(button, index, new LinearLayout.LayoutParams(GetHeight(), GetHeight()));
		}
		else
		{
			button.setTag(tag);
			SetImage(context, button, imgName);
		}
	}

	/**
	 * Marks the button at position as selected (on) or not.
	 */
	public void SetImgSelected(Context context, int position, boolean bSelected)
	{
		ImageButton button = buttons.get(position);
		if(button != null)
			button.setSelected(bSelected);
	}

	public void SetTitle(String title)
	{
		titleView.setText(title);
	}

	private ImageButton MakeButton(Context context, String tag, String imgName)
	{
		ImageButton button = new ImageButton(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setTag(tag);
		button.setOnClickListener(listener);
		SetImage(context, button, imgName);
		return button;
	}

	private static void SetImage(Context context, ImageButton button, String imgName)
	{
		int resId = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
		if(resId != 0)
			button.setImageResource(resId);
		else
			button.setImageDrawable(null);
		button.setContentDescription(imgName);
	}
}
