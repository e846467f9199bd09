package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A contact card: name, organisation, phone, email and url from a MECard, with Edit and Delete
 * buttons. The views are found by their tags ("name", "org", "phone", "email", "url", "edit",
 * "delete"); the clickable ones carry the card's position as their id and go to the click
 * listener, which tells them apart by tag and id.
 */
public class DefinesContactCardView extends DefinesView
{
	/**
	 * @param bEditable the text fields can be typed in (EditText) rather than tapped (TextView)
	 */
	public DefinesContactCardView(Context context, MECard card, int position, boolean bEditable, View.OnClickListener listener)
	{
		super(context);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
		layout.setPadding(30, 30, 30, 30);

		TextView name = MakeField(context, "name", 22, bEditable, null);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(name);
		layout.addView(MakeField(context, "org", 16, bEditable, null));
		// Only the phone, email and url fields are tapped; an editable card takes typing instead.
		View.OnClickListener fieldListener = bEditable ? null : listener;
		layout.addView(MakeField(context, "phone", 18, bEditable, fieldListener));
		layout.addView(MakeField(context, "email", 18, bEditable, fieldListener));
		layout.addView(MakeField(context, "url", 18, bEditable, fieldListener));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(0, 20, 0, 0);
		buttons.addView(MakeButton(context, "Edit", "edit", listener));
		buttons.addView(MakeButton(context, "Delete", "delete", listener));
		layout.addView(buttons);

		view = UpdateView(context, layout, card, position);
	}

	private static TextView MakeField(Context context, String tag, int textSize, boolean bEditable, View.OnClickListener listener)
	{
		TextView field = bEditable ? new EditText(context) : new TextView(context);
		field.setTag(tag);
		field.setTextColor(listener != null ? Color.parseColor("#1A5FB4") : Color.BLACK);
		field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		field.setPadding(0, 8, 0, 8);
		field.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if(listener != null)
		{
			field.setOnClickListener(listener);
		}
		return field;
	}

	private static Button MakeButton(Context context, String text, String tag, View.OnClickListener listener)
	{
		Button button = new Button(context);
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * Fills a card view built by this class with another card and position; empty fields of a
	 * card that is not editable are hidden. The url shows without its "http://" or "https://", as a tap adds "http://" back.
	 */
	public static View UpdateView(Context context, View view, MECard card, int position)
	{
		SetField(view, "name", card.GetName(), position, false);
		SetField(view, "org", card.GetOrg(), position, true);
		SetField(view, "phone", card.GetPhone(), position, true);
		SetField(view, "email", card.GetEmail(), position, true);
		SetField(view, "url", card.GetUrl().replaceFirst("^(?i)https?://", ""), position, true);
		view.findViewWithTag("edit").setId(position);
		view.findViewWithTag("delete").setId(position);
		return view;
	}

	private static void SetField(View card, String tag, String text, int position, boolean bHideEmpty)
	{
		TextView field = (TextView) card.findViewWithTag(tag);
		field.setText(text);
		field.setId(position);
		boolean bHide = bHideEmpty && text.equals("") && !(field instanceof EditText);
		field.setVisibility(bHide ? View.GONE : View.VISIBLE);
	}
}
