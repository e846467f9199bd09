/*
 * The whole line is built once in the constructor and kept in view. BuildView returns that same
 * layout on every call and ignores its context argument. Callers set the header and label text,
 * then SetVisible switches between VISIBLE and GONE, so a hidden line takes no layout space.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A busy line: a spinner, a bold header ("Searching") and a label naming what is being worked
 * on. It starts hidden; SetVisible shows it while the work runs.
 */
public class DefinesActivityIndicatorView extends DefinesView
{
	protected TextView headerTv = null;
	protected TextView labelTv = null;

	public DefinesActivityIndicatorView(Context context)
	{
		super(context);

		// The same padding from EPUtility.DP goes around the whole line and on each side of the
		// header.
		int dp6 = EPUtility.DP(6);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(dp6, dp6, dp6, dp6);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// A small indeterminate spinner turns without showing any progress amount.
		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		spinner.setIndeterminate(true);
		layout.addView(spinner);

		headerTv = new TextView(context);
		headerTv.setTypeface(Typeface.DEFAULT_BOLD);
		headerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		headerTv.setPadding(dp6, 0, dp6, 0);
		layout.addView(headerTv);

		labelTv = new TextView(context);
		labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The label stays on one line, so a long name cannot make the line taller.
		labelTv.setSingleLine();
		layout.addView(labelTv);

		layout.setVisibility(View.GONE);
		view = layout;
	}

	@Override
	public View BuildView(Context context)
	{
		return view;
	}

	public void SetHeader(String header)
	{
		headerTv.setText(header);
	}

	public void SetLabel(String label)
	{
		labelTv.setText(label);
	}

	public String GetLabel()
	{
		// Returns the label now shown, or an empty string if SetLabel was never called.
		return labelTv.getText().toString();
	}

	public void SetVisible(boolean bVisible)
	{
		view.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}
}
