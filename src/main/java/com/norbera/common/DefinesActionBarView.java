package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View kit action bar: a bar under the header with a text and an icon button, both from the
 * handler; a tap on the bar calls the handler's ActionBarButtonPressed. UpdateActionBar asks the
 * handler again (hidden bars take no space).
 */
public class DefinesActionBarView extends DefinesView implements View.OnClickListener
{
	private DefinesActionBarViewHandler handler;
	private LinearLayout bar;
	private TextView textView;
	private ImageButton iconButton;

	public DefinesActionBarView(Context context, DefinesActionBarViewHandler handler)
	{
		super(context);
		this.handler = handler;

		bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#FFF4C0"));
		bar.setOnClickListener(this);

		textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		int pad = Px(8);
		textView.setPadding(pad, 0, pad, 0);
		bar.addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		iconButton = new ImageButton(context);
		iconButton.setBackgroundColor(Color.TRANSPARENT);
		iconButton.setOnClickListener(this);
		bar.addView(iconButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		view = bar;
		UpdateActionBar();
	}

	/**
	 * Shows or hides the bar as the handler says; a shown bar gets the handler's height, text and
	 * icon. The text and icon are asked only when the bar shows.
	 */
	public void UpdateActionBar()
	{
		if(handler.ActionBarHidden())
		{
			bar.setVisibility(View.GONE);
			return;
		}

		LayoutParams params = bar.getLayoutParams();
		if(params == null)
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Px(handler.ActionBarHeight()));
		else
			params.height = Px(handler.ActionBarHeight());
		bar.setLayoutParams(params);
		textView.setText(handler.ActionBarText());
		String icon = handler.ActionBarIcon();
		int resId = (icon == null) ? 0 : context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
		if(resId != 0)
			iconButton.setImageResource(resId);
		else
			iconButton.setImageDrawable(null);
		iconButton.setContentDescription(icon);
		bar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		handler.ActionBarButtonPressed();
	}

	private int Px(int dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
