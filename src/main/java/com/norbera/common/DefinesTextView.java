package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * View kit text: a TextView with its colour, size, weight, padding and (optionally) a gradient
 * background.
 */
public class DefinesTextView extends DefinesView
{
	protected TextView textView;
	private int backgroundColor = Color.TRANSPARENT;
	private boolean bGradient = false;

	public DefinesTextView(Context context)
	{
		super(context);

		textView = new TextView(context);
		view = textView;
	}

	public void SetBackgroundColor(int color)
	{
		backgroundColor = color;
		UpdateBackground();
	}

	/**
	 * A colour as Color.parseColor reads it ("#RRGGBB", "red"); an unreadable one is ignored.
	 */
	public void SetBackgroundColor(String color)
	{
		try
		{
			SetBackgroundColor(Color.parseColor(color));
		}
		catch(Exception ex)
		{
			if(ApplicationData.EP_DEBUG){Log.e("DefinesTextView", "Bad colour: " + color);}
		}
	}

	public void SetBold(boolean bBold)
	{
		textView.setTypeface(null, bBold ? Typeface.BOLD : Typeface.NORMAL);
	}

	/**
	 * bGradient: the background runs from the colour at the top to a darker shade of it at the
	 * bottom; otherwise it is flat.
	 */
	public void SetGradient(boolean bGradient)
	{
		this.bGradient = bGradient;
		UpdateBackground();
	}

	public void SetGravity(int gravity)
	{
		textView.setGravity(gravity);
	}

	public void SetPadding(int left, int top, int right, int bottom)
	{
		textView.setPadding(left, top, right, bottom);
	}

	public void SetText(String text)
	{
		textView.setText(text);
	}

	public void SetTextColor(int color)
	{
		textView.setTextColor(color);
	}

	/**
	 * Size in dp.
	 */
	public void SetTextSize(int size)
	{
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	private void UpdateBackground()
	{
		if(bGradient)
		{
			// darker shade: each channel at 3/4
			int dark = Color.argb(Color.alpha(backgroundColor), Color.red(backgroundColor) * 3 / 4,
					Color.green(backgroundColor) * 3 / 4, Color.blue(backgroundColor) * 3 / 4);
			textView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { backgroundColor, dark }));
		}
		else
			textView.setBackgroundColor(backgroundColor);
	}
}
