package com.norbera.common.View;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbera.common.ApplicationData;
import com.norbera.common.EPUtility;

/**
 * Base of the list rows: the image area of the derived type on the left, its text area in the
 * middle, and a column of state icons (like, note, credit, schedule, message, new message,
 * blocked) with an optional drill-down arrow on the right. Only the icons asked for in the
 * constructor are created; the derived fill shows or hides them.
 */
public class EPBaseItemView extends LinearLayout
{
	/**
	 * Child ids inside one row. The derived rows use 11001-11006 for their own children; the
	 * blocked icon keeps 11006 because SpeakerItemView looks it up under its own BLOCKED_IV_ID.
	 */
	public static int IMAGE_LAYOUT_ID = 12001;
	public static int STAR_IV_ID = 12002;
	public static int NOTE_IV_ID = 12003;
	public static int CREDIT_IV_ID = 12004;
	public static int SCHEDULE_IV_ID = 12005;
	public static int MSG_IV_ID = 12006;
	public static int NEWMSG_IV_ID = 12007;
	public static int CARROT_IV_ID = 12008;
	public static int AGE_TV_ID = 12009;
	public static int BLOCKED_IV_ID = 11006;

	protected static int ICON_SIZE = 16;

	protected EPListItemHandler handler = null;

	public EPBaseItemView(Context context,
			EPListItemHandler handler,
			boolean bStar,
			boolean bNote,
			boolean bCredit,
			boolean bSchedule,
			boolean bMsg,
			boolean bBlocked,
			boolean bCarrot)
	{
		super(context);
		this.handler = handler;

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(EPUtility.DP(getRowHeight()));

		// image area of the derived type, held in a RelativeLayout (the derived fill may give it
		// RelativeLayout params)
		RelativeLayout imageLayout = getImageLayout(context);
		if (imageLayout != null)
		{
			imageLayout.setId(IMAGE_LAYOUT_ID);
			RelativeLayout imageHolder = new RelativeLayout(context);
			int pad = getTopBottomIconPad();
			imageHolder.setPadding(getLeftIconPad(), pad, 0, pad);
			imageHolder.addView(imageLayout);
			addView(imageHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// text area takes the remaining width
		LinearLayout textLayout = getTextLayout(context);
		if (textLayout != null)
		{
			textLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			addView(textLayout);
		}

		// state icons, two columns of small images
		LinearLayout iconLayout = new LinearLayout(context);
		iconLayout.setOrientation(LinearLayout.VERTICAL);
		iconLayout.setGravity(Gravity.CENTER_VERTICAL);
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		LinearLayout topIcons = AddIconRow(context, iconLayout);
		LinearLayout bottomIcons = AddIconRow(context, iconLayout);
		if (bStar)
			AddIcon(context, topIcons, STAR_IV_ID, "item_star");
		if (bNote)
			AddIcon(context, topIcons, NOTE_IV_ID, "item_note");
		if (bCredit)
			AddIcon(context, bottomIcons, CREDIT_IV_ID, "item_credit");
		if (bSchedule)
			AddIcon(context, bottomIcons, SCHEDULE_IV_ID, "item_schedule");
		if (bMsg)
		{
			AddIcon(context, bottomIcons, MSG_IV_ID, "item_msg");
			AddIcon(context, bottomIcons, NEWMSG_IV_ID, "item_newmsg");
		}
		if (bBlocked)
			AddIcon(context, bottomIcons, BLOCKED_IV_ID, "item_blocked");
		addView(iconLayout);

		if (bCarrot)
		{
			ImageView carrotIv = new ImageView(context);
			carrotIv.setId(CARROT_IV_ID);
			carrotIv.setImageResource(ApplicationData.GetDrawableResource("item_carrot", context));
			carrotIv.setPadding(EPUtility.DP(4), 0, EPUtility.DP(8), 0);
			addView(carrotIv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private LinearLayout AddIconRow(Context context, LinearLayout parent)
	{
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.RIGHT);
		parent.addView(row);
		return row;
	}

	private void AddIcon(Context context, LinearLayout parent, int id, String drawableName)
	{
		int size = EPUtility.DP(ICON_SIZE);
		ImageView iv = new ImageView(context);
		iv.setId(id);
		iv.setImageResource(ApplicationData.GetDrawableResource(drawableName, context));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(EPUtility.DP(2), EPUtility.DP(2), EPUtility.DP(2), EPUtility.DP(2));
		iv.setLayoutParams(params);
		iv.setVisibility(View.INVISIBLE);
		parent.addView(iv);
	}

	public EPListItemHandler GetHandler()
	{
		return handler;
	}

	/**
	 * Fills the row from named values. The base has no text of its own; derived rows read their
	 * keys and call the Set...ById helpers.
	 */
	public void fill(Context context, Bundle attributes)
	{
	}

	// override to get the image layout for the derived type
	protected RelativeLayout getImageLayout(Context context)
	{
		return null;
	}

	protected LinearLayout getTextLayout(Context context)
	{
		return null;
	}

	/**
	 * Image width and row height in dp.
	 */
	protected int getImageWidth()
	{
		return 0;
	}

	protected int getRowHeight()
	{
		return 60;
	}

	/**
	 * Paddings of the image area, in pixels.
	 */
	protected int getLeftIconPad()
	{
		return 0;
	}

	protected int getTopBottomIconPad()
	{
		return EPUtility.DP(2);
	}

	/**
	 * Sets the text of a child TextView; a missing child is skipped.
	 */
	public void SetTextById(int id, String text)
	{
		View v = findViewById(id);
		if (v instanceof TextView)
			((TextView)v).setText(text);
	}

	/**
	 * Hides a child icon and keeps its space (hide true), or shows it.
	 */
	public void SetIconInvisibleById(int id, boolean hide)
	{
		View v = findViewById(id);
		if (v != null)
			v.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Hides a child icon and collapses its space (hide true), or shows it.
	 */
	public void SetIconGoneById(int id, boolean hide)
	{
		View v = findViewById(id);
		if (v != null)
			v.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	//================ view holder ===============
	/**
	 * Base of the row holders: the row's type and the optional age label, looked up once when
	 * the row is created.
	 */
	public static class ViewHolder
	{
		public EPItemViews.TYPE mType;
		public TextView mAgeTv;

		public ViewHolder(View v, EPItemViews.TYPE type)
		{
			mType = type;
			View age = v.findViewById(AGE_TV_ID);
			mAgeTv = (age instanceof TextView) ? (TextView)age : null;
		}
	}
}
