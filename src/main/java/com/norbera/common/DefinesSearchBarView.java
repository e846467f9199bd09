/*
 * Builds a grey horizontal bar with a weighted text field and, on an editable bar, a search
 * button, then routes events from both to the handler. Search() serves the button and the
 * keyboard's search or Enter key, afterTextChanged reports edits, and onClick on a non-editable
 * field reports a select. SetText and afterTextChanged share the bSettingText flag. bFocus, set by
 * SetFocus, tells onResume whether to bring the keyboard back after onPause hid it.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar: an editable field with a search button (bEditable) or a field that only reports
 * a tap, for screens that open their own search. Button and keyboard presses report the term
 * to the handler; programmatic SetText reports nothing.
 */
public class DefinesSearchBarView extends DefinesView implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher
{
	/**
	 * Set as the button's tag and passed as buttonName to OnSearchBarButtonClick on every search,
	 * whether it came from the button, the keyboard or a direct call to Search().
	 */
	public static final String SEARCH_BUTTON = "search";

	protected DefinesSearchBarViewHandler handler = null;
	protected boolean bEditable = true;
	protected boolean bFocus = false;
	/**
	 * True only while SetText runs, so afterTextChanged does not pass text set in code to the
	 * handler.
	 */
	protected boolean bSettingText = false;
	protected EditText searchEt = null;
	/**
	 * Stays null on a non-editable bar, so any click that onClick sees there is from the field and
	 * goes to OnSearchBarSelect.
	 */
	protected Button searchBtn = null;

	public DefinesSearchBarView(Context context, DefinesSearchBarViewHandler handler, boolean bEditable)
	{
		super(context);
		this.handler = handler;
		this.bEditable = bEditable;

		int dp4 = EPUtility.DP(4);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(dp4, dp4, dp4, dp4);
		layout.setBackgroundColor(Color.LTGRAY);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		searchEt = new EditText(context);
		searchEt.setSingleLine();
		searchEt.setBackgroundColor(Color.WHITE);
		searchEt.setPadding(dp4 * 2, dp4, dp4 * 2, dp4);
		// Width 0 with weight 1 gives the field all the width the button leaves free.
		searchEt.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (bEditable)
		{
			searchEt.setInputType(InputType.TYPE_CLASS_TEXT);
			searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchEt.setOnEditorActionListener(this);
			searchEt.addTextChangedListener(this);
		}
		else
		{
			// a tap target only: the screen opens its own search
			searchEt.setFocusable(false);
			searchEt.setCursorVisible(false);
			searchEt.setOnClickListener(this);
		}
		layout.addView(searchEt);

		if (bEditable)
		{
			searchBtn = new Button(context);
			searchBtn.setText(context.getString(R.string.search_button));
			searchBtn.setTag(SEARCH_BUTTON);
			searchBtn.setOnClickListener(this);
			layout.addView(searchBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		view = layout;
	}

	public EditText GetEditText()
	{
		return searchEt;
	}

	public String GetText()
	{
		return searchEt.getText().toString();
	}

	public void SetText(String text)
	{
		bSettingText = true;
		searchEt.setText(text == null ? "" : text);
		// Puts the cursor after the new text; for "abc" the selection is at 3.
		searchEt.setSelection(searchEt.getText().length());
		// Cleared straight away so the user's next keystroke is reported again.
		bSettingText = false;
	}

	public void SetHint(String hint)
	{
		searchEt.setHint(hint);
	}

	/**
	 * Focus on an editable bar brings up the keyboard when the screen shows.
	 */
	public void SetFocus(boolean bFocus)
	{
		// A non-editable bar never keeps the focus wish, so onResume will not try to raise a
		// keyboard for a field that cannot be typed in.
		this.bFocus = bFocus && bEditable;
		if (this.bFocus)
			searchEt.requestFocus();
		else
			searchEt.clearFocus();
	}

	/**
	 * Hides the keyboard while the screen is away.
	 */
	public void onPause(Context context)
	{
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
	}

	public void onResume(Context context)
	{
		// Only an Activity has a window whose soft input mode can be set; with any other Context
		// nothing happens.
		if (bFocus && context instanceof Activity)
		{
			searchEt.requestFocus();
			((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * Runs the search for the current text, as the search button does.
	 */
	public int Search()
	{
		// The keyboard is hidden before the handler runs; the result is the handler's return
		// value, or 0 when there is no handler.
		onPause(context);
		return handler == null ? 0 : handler.OnSearchBarButtonClick(SEARCH_BUTTON, GetText());
	}

	@Override
	public void onClick(View v)
	{
		if (v == searchBtn)
			Search();
		else if (handler != null)
			handler.OnSearchBarSelect(GetText());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Enter counts only on its key-down event, so one press starts one search rather than one
		// for the press and one for the release.
		boolean bEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || bEnter)
		{
			Search();
			// Returning true marks the action handled, so the field takes no default action for
			// it.
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Reports the whole current text after each edit, so typing "a" then "b" reports "a" and
		// then "ab".
		if (!bSettingText && handler != null)
			handler.OnSearchBarButtonKeyInput(s.toString());
	}
}
