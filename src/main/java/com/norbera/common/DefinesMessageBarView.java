package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * View kit message bar: a text field and (with bShowButton) a send button along the bottom of a
 * screen. A tap on the button hands the label and the text to the handler and clears the field.
 */
public class DefinesMessageBarView extends DefinesView
{
	protected DefinesMessageBarViewHandler handler = null;
	protected LinearLayout barLayout = null;
	protected EditText editText = null;
	protected Button button = null;

	public DefinesMessageBarView(Context context, DefinesMessageBarViewHandler handler, boolean bShowButton)
	{
		super(context);

		this.handler = handler;

		int pad = EPUtility.DP(5);

		barLayout = new LinearLayout(context);
		barLayout.setOrientation(LinearLayout.HORIZONTAL);
		barLayout.setGravity(Gravity.CENTER_VERTICAL);
		barLayout.setPadding(pad, pad, pad, pad);
		barLayout.setBackgroundColor(Color.LTGRAY);
		barLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		editText = new EditText(context);
		editText.setHint(context.getString(R.string.message_bar_hint));
		editText.setSingleLine(handler == null || handler.MessageBarSingleLine());
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus && DefinesMessageBarView.this.handler != null)
				{
					DefinesMessageBarView.this.handler.DefinesMessageBarKeyboardShow();
				}
			}
		});
		barLayout.addView(editText);

		button = new Button(context);
		button.setText(context.getString(R.string.message_bar_send));
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = editText.getText().toString();
				if (DefinesMessageBarView.this.handler != null)
				{
					DefinesMessageBarView.this.handler.OnMessageBarButtonClick(button.getText().toString(), text);
				}
				editText.setText("");
			}
		});
		button.setVisibility(bShowButton ? View.VISIBLE : View.GONE);
		barLayout.addView(button);

		view = barLayout;
	}

	/** Whether the field and the button take input. */
	public void SetEnabled(boolean bEnabled)
	{
		editText.setEnabled(bEnabled);
		button.setEnabled(bEnabled);
	}

	/** Gives the focus to the text field, or takes it away. */
	public void SetFocus(boolean bFocus)
	{
		if (bFocus)
		{
			editText.requestFocus();
		}
		else
		{
			editText.clearFocus();
		}
	}

	/** Without the focus on start, the bar itself takes it first so the keyboard stays down. */
	public void SetFocusOnStart(boolean bFocus)
	{
		barLayout.setFocusable(!bFocus);
		barLayout.setFocusableInTouchMode(!bFocus);
		if (!bFocus)
		{
			barLayout.requestFocus();
		}
	}

	/** The most characters the field takes; zero or less for no limit. */
	public void SetMaxCharacters(int max)
	{
		if (max > 0)
		{
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		}
		else
		{
			editText.setFilters(new InputFilter[0]);
		}
	}
}
