/*
 * Builds and fills one list row for an agenda session: a left image strip with an optional
 * subsession banner and a category track image, plus a text block with the title, the time range
 * with date, and the location. The overrides supply the image and text parts of the row to
 * EPBaseItemView. The fixed IDs tie the built views to ViewHolder, which finds them once so that
 * fill can bind an AgendaData to them. CreateView reuses a recycled row only when its tag is
 * already this ViewHolder, so ViewHolder's lookups always run against a row built here.
 */
package com.norbera.common.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbera.common.ApplicationData;
import com.norbera.common.CategoriesXml;
import com.norbera.common.Data.AgendaData;
import com.norbera.common.Data.UserProfileItem;
import com.norbera.common.EPUtility;
import com.norbera.common.NorbeRaElement;

public class SessionItemView extends EPBaseItemView 
{
	private static final String  TAG                       = "SessionItemView";

	/**
	 * Sizes are in dp and become pixels through EPUtility.DP where used. BANNER_WIDTH is also the
	 * width step that ViewHolder.fill uses to size the image strip.
	 */
	protected static int IMG_WIDTH = 23;
	protected static int ROW_HEIGHT = 70;
	protected static int BANNER_WIDTH = 15;
	@Override
	protected int getImageWidth() {
		return IMG_WIDTH;
	}

	@Override
	protected int getRowHeight() {
		return ROW_HEIGHT;
	}	

	/**
	 * Each ID is set on a view while the row is built and looked up again in ViewHolder. It must
	 * stay distinct from the other IDs in the same row, including the base class IDs, or
	 * findViewById may return the wrong view.
	 */
	static public int ICON_IV_ID         = 11002;
	static public int SUBSESSION_IV_ID     = 11003;
	static public int TITLE_TV_ID      = 11004;
	static public int TIME_DATE_TV_ID      = 11005;
	static public int LOCATION_TV_ID		= 11006;

		
	public SessionItemView(Context context,  EPListItemHandler handler, boolean bCarrot)
	{		
		// The arguments follow the same order as in SpeakerItemView's call, where the first two
		// flags are star and note and the last is drill-down; here bCarrot fills that last slot.
		super(context, handler, true, true,  true, true, false, false, bCarrot);
	}

	// override to get the image layout for the derived type
	@Override
	protected RelativeLayout getImageLayout(Context context) {
		// two image views are used. One for the subsession banner and one for the track image
		
		RelativeLayout relLayout = new RelativeLayout(context);
		
		// this linear layout will hold the 2 image views
		LinearLayout linLayout = new LinearLayout(context);
		// The LinearLayout is horizontal by default, so the banner and the track image sit side by
		// side, with the banner first.
		linLayout.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams fillW = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linLayout.setLayoutParams(fillW);
		relLayout.addView(linLayout);
		
		ImageView ivSub = new ImageView(context);
		int h = EPUtility.DP(ROW_HEIGHT);
		int w = EPUtility.DP(BANNER_WIDTH);
		// tempW is the track image width, used only to scale the bundled banner bitmap below.
		int tempW = EPUtility.DP(IMG_WIDTH);
		ivSub.setLayoutParams(new LinearLayout.LayoutParams(w, h, 1));
		ivSub.setId(SUBSESSION_IV_ID);
		ivSub.setScaleType(ImageView.ScaleType.MATRIX);
		ivSub.setBackgroundColor(Color.TRANSPARENT);
		// A downloaded copy of the banner is tried first. If GetEventImagePath gives null or an
		// empty string, the same relative path is loaded from the app assets.
		String imgSub = "event_images/cat_bg_subsession@2x.png";
		String imgPathSub = ApplicationData.Get(context).GetEventImagePath(context, imgSub);
		Resources res = context.getResources();
		if ( imgPathSub != null &&
				!imgPathSub.equals("")) 
		{
			// Under ScaleType.MATRIX with no matrix set, this downloaded bitmap is drawn at its
			// own size from the top-left, clipped to the 15 dp view.
			BitmapDrawable drawable = new BitmapDrawable(imgPathSub);
			ivSub.setMinimumHeight(h);
			ivSub.setMinimumWidth(w);
			ivSub.setImageDrawable(drawable);
		}
		else 
		{
			BitmapDrawable drawable = new BitmapDrawable(res, 
					EPUtility.CreateBitampFromAssets(context, imgSub));
			ivSub.setMinimumHeight(h);
			ivSub.setMaxHeight(h);
			ivSub.setMinimumWidth(w);
			ivSub.setMaxWidth(w);
			ivSub.setImageDrawable(drawable);
			Matrix mat = new Matrix();
			// Example with DP at 1x and a 46x140 asset: the scale is 23/46 = 0.5 across and 70/140
			// = 0.5 down. The image is drawn 23 wide inside a 15 wide view, so its right part is
			// clipped.
			mat.setScale((float)tempW/(float)drawable.getIntrinsicWidth(), (float)h/(float)drawable.getIntrinsicHeight());
			ivSub.setImageMatrix(mat);
		}
		linLayout.addView(ivSub);
		
		
		// This is the track image view. setTrackImage later replaces these 15 dp params with 23x70
		// dp and sets the image.
		ImageView iv = new ImageView(context);
		h = EPUtility.DP(ROW_HEIGHT);
		w = EPUtility.DP(BANNER_WIDTH);
		iv.setLayoutParams(new LinearLayout.LayoutParams(w, h, 1));
		iv.setId(ICON_IV_ID);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		linLayout.addView(iv);
		
		return relLayout;
	}
	    
	@Override
	protected int getLeftIconPad() {
		return 0;
	}

	@Override
	protected int getTopBottomIconPad() {
		return 0;
	}

	@Override
	protected LinearLayout getTextLayout(Context context)
	{
		// dp50 is the right padding that keeps the title text away from the row's right side.
		int dp50 = EPUtility.DP(50);
		
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));		
		verLayout.setOrientation(LinearLayout.VERTICAL);
				
		TextView titleTv = new TextView(context);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setId(TITLE_TV_ID);
		// A fixed two-line title keeps every row the same height; longer titles end in an
		// ellipsis.
		titleTv.setLines(2);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		titleTv.setPadding(0,0,dp50,0);
		titleTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,				
				1));
		verLayout.addView(titleTv);

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fillW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
				
		linLayout.setLayoutParams(fillW);
		verLayout.addView(linLayout);

		// time and date
		TextView timeDateTv = new TextView(context);
		timeDateTv.setId(TIME_DATE_TV_ID);
		timeDateTv.setTextColor(Color.GRAY);
		timeDateTv.setGravity(Gravity.LEFT);
		timeDateTv.setPadding(0, 0, EPUtility.DP(10), 0);
		timeDateTv.setSingleLine();
		timeDateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
 
		// The time/date and location views both have weight 1 and share the horizontal line.
		// Location is right-aligned, and each view stays on one line.
		LinearLayout.LayoutParams fillWw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,				
				1);		
		
		timeDateTv.setLayoutParams(fillWw);
		linLayout.addView(timeDateTv);
		
		LinearLayout.LayoutParams wrapW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1);
		
		// location
		TextView locTv = new TextView(context);
		locTv.setId(LOCATION_TV_ID);
		locTv.setTextColor(Color.GRAY);
		locTv.setGravity(Gravity.RIGHT);
		locTv.setSingleLine();
		locTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		locTv.setLayoutParams(wrapW);
		linLayout.addView(locTv);

		return verLayout;
	}
	
	private static void setTrackImage(
			Context context,
			ImageView imageView,
			AgendaData agendaData)
	{
		String img = "event_images/";
		String imgPath = "";
		
		String type = agendaData.GetCategory();
		CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);
		if ( catXml != null )
		{
			// Only the first GetNumSubItems(0) elements are scanned. A null category never
			// matches.
			int num = catXml.GetNumSubItems(0);
			for ( int idx=0; idx<num; idx++ )
			{
				NorbeRaElement elem = catXml.GetElement(idx);
				
				if ( type!=null &&
						type.equals(elem.GetAttribute("s")))
				{
					img = img +
							"cat_bg_" +
							elem.GetAttribute("id") +
							"@2x.png" ;
					
					imgPath = ApplicationData.Get(context).GetEventImagePath(context, img);					
				}
			}
		}
		
		// These 70 and 23 match ROW_HEIGHT and IMG_WIDTH. They override the 15 dp width given in
		// getImageLayout.
		int h = EPUtility.DP(70);
		int w = EPUtility.DP(23);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if ( imgPath != null && 
				!imgPath.equals("")) 
		{
			BitmapDrawable drawable = new BitmapDrawable(imgPath);
			imageView.setImageDrawable(drawable);
		}
		else {
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), 
					EPUtility.CreateBitampFromAssets(context, img));
			imageView.setImageDrawable(drawable);
		}
	}

	//================ view holder ===============
	public static class ViewHolder extends EPBaseItemView.ViewHolder
	{
		/**
		 * These are found once by ID in the constructor, so fill does no view lookups. The note,
		 * star, credit and schedule icons use the base class IDs.
		 */
		RelativeLayout imagesLv;
		ImageView iconIv;
		ImageView subIv;
		TextView titleTv;
		TextView timeTv;
		TextView locTv;
		
		ImageView noteIv;
		ImageView starIv;
		ImageView creditIv;
		ImageView schedIv;
		
		/**
		 * Returns v itself when its tag is already a SessionItemView.ViewHolder. Otherwise it
		 * builds a new row with no handler and bCarrot true, and stores a fresh holder in its tag
		 * for later reuse.
		 */
		public static SessionItemView CreateView(Context context, View v)
		{
	        SessionItemView view = null;
	        if ( v == null ||
	             v.getTag() == null ||
	             !(v.getTag() instanceof SessionItemView.ViewHolder))
	        {
		        View newView = new SessionItemView(context,  null, true);
		        SessionItemView.ViewHolder holder = new SessionItemView.ViewHolder(newView);
		        newView.setTag(holder);
		        view = (SessionItemView)newView;
	        }
	        else
	        {
	        	view = (SessionItemView)v;
	        }
	        
			return view;
		}
		
		
		/**
		 * The row must have been built by SessionItemView. For any ID that is not found,
		 * findViewById returns null and fill would fail on that field.
		 */
		public ViewHolder(View v)
		{
			super(v, EPItemViews.TYPE.SESSION);
			
			imagesLv = (RelativeLayout)v.findViewById(IMAGE_LAYOUT_ID);
			iconIv = (ImageView)v.findViewById(ICON_IV_ID);
			subIv = (ImageView)v.findViewById(SUBSESSION_IV_ID);
			titleTv = (TextView)v.findViewById(TITLE_TV_ID);
			timeTv = (TextView)v.findViewById(TIME_DATE_TV_ID);
			locTv = (TextView)v.findViewById(LOCATION_TV_ID);
			
			noteIv = (ImageView)v.findViewById(NOTE_IV_ID);
			starIv = (ImageView)v.findViewById(STAR_IV_ID);
			creditIv = (ImageView)v.findViewById(CREDIT_IV_ID);
			schedIv = (ImageView)v.findViewById(SCHEDULE_IV_ID);
		}
		
		public void fill(Context context, AgendaData agendaData)
		{
			titleTv.setText(agendaData.GetTitle());
			
			String timeStart = EPUtility.GetLocalizedTime2(context, agendaData.GetStart());			
			String timeEnd = EPUtility.GetLocalizedTime2(context, agendaData.GetStop());
			String date = EPUtility.GetLocalizedShortDate2(context, agendaData.GetDate());
			// Example: start 9:00 and stop 10:30 give "9:00-10:30", then two spaces, then the
			// localized short date.
			String timeDate = timeStart + "-" + timeEnd + "  " + date;			
			timeTv.setText(timeDate);
			
			locTv.setText(agendaData.GetLocation());
			
			boolean bNote = false;
			// The note icon shows only when a note item exists and its value is non-empty.
			// INVISIBLE keeps the icon's space, so text does not shift between rows.
			UserProfileItem item = ApplicationData.GetUserProfile(context).GetItem("agenda", "note", agendaData.GetId());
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

			// Like, credit and schedule depend only on whether a profile item exists for this
			// session ID.
			boolean bLike = ApplicationData.GetUserProfile(context).ItemExists(
					context, "agenda", "like", agendaData.GetId());
			if ( bLike ) {
				starIv.setVisibility(View.VISIBLE);
			}
			else {
				starIv.setVisibility(View.INVISIBLE);
			}

			boolean bCredit = ApplicationData.GetUserProfile(context).ItemExists(
					context, "agenda", "credit", agendaData.GetId());
			if ( bCredit ) {
				creditIv.setVisibility(View.VISIBLE);
			}
			else {
				creditIv.setVisibility(View.INVISIBLE);
			}

			boolean bSchedule = ApplicationData.GetUserProfile(context).ItemExists(
					context, "agenda", "schedule", agendaData.GetId());
			if ( bSchedule ) {
				schedIv.setVisibility(View.VISIBLE);
			}
			else {
				schedIv.setVisibility(View.INVISIBLE);
			}

			// The strip width follows what is visible. Without a parent it is 15+10 = 25 dp, which
			// holds the 23 dp track image. A subsession is 15*2+10 = 40 dp, which holds the 15 dp
			// banner and the 23 dp track image. GONE removes the banner's space.
			int bannerWidth = BANNER_WIDTH + 10;
			if ( agendaData.GetParentId() != null &&
					!agendaData.GetParentId().equals("")) {
				bannerWidth = BANNER_WIDTH*2 + 10;
				subIv.setVisibility(View.VISIBLE);
				subIv.setLayoutParams(new LinearLayout.LayoutParams(
						EPUtility.DP(BANNER_WIDTH), EPUtility.DP(ROW_HEIGHT)));
			}
			else {
				subIv.setVisibility(View.GONE);
			}
			imagesLv.setLayoutParams(new RelativeLayout.LayoutParams(
					EPUtility.DP(bannerWidth), EPUtility.DP(ROW_HEIGHT)));
			
			// The track image is set last, and it resets the icon view's own layout params.
			SessionItemView.setTrackImage(context, iconIv, agendaData);
		}

		/**
		 * This writes to the base class mAgeTv, not to timeTv. It does nothing when the row has no
		 * such view.
		 */
		public void setTimeTv(String timeAgo)
		{
			if ( mAgeTv != null )
				mAgeTv.setText(timeAgo);
		}
	}
}
