/*
 * Builds and fills a list row for a speaker: a left image area with either a photo or a monogram
 * made from the name, and three lines for name, title and organisation. There are two binding
 * paths. The view's own fill reads a Bundle by key and sets icon state through base class helpers.
 * ViewHolder.fill binds a SpeakerData and checks note and like in the user profile under a given
 * table. Both choose between photo and monogram the same way, and both use a default image name
 * that is computed once from the app background colour and then cached statically.
 */
package com.norbera.common.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbera.common.ApplicationData;
import com.norbera.common.Data.SpeakerData;
import com.norbera.common.Data.UserProfileItem;
import com.norbera.common.DefinesMonogramView;
import com.norbera.common.DownloadLibrary;
import com.norbera.common.DownloadLibraryItem;
import com.norbera.common.EPUtility;

public class SpeakerItemView extends EPBaseItemView
{
	/**
	 * The image area is IMG_WIDTH+5 dp wide and ROW_HEIGHT dp high. fill uses the same pair again
	 * when it re-applies layout params.
	 */
	protected static int IMG_WIDTH = 70;
	protected static int ROW_HEIGHT = 75;

	/**
	 * Each ID is set while the row is built and found again by fill and ViewHolder. It must not
	 * clash with the base class IDs such as STAR_IV_ID or NOTE_IV_ID.
	 */
	static public int MONOGRAM_RL_ID = 11001;
	static public int ICON_IV_ID = 11002;
	static public int NAME_TV_ID = 11003;
	static public int TITLE_TV_ID = 11004;
	static public int SUBTITLE_TV_ID = 11005;
	static public int BLOCKED_IV_ID = 11006;
		
	@Override
	protected int getImageWidth() {
		return IMG_WIDTH;
	}

	@Override
	protected int getRowHeight() {
		return ROW_HEIGHT;
	}
	
	/**
	 * This is computed on the first getDefaultImage call and reused afterwards, so a later change
	 * of the background colour is not reflected.
	 */
	private static String defaultSpeakerImgStr = null;

	/**
	 * Decides in fill whether a row without a local photo shows a monogram instead.
	 */
	private boolean bMonogram = false;
	
	public SpeakerItemView(Context context, 
			EPListItemHandler handler,
			boolean bStarInit,
			boolean bNoteInit,
			boolean bMsgInit,
			boolean bDrillInit,
			boolean bBlockedInit,
			boolean bMonogram)
	{
		// Maps the named flags into the base constructor's order. Both false slots are switched
		// off for speaker rows.
		super(context, handler, bStarInit, bNoteInit, false, false, bMsgInit, bBlockedInit, bDrillInit);
		this.bMonogram = bMonogram;
	}

	/**
	 * Example: if the background parses to Color.WHITE, the result is "default_speaker"; any other
	 * colour gives "default_speaker_w". Color.parseColor throws IllegalArgumentException for a
	 * string it cannot parse.
	 */
	static private String getDefaultImage(Context context)
	{
		if ( defaultSpeakerImgStr == null ) {
			// create the default image based on the background color
			defaultSpeakerImgStr = "default_speaker_w";
			int bg = Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR);
			if ( bg == Color.WHITE ) {
				defaultSpeakerImgStr = "default_speaker";
			}
		}
		
		return defaultSpeakerImgStr;
	}
	
	// override to get the image layout for the derived type
	@Override
	protected RelativeLayout getImageLayout(Context context)
	{		
		int w = EPUtility.DP(IMG_WIDTH +5);
		int h = EPUtility.DP(ROW_HEIGHT);

		RelativeLayout imageRv = new RelativeLayout(context);
		imageRv.setGravity(Gravity.CENTER);
		imageRv.setLayoutParams(new LinearLayout.LayoutParams(w, h));

		LinearLayout imageLayout = new LinearLayout(context);
		imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				w,
				h));
		imageLayout.setGravity(Gravity.CENTER);
		imageRv.addView(imageLayout);

		// The photo view starts with the default image resource, so a row shows something before
		// fill loads an image.
		IconImageView iconIv = new IconImageView(context, this);
		iconIv.setId(ICON_IV_ID);
		iconIv.setLayoutParams(new LinearLayout.LayoutParams(
				w,
				h));
		iconIv.setImageResource(ApplicationData.GetDrawableResource(getDefaultImage(context), context));
		imageLayout.addView(iconIv);

		// The monogram view is built hidden inside the same RelativeLayout as the photo. fill
		// shows one of the two and hides the other.
		DefinesMonogramView monogramView = new DefinesMonogramView(context);
		View v = monogramView.BuildView(context);
		v.setId(MONOGRAM_RL_ID);
		v.setVisibility(View.GONE);
		imageRv.addView(v);

		return imageRv;
	}

	/**
	 * Bundle.getString gives null for a missing key, and getBoolean gives false, so missing flags
	 * hide their icons.
	 */
	@Override
	public void fill(Context context, Bundle attributes)
	{
		int w = EPUtility.DP(IMG_WIDTH + 5);
		int h = EPUtility.DP(ROW_HEIGHT);
		
		String firstname = attributes.getString("firstname");
		String lastname = attributes.getString("lastname");
		String title = attributes.getString("title");
		String subtitle = attributes.getString("subtitle");
		String image = attributes.getString("image");
		boolean bLike = attributes.getBoolean("like");
		boolean bNote = attributes.getBoolean("note");
		boolean bNewMsg = attributes.getBoolean("newmsg");
		boolean bMsg = attributes.getBoolean("msg");
		boolean bBlocked = attributes.getBoolean("blocked");
		
		SetTextById(NAME_TV_ID, firstname + " " + lastname);
		SetTextById(TITLE_TV_ID, title);		
		SetTextById(SUBTITLE_TV_ID, subtitle);

		// extras
		SetIconInvisibleById(STAR_IV_ID, !bLike);
		SetIconInvisibleById(NOTE_IV_ID, !bNote);
		SetIconGoneById(NEWMSG_IV_ID, !bNewMsg);
		SetIconGoneById(MSG_IV_ID, !bMsg);
		SetIconGoneById(BLOCKED_IV_ID, !bBlocked);
		
		IconImageView iconIv = (IconImageView)this.findViewById(ICON_IV_ID);
		View monoView = this.findViewById(MONOGRAM_RL_ID);
						
		// The photo is shown only if the image library already holds a local copy. Otherwise a
		// non-empty image name is queued for download and the monogram is drawn from the name for
		// now. A later fill can then show the photo once it is local.
		if ( bMonogram )
		{
			DownloadLibrary imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
			DownloadLibraryItem item = imageLibrary.GetItem(image);

			if (item != null && item.GetLocal())
			{
				if (iconIv != null)
				{
					iconIv.setVisibility(View.VISIBLE);
					iconIv.loadImage(context, image);
					iconIv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
				}
				if (monoView != null)
					monoView.setVisibility(View.GONE);
			} else {
				if (image != null && image.length()>0)
					imageLibrary.AddItem(image);

				if (monoView != null)
				{
					DefinesMonogramView definesMonoView = new DefinesMonogramView(context);
					definesMonoView.SetName(firstname, lastname);
					definesMonoView.BuildViewFromTags(monoView);
				}

				if (iconIv != null)
					iconIv.setVisibility(View.GONE);
			}
		}
		else 
		{
			// Without monogram mode, the photo view is always shown. An empty or null image falls
			// back to the cached default image name.
			if (monoView != null)
				monoView.setVisibility(View.GONE);

			if (iconIv != null)
			{
				iconIv.setVisibility(View.VISIBLE);

				if ( image != null &&
						!image.equals(""))
				{
					iconIv.loadImage(context, image);
				}
				else 
				{
					iconIv.loadImage(context, getDefaultImage(context));
				}
			}
		}		
	}
		
	@Override
	protected LinearLayout getTextLayout(Context context)
	{
		// dp10 is the left inset applied to all three text lines.
		int dp10 = EPUtility.DP(10);

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));		
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		
		TextView nameTv = new TextView(context);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		nameTv.setTypeface(Typeface.DEFAULT_BOLD);
		// The name colour comes from the app's foreground colour string. Title and subtitle stay
		// gray.
		nameTv.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
		nameTv.setId(NAME_TV_ID);
		nameTv.setBackgroundColor(Color.TRANSPARENT);
		nameTv.setSingleLine();
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setPadding(dp10, 0, 0, 0);
		nameTv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		verLayout.addView(nameTv);

		TextView titleTv = new TextView(context);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		titleTv.setTextColor(Color.GRAY);
		titleTv.setId(TITLE_TV_ID);
		titleTv.setSingleLine();
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setPadding(dp10, 0, 0, 0);
		titleTv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		verLayout.addView(titleTv);

		TextView subtitleTv = new TextView(context);
		subtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		subtitleTv.setTextColor(Color.GRAY);
		subtitleTv.setId(SUBTITLE_TV_ID);
		subtitleTv.setSingleLine();
		subtitleTv.setEllipsize(TextUtils.TruncateAt.END);
		subtitleTv.setPadding(dp10, 0, 0, 0);
		subtitleTv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		verLayout.addView(subtitleTv);

		return verLayout;
	}
	
	/**
	 * Gives the base class a 10 dp pad on the image's left.
	 */
	@Override
	public int getLeftIconPad()
	{
		return EPUtility.DP(10);
	}
		
	
	//================ view holder ===============
	public static class ViewHolder extends EPBaseItemView.ViewHolder
	{
		IconImageView iconIv;
		RelativeLayout monoRl;
		TextView nameTv;
		TextView titleTv;
		TextView subtitleTv;
		/**
		 * This starts false and the constructor leaves it false, so fill takes the
		 * photo-or-default branch while it stays that way.
		 */
		boolean bMonogram = false;

		ImageView noteIv;
		ImageView starIv;
		ImageView blockedIv;

		/**
		 * Reuses v only when its tag is a SpeakerItemView.ViewHolder. A new row has star and note
		 * enabled, messages off, and drill-down, blocked and monogram enabled.
		 */
		public static SpeakerItemView CreateView(Context context, View v)
		{
	        SpeakerItemView view = null;
	        if ( v == null ||
	             v.getTag() == null ||
	             !(v.getTag() instanceof SpeakerItemView.ViewHolder))
	        {
		        View newView = new SpeakerItemView(context,  null, true, true, false,
		        		true, // drill down
		        		true, // blocked feature
		        		true); // show monogram image
		        SpeakerItemView.ViewHolder holder = new SpeakerItemView.ViewHolder(newView);
		        newView.setTag(holder);
		        view = (SpeakerItemView)newView;
	        }
	        else
	        {
	        	view = (SpeakerItemView)v;
	        }
	        
			return view;
		}
		
		/**
		 * The row must have been built by SpeakerItemView. findViewById returns null for any
		 * missing ID, and fill dereferences several of these fields without checks.
		 */
		public ViewHolder(View v)
		{
			super(v, EPItemViews.TYPE.SPEAKER);
			
			iconIv = (IconImageView)v.findViewById(ICON_IV_ID);
			monoRl = (RelativeLayout)v.findViewById(MONOGRAM_RL_ID);
			
			nameTv = (TextView)v.findViewById(NAME_TV_ID);
			titleTv = (TextView)v.findViewById(TITLE_TV_ID);
			subtitleTv = (TextView)v.findViewById(SUBTITLE_TV_ID);
			noteIv = (ImageView)v.findViewById(NOTE_IV_ID);
			starIv = (ImageView)v.findViewById(STAR_IV_ID);
			blockedIv = (ImageView)v.findViewById(BLOCKED_IV_ID);
		}
		
		/**
		 * table names the user-profile section for the note and like lookups. It plays the same
		 * role as "agenda" in the session rows.
		 */
		public void fill(Context context, String table, SpeakerData speakerData)
		{
			nameTv.setText(speakerData.GetFirstName()+ " " + speakerData.GetLastName());
			titleTv.setText(speakerData.GetTitle());
			subtitleTv.setText(speakerData.GetOrg());
			
			boolean bNote = false;
			// As in the session rows, the note icon shows only for an existing note with a
			// non-empty value. A missing item leaves it hidden.
			UserProfileItem item = ApplicationData.GetUserProfile(context).GetItem(table, "note", speakerData.GetId());
			if ( item != null )
			{
				if ( !item.GetVal().equals("")) {
					bNote = true;
				}
				else {
					bNote = false;
				}
			}
			if ( bNote ) {
				noteIv.setVisibility(View.VISIBLE);
			}
			else {
				noteIv.setVisibility(View.INVISIBLE);
			}

			boolean bLike = ApplicationData.GetUserProfile(context).ItemExists(
					context, table, "like", speakerData.GetId());
			if ( bLike ) {
				starIv.setVisibility(View.VISIBLE);
			}
			else {
				starIv.setVisibility(View.INVISIBLE);
			}
			
			if ( bMonogram )
			{
				ApplicationData.Get(context).GetImageLibrary(context);
				DownloadLibrary imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
				// The library is looked up by the speaker's image name. Only a local item counts
				// as ready to show.
				DownloadLibraryItem dlItem = imageLibrary.GetItem(speakerData.GetImage());

				if (dlItem != null && dlItem.GetLocal())
				{
					iconIv.setVisibility(View.VISIBLE);
					iconIv.loadImage(context, speakerData.GetImage());
					if (monoRl != null)
						monoRl.setVisibility(View.GONE);
				} else {
					// Null or empty image names are never queued.
					if (speakerData.GetImage() != null && speakerData.GetImage().length()>0)
						imageLibrary.AddItem(speakerData.GetImage());

					if (monoRl != null)
					{
						DefinesMonogramView monogramView = new DefinesMonogramView(context);
						monogramView.SetName(speakerData.GetFirstName(), speakerData.GetLastName());
						monogramView.BuildViewFromTags(monoRl);
					}

					// reset to the default image while the monogram is shown
					iconIv.loadImage(context, getDefaultImage(context));

					if (iconIv != null)
						iconIv.setVisibility(View.GONE);
				}
			}
			else 
			{
				if (monoRl != null)
					monoRl.setVisibility(View.GONE);

				if (iconIv != null)
				{
					iconIv.setVisibility(View.VISIBLE);

					// An empty or null image name falls back to the default image name.
					if ( speakerData.GetImage() != null &&
							!speakerData.GetImage().equals(""))
					{
						iconIv.loadImage(context, speakerData.GetImage());
					}
					else 
					{
						iconIv.loadImage(context, getDefaultImage(context));
					}
				}
			}
		}
	}
}
