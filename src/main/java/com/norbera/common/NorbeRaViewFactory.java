package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Builds the app's shared row views. A message row is a photo (or the sender's initials) beside
 * a bubble holding the sender's name, the message and its time; my messages and theirs differ
 * in colour and side.
 */
public class NorbeRaViewFactory 
{
	private static final int PHOTO_SIZE_DP = 40;
	private static final int MY_BUBBLE_COLOR = Color.rgb(0xD6, 0xEA, 0xFF);
	private static final int THEIR_BUBBLE_COLOR = Color.WHITE;

	/**
	 * The parts of a message row, kept as the row's tag.
	 */
	public static class MessageItemHolder
	{
		public int pos = 0;
		public boolean bShowActionSheet = false;
		public LinearLayout row;
		public FrameLayout photoFrame;
		public ImageView photoIv;
		public TextView initialsTv;
		public LinearLayout bubble;
		public TextView nameTv;
		public TextView msgTv;
		public TextView timeTv;
	}

	/**
	 * An empty message row whose taps go to handler: the photo to OnProfileImageClick, the bubble
	 * to OnClick, a long press on the bubble to ShowContextMenu (with the action sheet) or to the
	 * row's own context menu.
	 */
	public static View CreateMessageItemView(Context context, final DefinesMessageItemViewHandler handler)
	{
		final MessageItemHolder holder = new MessageItemHolder();
		int pad = EPUtility.DP(5);

		holder.row = new LinearLayout(context);
		holder.row.setOrientation(LinearLayout.HORIZONTAL);
		holder.row.setPadding(pad, pad, pad, pad);
		holder.row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		holder.photoFrame = new FrameLayout(context);
		int photoSize = EPUtility.DP(PHOTO_SIZE_DP);
		LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(photoSize, photoSize);
		photoParams.setMargins(pad, 0, pad, 0);
		holder.photoFrame.setLayoutParams(photoParams);
		holder.photoIv = new ImageView(context);
		holder.photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.photoFrame.addView(holder.photoIv, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		holder.initialsTv = new TextView(context);
		holder.initialsTv.setGravity(Gravity.CENTER);
		holder.initialsTv.setTextColor(Color.WHITE);
		holder.initialsTv.setBackgroundColor(Color.GRAY);
		holder.photoFrame.addView(holder.initialsTv, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		holder.photoFrame.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.OnProfileImageClick(holder.pos);
			}
		});

		holder.bubble = new LinearLayout(context);
		holder.bubble.setOrientation(LinearLayout.VERTICAL);
		holder.bubble.setPadding(pad * 2, pad, pad * 2, pad);
		holder.bubble.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		holder.nameTv = new TextView(context);
		holder.nameTv.setTypeface(Typeface.DEFAULT_BOLD);
		holder.nameTv.setTextColor(Color.DKGRAY);
		holder.bubble.addView(holder.nameTv);
		holder.msgTv = new TextView(context);
		holder.msgTv.setTextColor(Color.BLACK);
		holder.bubble.addView(holder.msgTv);
		holder.timeTv = new TextView(context);
		holder.timeTv.setTextColor(Color.GRAY);
		holder.bubble.addView(holder.timeTv);
		holder.bubble.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				handler.OnClick(holder.pos);
			}
		});
		holder.bubble.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (holder.bShowActionSheet)
				{
					handler.ShowContextMenu(holder.pos);
					return true;
				}
				return holder.row.performLongClick();
			}
		});

		holder.row.setTag(holder);
		return holder.row;
	}

	/**
	 * Fills a row from CreateMessageItemView with info. bShowPhoto shows the photo column (the
	 * sender's picture, or initials when there is none; nothing for a row without a name).
	 * The row's id and context menu are cleared: the caller sets them again for rows that have
	 * a menu.
	 */
	public static View FillMessageItemView(Context context, View v, MessageInfo info, boolean bShowPhoto,
			boolean bShowActionSheet, DefinesMessageItemViewHandler handler)
	{
		if (v == null || !(v.getTag() instanceof MessageItemHolder))
		{
			v = CreateMessageItemView(context, handler);
		}
		MessageItemHolder holder = (MessageItemHolder)v.getTag();
		holder.pos = info.GetPos();
		holder.bShowActionSheet = bShowActionSheet;

		v.setId(View.NO_ID);
		v.setOnCreateContextMenuListener(null);
		v.setLongClickable(false);

		// The photo (the cell) goes on the side info asks for, the bubble on the other.
		holder.row.removeAllViews();
		if (info.IsCellOnRight())
		{
			holder.row.addView(holder.bubble);
			holder.row.addView(holder.photoFrame);
		}
		else
		{
			holder.row.addView(holder.photoFrame);
			holder.row.addView(holder.bubble);
		}

		boolean bHasSender = info.GetName().trim().length() > 0;
		if (bShowPhoto && bHasSender)
		{
			Bitmap bmp = GetPhotoBitmap(context, info.GetPhoto());
			holder.photoIv.setImageBitmap(bmp);
			holder.initialsTv.setText(Initials(info));
			holder.initialsTv.setVisibility(bmp == null ? View.VISIBLE : View.GONE);
			holder.photoFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.photoFrame.setVisibility(View.GONE);
		}

		holder.nameTv.setText(info.GetName());
		holder.nameTv.setVisibility(bHasSender ? View.VISIBLE : View.GONE);

		holder.msgTv.setText(info.GetMsg());
		holder.msgTv.setTypeface(info.IsNew() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

		if (info.GetTs() > 0)
		{
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			holder.timeTv.setText(df.format(new Date(info.GetTs() * 1000L)));
			holder.timeTv.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.timeTv.setVisibility(View.GONE);
		}

		holder.bubble.setBackgroundColor(info.IsMyMessage() ? MY_BUBBLE_COLOR : THEIR_BUBBLE_COLOR);
		holder.bubble.setElevation(info.HasDropShadow() ? EPUtility.DP(4) : 0);

		return v;
	}

	/** The photo from the app's images ("images/<name>" unless a folder is given), or null. */
	private static Bitmap GetPhotoBitmap(Context context, String photo)
	{
		if (photo == null || photo.length() == 0 || photo.equals("no_image"))
		{
			return null;
		}
		String path = photo.contains("/") ? photo : "images/" + photo;
		return ApplicationData.GetBitmapFromAssetImages(path, context);
	}

	private static String Initials(MessageInfo info)
	{
		String initials = "";
		if (info.GetFirstName().length() > 0)
		{
			initials += info.GetFirstName().substring(0, 1);
		}
		if (info.GetLastName().length() > 0)
		{
			initials += info.GetLastName().substring(0, 1);
		}
		if (initials.length() == 0)
		{
			initials = info.GetName().trim().substring(0, 1);
		}
		return initials.toUpperCase();
	}
}
