package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * View kit button: a labelled Button carrying a tag, whose taps go to the given listener.
 */
public class DefinesButtonView extends DefinesView
{
	protected Button button;

	public DefinesButtonView(Context context, String label, String tag, View.OnClickListener listener)
	{
		super(context);

		button = new Button(context);
		button.setText(label);
		button.setTag(tag);
		button.setOnClickListener(listener);
		view = button;
	}
}
