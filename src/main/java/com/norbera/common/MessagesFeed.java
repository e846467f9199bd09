/*
 * Shows a feed entry for new messages, keyed by the distinct senders found in the user profile.
 * Each timer tick calls RunUpdate to rebuild idList from the profile's message entries and then
 * re-arms the timer with 15000. GetNumItems counts the senders in idList who are not blocked.
 * GetView builds a row from an icon and a count label based on that number. Selected opens either
 * the single sender's conversation or a new-message filter.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MessagesFeed extends NowFeedClass implements NowFeedInterface
{
	private Activity activity;
	/**
	 * Sender ids from the last refresh; filled by RunUpdate and read by GetNumItems and Selected.
	 */
	private ArrayList<String> idList = new ArrayList<String>();

	MessagesFeed(Activity activity,NowFeedHandler handler)
	{
		super(activity,handler);
		this.activity = activity;
	}
	
    @Override
    public void Resume()
	{
		super.Resume();
	}

    @Override
    public void Pause() 
	{
		super.Pause();
	}
	
    private void RunUpdate()
    {
		UserProfile up = ApplicationData.GetUserProfile(activity);

		// Cleared before the profile fills it, so ids from the previous refresh are not kept next
		// to the new ones.
		idList.clear();
		
		up.GetDistinctFieldArrayFromTypeAndPerm("message","from","nfrom",idList);
    }
    
    @Override
    protected void TimerUpdate(Context context)
    {
		RunUpdate();

		// Re-arms the timer after each refresh, so the sender list is rebuilt repeatedly rather
		// than once.
		TimerStart( 15000 );
    }
    
    @Override
    public boolean RespondsToQueryType(NowFeedInterface.NowFeedQueryType queryType)
	{
		// Only the date/time query type is answered; every other type returns false.
		return queryType==NowFeedInterface.NowFeedQueryType.NowFeedQueryDateTime;
	}

	public View GetView(Context context)
	{
		return null;
	}

	@Override
	public void setHandler(NowFeedHandler handler)
	{
		nowFeedHandler = handler;
	}
	
	// Counts the senders of new messages that are not blocked
	@Override
	public int GetNumItems(Context context)
	{
		int count = 0;
		
		// An empty list skips the profile lookup and returns 0; e.g. ids {a, b, c} with b blocked
		// gives 2.
		if ( idList.size() > 0 )
		{
			UserProfile up = ApplicationData.GetUserProfile(context);

			for ( String senderId : idList )
			{
				if ( ! UserProfileHelper.GetUserBlocked( context, up, senderId ) )
				{
					++count;
				}
			}
		}

		return count;
	}
	
	@Override
	public void SetSearchTerm(Context context, String st)
	{
	}
	
	@Override
	public void Selected(Activity act, Context context, int pos, String idStr)
	{
		// Chooses by the size of idList, blocked senders included, and ignores pos and idStr: one
		// id opens that sender's conversation, several open the new-message filter, none does
		// nothing.
		if ( idList.size() == 1 )
		{
			NorbeRaLaunchFactory
					.LaunchURN( act, "urn:norbera:all:messaging:id:"
							+ idList.get( 0 ) );
		}
		else if ( idList.size() > 1 )
		{
			NorbeRaLaunchFactory.LaunchURN( act,
					"urn:norbera:all:network:filter:newmsg" );
		}
	}
	
	@Override
	public View GetView(NowActivity nowActivity, Context context, int pos, String idStr )
	{
		LinearLayout horLayout = new LinearLayout( context );

		horLayout.setId( 1000 );
		horLayout.setGravity( Gravity.CENTER );

		int padding = EPUtility.DP( 5 );

		ImageView iv = new ImageView( context );
		iv.setPadding( padding, padding, padding, padding );

		iv.setLayoutParams( new ViewGroup.LayoutParams( EPUtility.DP( 40 ),
				EPUtility.DP( 40 ) ) );

		Bitmap bmp = ApplicationData.GetBitmapFromAssetImages(
				"images/mini_messagenew", context );

		iv.setImageBitmap( bmp );

		horLayout.addView( iv );

		TextView tv = new TextView( context );
		tv.setPadding( padding, padding, padding, padding );
		tv.setBackgroundColor( Color.TRANSPARENT );
		tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, 28.0f );
		tv.setTextColor( Color.BLACK );

		// A count of 0 leaves the label empty; 1 uses the single-message string; e.g. 3 shows "3 "
		// followed by string 278. GetNumItems walks the list again on each call here.
		if ( GetNumItems( context ) == 1 )
		{
			tv.setText( EPLocal.GetString( 277 ) );
		}
		else if ( GetNumItems( context ) > 1 )
		{
			tv.setText( GetNumItems( context ) + " " + EPLocal.GetString(278) );
		}
		horLayout.addView( tv );

		return horLayout;
	}

}
