package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen header: Cancel on the left, the title in the middle and Done on the right. The buttons
 * are tagged "results:cancel" and "results:done" and both go to the given click listener, which
 * tells them apart by tag.
 */
public class DefinesTitleDoneCancelHeaderView extends DefinesView
{
	private TextView titleView;

	public DefinesTitleDoneCancelHeaderView(Context context, View.OnClickListener listener)
	{
		super(context);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#3A3F44"));
		layout.setPadding(10, 10, 10, 10);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		layout.addView(MakeButton(context, EPLocal.GetString(13), "results:cancel", listener));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		// The title takes the room the two buttons leave.
		titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		layout.addView(titleView);

		layout.addView(MakeButton(context, EPLocal.GetString(82), "results:done", listener));

		view = layout;
	}

	private static Button MakeButton(Context context, String text, String tag, View.OnClickListener listener)
	{
		Button button = new Button(context);
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(listener);
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void SetText(String text)
	{
		titleView.setText(text);
	}
}
