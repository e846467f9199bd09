/*
 * Base activity for a conversation between the current user (myId) and one other user (theirId),
 * named by the intent's "userid" extra. BeforeActivityCreated reads the extras and both users'
 * names from the profile. SetHandler builds the screen: a title header with a block button, an
 * action bar, an optional cell view, a bottom-stacked list and a message bar. The list asks the
 * abstract per-index accessors for each row, and shows a single notice row while the other user is
 * blocked. PromptBlockToggle and SetBlockedState keep the block button, message bar and list in
 * step with the stored block setting. Row view ids are the position plus ROW_VIEW_ID_BASE, which
 * lets the context menu recover the row index.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.norbera.common.Data.UserData;
import com.norbera.common.Data.UserProfileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MessagingActivity extends NorbeRaActivity implements DefinesListViewHandler, DefinesActionBarViewHandler, DefinesMessageBarViewHandler, DefinesMessageItemViewHandler, UserProfileHandler, View.OnClickListener {
	
	//UserProfileHandler Overrides	
	@Override
	public void UserProfileSyncSuccess(Context context)
	{
	}

	@Override
	public void UserProfileSyncFailure(Context context, int errCode, String errMsg)
	{
	}
	
	// DefinesMessageBarViewHandler Overrides
	@Override
	public void DefinesMessageBarKeyboardShow()
	{
	}
	
	@Override
	public void OnMessageBarButtonClick(String buttonLabel, String text)
	{
	}

	public boolean MessageBarSingleLine()
	{
		return( true );
	}
	
	//DefinesListViewHandler Overrides
	@Override
	public boolean DefinesListViewOnItemLongClick(View v, int pos)
	{
		return( true );
	}
	
	//DefinesMessageItemViewHandler 
	@Override
	public void OnProfileImageClick(int pos)
	{
	}
	
	@Override
	public void CallDidYouKnow(Context context, int pos)
	{
	}

	/**
	 * The index is not used; the toggle prompt appears only while the other user is blocked.
	 */
	@Override
	public void OnClick(int index)
	{
		UserProfile up = ApplicationData.GetUserProfile(getBaseContext());

		if ( UserProfileHelper.GetUserBlocked(this, up, theirId) )
		{
			PromptBlockToggle();
		}
	}

	@Override	
	protected boolean HasHandler()
	{
		return( true );
	}
	
	// we can override these methods in derived activities
	public  boolean ShowActionSheet()          { return( false                      ); }
	public  int     MessageMaxCharacters()     { return( 0                          ); }	
	/**
	 * Row count used by GetNumberOfRows when mapDataList is empty.
	 */
	public  int     GetMessages()              { return( 0                          ); }

	// we must override the following in derived activities
	public abstract String  GetTitle();
	public abstract boolean ItemIsMyMessage( int index );
	public abstract boolean PhotoPositionLeft( int index );
	public abstract String  PhotoToDisplay( int index );
	public abstract String  NameToDisplay( int index );
	public abstract String  FirstNameToDisplay( int index );
	public abstract String  LastNameToDisplay( int index );
	public abstract String  MessageToDisplay( int index );
	public abstract String  TimeStamp(Context context, int index);
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() { return( true ); }
	
	/**
	 * Row views get the id pos + 3100, e.g. row 4 becomes 3104, and ShowContextMenu and
	 * onCreateContextMenu subtract this base to get the index back.
	 */
	protected final static int ROW_VIEW_ID_BASE = 3100;
	
	protected final static String MESSAGE_FIELD_MSG    = "msg";
	protected final static String MESSAGE_FIELD_TS     = "ts";
	protected final static String MESSAGE_FIELD_ID     = "userid";

	/**
	 * These lists are static, so every instance of every subclass shares the same contents.
	 */
	protected static ArrayList<String> permList = new ArrayList<String>();
	protected static ArrayList<String> valList = new ArrayList<String>();
	protected static ArrayList<String> typeList = new ArrayList<String>();
	protected static ArrayList<String> tsList = new ArrayList<String>();

	protected String title = "";
	protected String urn = "";
	
	protected DefinesTitleButtonHeaderView titleHeaderView = null;
	protected DefinesActionBarView         actionBar = null;
	protected DefinesView                      cellView = null;
	protected DefinesMessageBarView            messageBar = null;
	protected DefinesListView                  definesListView = null;
    protected BaseAdapter                  listViewAdapter = null;

	/**
	 * The item id selects the action; the group id carries the row index (see
	 * onCreateContextMenu).
	 */
	protected static final int MENU_MARK_AS_SPAM    = Menu.FIRST;
	protected static final int MENU_REMOVE     = Menu.FIRST + 1;

	protected String theirId = "";
	protected String theirName = "";
	protected String myId = "";
	protected String myName = "";
	protected String myFirst = "";
	protected String myLast = "";
	protected String theirFirst = "";
	protected String theirLast = "";

	/**
	 * Cached block state of theirId, re-read from the profile before each use that depends on it.
	 */
	protected boolean currentlyBlocked = false;

	protected Map<String, String>               valAdapterMap = new HashMap<String, String>();
	protected ArrayList<Map<String, String>>    mapDataList = new ArrayList<Map<String, String>>();
	
	@Override
	protected boolean BeforeActivityCreated( Bundle savedInstanceState ) 
	{
		Bundle extras = getIntent().getExtras();
	    
	    // With no extras, title, urn and theirId keep their "" defaults; a missing key gives null,
	    // which is replaced by "" so later equals calls on theirId work.
	    if ( extras != null )
	    {
	        this.title = extras.getString("title");
	        if ( title == null ) title = "";

	        this.urn = extras.getString("url");
	        if ( urn == null ) urn = "";

	        this.theirId = extras.getString("userid");
	        if ( theirId == null ) theirId = "";
	    }
	    
		if ( ApplicationData.EP_DEBUG ) Log.i("MessagingActivity","Init: " + theirId);

		UserProfile up = ApplicationData.GetUserProfile( this );

 		myId = up.GetMyId();

		UserData ud = new UserData();

 		// If a lookup fails, the matching name fields stay "".
 		if (up.GetUserDataFromId(theirId, ud))
 		{
 			theirName = ud.GetName();
 			theirFirst = ud.GetFirst();
 			theirLast = ud.GetLast();
 		}
 		
		UserData md = new UserData();

 		if ( up.GetUserDataFromId(myId, md) )
 		{
 			myName = md.GetName();
 			myFirst = md.GetFirst();
 			myLast = md.GetLast();
 		}
 		
		// Maps message field names to the keys "val", "ts" and "userid".
		this.valAdapterMap.put(MESSAGE_FIELD_MSG, "val");
		this.valAdapterMap.put(MESSAGE_FIELD_TS, "ts");
		this.valAdapterMap.put(MESSAGE_FIELD_ID, "userid");
		
		return( true );
	}

	@Override
	protected DefinesView  SetHandler(DefinesView inView)
	{		
		Context context = getBaseContext();
		
		DefinesLinearView rootLayout = new DefinesLinearView(context, false);

		titleHeaderView = new DefinesTitleButtonHeaderView(this, this, IsRoot());
		titleHeaderView.SetTitle(GetTitle()); 		
		// No block button is added when the conversation is with oneself; SetBlockedState also
		// does nothing in that case.
		if  ( !theirId.equals(myId) )
		{
			titleHeaderView.SetButtonImg(context, "user:block", "menuab_block_b_xml", DefinesTitleButtonHeaderView.BUTTON_RIGHT_1);
		}
		
		rootLayout.AddDefinesView(titleHeaderView, context);
		
		DefinesRelativeView rl = new DefinesRelativeView(context);
		
		DefinesLinearView verticalMessageLayout = new DefinesLinearView(context, false);
		verticalMessageLayout.SetAlignBottom(true);
		verticalMessageLayout.SetGravity(Gravity.BOTTOM);
		
		actionBar = new DefinesActionBarView(context, this);
		rootLayout.AddDefinesView(actionBar, context); 
		
		// CreateCellView returns null here, so this view is added only when a subclass supplies
		// one.
		cellView = CreateCellView();
		if(cellView != null)
			rootLayout.AddDefinesView(cellView, context);
		
		definesListView = new DefinesListView(context, false);
		definesListView.SetHandler(this);
		definesListView.SetWeight(1);
		definesListView.SetStackFromBottom(true);
		definesListView.SetScrollFromBottom(true);
		definesListView.SetBackgroundColor(Color.BLACK);
		definesListView.SetHeaderDivider(true);
		definesListView.SetClickable(true);
		// The list goes above the message bar inside the bottom-aligned vertical layout.
		verticalMessageLayout.AddDefinesView(definesListView, context);		
		
		messageBar = new DefinesMessageBarView(context, this, true);
		// The limit comes from the overridable MessageMaxCharacters, which returns 0 here.
		messageBar.SetMaxCharacters( MessageMaxCharacters() );
		messageBar.SetFocusOnStart(false);
		messageBar.SetFocus(false);
		verticalMessageLayout.AddDefinesView(messageBar, context);				
		
		rl.AddDefinesView(verticalMessageLayout, context);
		
		rootLayout.AddDefinesView(rl, context);	
		return rootLayout;
		
	}	
	
	/**
	 * A blocked user collapses the list to one notice row; otherwise mapDataList's size is used,
	 * or GetMessages when it is empty, e.g. no map entries and GetMessages returning 12 gives 12
	 * rows.
	 */
	public int GetNumberOfRows()
	{			
		UserProfile up = ApplicationData.GetUserProfile(this);
		
		if ( UserProfileHelper.GetUserBlocked(this, up, theirId) )
		{
			return 1;
		}
		
		if ( mapDataList.size() == 0 )
		{
			return GetMessages();
		}
		
		return mapDataList.size();
	}

	public View CreateRowView(int row)
	{
		return NorbeRaViewFactory.CreateMessageItemView(this, this);
	}
	
	public View FillRowView(int pos, View v)
	{
		// The -2 default is kept only in the blocked branch; the normal branch replaces it with
		// TimeStampToDisplay.
		int ts = -2;
		String msg = "";
		String photo = "no_image";
		String name = "";
		String fname = "";
		String lname = "";
		
		
		MessageInfo messageInfo;
		UserProfile up = ApplicationData.GetUserProfile(this);


		// The blocked notice row joins strings 517 and 519 around theirName, gets View.NO_ID and
		// is unregistered so it offers no context menu.
		if ( UserProfileHelper.GetUserBlocked(this, up, theirId) )
		{
			msg = EPLocal.GetString(517);
			msg += " " + theirName;
			msg += ". ";
			msg += EPLocal.GetString(519);
			messageInfo = new MessageInfo(msg, name, fname, lname, photo, ts, pos, true, false, true, true);
			v = NorbeRaViewFactory.FillMessageItemView(this, v, messageInfo, true, false, this);
			v.setId( View.NO_ID );
			unregisterForContextMenu( v );
		}
		else
		{
			boolean dropShadow = false;
			// The cell sits on the right exactly when the subclass says the photo is not on the
			// left.
			boolean bCellOnRight = !PhotoPositionLeft(pos);
			boolean bIsNew = false;
			boolean itemIsMyMessage = false;
						
			boolean bShowActionSheet = ShowActionSheet();
						
			itemIsMyMessage = ItemIsMyMessage(pos);
			msg = MessageToDisplay(pos);		
			photo = PhotoToDisplay(pos);				
			name = NameToDisplay(pos);
			fname = FirstNameToDisplay(pos);				
			lname = LastNameToDisplay(pos);	
			ts = TimeStampToDisplay(pos);
				
			messageInfo = new MessageInfo( msg, name, fname, lname, photo, ts, pos, itemIsMyMessage, bCellOnRight, bIsNew, dropShadow );					
			v = NorbeRaViewFactory.FillMessageItemView(this, v, messageInfo, true, bShowActionSheet, this);
			// The id encodes pos for the context menu handlers, and registration lets a long press
			// open the menu.
			v.setId( pos + ROW_VIEW_ID_BASE );
			registerForContextMenu( v );
		}
		
		return v;
	}

    @Override
    public int NumDefinesListViewItems()
    {
            return( GetNumberOfRows() );
    }

    @Override
    public View DefinesListViewItemView( View v, int pos )
    {
            // Only a null view is created anew; a passed-in view is refilled in place. Section 0
            // is not used by NeedsNewView.
            if (NeedsNewView(0, v))
            {
                    v = CreateRowView(pos);
            }
            v = FillRowView(pos, v);
            
            return( v );

    }

    @Override
    public void DefinesListViewOnItemClick( View v, int pos )
    {
		UserProfile up = ApplicationData.GetUserProfile(this);
    	currentlyBlocked = UserProfileHelper.GetUserBlocked( this, up, theirId );
		
		// While blocked, a click on any row offers to unblock.
		if (currentlyBlocked)
		{
			PromptBlockToggle();
		}
		else 
		{
			Object tag = v.getTag();
			
			if ( tag.equals( "CellView" ) )
			{

			}
		}
    }

    protected boolean NeedsNewView( int section, View v )
    {
            return( v == null );
    }

    @Override
    public BaseAdapter GetListViewAdapter()
    {
            // Created once and reused; UpdateList, SetBlockedState and UserProfileUpdate all
            // refresh the list through this adapter.
            if ( listViewAdapter == null )
            {
            	listViewAdapter = new CustomViewAdapter(this);
            }

            return( listViewAdapter );
    }
	
	protected void UpdateList()
	{
		GetListViewAdapter().notifyDataSetChanged();
	}
	
	/**
	 * A null timestamp gives 0 and "1700" gives 1700; text that is not an int, or is outside int
	 * range, makes Integer.valueOf throw NumberFormatException.
	 */
	public int TimeStampToDisplay(int pos)
	{						
		String ts = TimeStamp (this, pos );
				
		int tsInt = 0;
				
		if ( ts != null )
		{
			tsInt = Integer.valueOf( ts );
		}
	
		return tsInt;				
	}
	
	protected void RemoveMessage(int index)
	{	
		if ( ApplicationData.EP_DEBUG ) Log.i("MessagingActivity","RemoveMessage Not Implemented in MessagingActivity");
	}
	
	protected void MarkAsSpam(int index)
	{	
		if ( ApplicationData.EP_DEBUG ) Log.i("MessagingActivity","MarkAsSpam Not Implemented in MessagingActivity");
	}
		    		
	@Override
	public void onResume()
	{
		super.onResume();

		UserProfile up = ApplicationData.GetUserProfile(this);

		// Registered as the profile handler while resumed and unregistered in onPause, so profile
		// updates reach UserProfileUpdate only while the screen is active.
		up.Register(this);

		this.UpdateList();

		// actionBar is created in SetHandler, which must have run before this point.
		actionBar.UpdateActionBar();
		
		SetBlockedState();
	}
		
	@Override
	public void onPause()
	{
		UserProfile up = ApplicationData.GetUserProfile( this );

		up.UnRegister( this );
		
		super.onPause();
	}
	    		
	@Override
	public boolean ActionBarHidden()
	{		
		// Hidden whenever the user is logged in, so the login button below acts only when logged
		// out.
		return( ApplicationData.GetUserProfile( this ).IsLoggedIn( this ) );
	}
	    
	@Override
	public int ActionBarHeight()
	{		
		return( 45 );
	}

	@Override
	public String ActionBarText()
	{		
		return( EPLocal.GetString(136) );
	}
	
	@Override
	public String ActionBarIcon()
	{		
		return( "button_login_xml" );
	}
	
	@Override
	public void ActionBarButtonPressed()
	{		
		if ( !ActionBarHidden() )
		{
			NorbeRaLaunchFactory.LaunchEPWebActivity(this, 
					"urn:norbera:all:webview:link:login_login.html", 
					"error_logintoaccess");
		}
	}
	
	/**
	 * Skipped for one's own conversation, where no block button exists. The message bar is enabled
	 * only when logged in and theirId is not blocked, e.g. logged in and blocked gives disabled.
	 */
	protected void SetBlockedState()
	{
		if (!theirId.equals(myId))
		{
			UserProfile up = ApplicationData.GetUserProfile(this);
	    	currentlyBlocked = UserProfileHelper.GetUserBlocked( this, up, theirId );
			
	    	titleHeaderView.SetImgSelected( this.getBaseContext(), 
	    			DefinesTitleButtonHeaderView.BUTTON_RIGHT_1, currentlyBlocked );
			
			boolean enable = ApplicationData.GetUserProfile( this ).IsLoggedIn( this ) && !currentlyBlocked;
			messageBar.SetEnabled( enable );

			GetListViewAdapter().notifyDataSetChanged();
		}
	}
	
    public DefinesView CreateCellView()
	{
		return null;
	}
	
	// Show the max characters alert only once
	protected boolean bMaxCharactersAlertShow = true;
	
	/**
	 * Shows the toast once per activity instance, because the flag is cleared after the first
	 * display.
	 */
	void MaxCharactersReached()
	{
		if (bMaxCharactersAlertShow)
		{
			Toast.makeText(this, EPLocal.GetString(279), Toast.LENGTH_SHORT).show();

			bMaxCharactersAlertShow = false;
		}
	}
	
    /**
     * Both checks return false here, so onCreateContextMenu adds no items unless a subclass
     * overrides them.
     */
    public boolean CanMarkAsSpam()
    {
    	return false;
    }

    public boolean CanDeleteMsg()
    {
    	return false;
    }
        
    @Override
    public void onClick(View v) 
    {
    	Object tag = v.getTag();
    	
    	// Matches the tag given to the header button in SetHandler.
    	if ( tag.equals("user:block") )
		{
			PromptBlockToggle();
		}
    }

	/**
	 * The prompt is string 9, or string 518 while blocked, followed by theirName and "?". The
	 * dialog cannot be cancelled; it is closed only by confirming or by the negative button.
	 */
	public void PromptBlockToggle()
	{
    	UserProfile up = ApplicationData.GetUserProfile(this);
    	
    	String prompt = EPLocal.GetString(9);
    	
    	if (UserProfileHelper.GetUserBlocked( this, up, theirId ))
    	{
    		prompt = EPLocal.GetString(518);
    		currentlyBlocked = true;
    	}
    	
    	prompt += " " + theirName + "?";
    	
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(prompt)
    	       .setCancelable(false)
    	       .setPositiveButton(EPLocal.GetString(82), new DialogInterface.OnClickListener() {
    	           @Override
    	           public void onClick(DialogInterface dialog, int id) 
    	           {
    	        	   UserProfile up = ApplicationData.GetUserProfile(getBaseContext());
    	           	
    	        	   // Re-reads the stored setting at confirmation time and writes its opposite,
    	        	   // so the toggle follows the current value rather than the one seen when the
    	        	   // dialog opened.
    	        	   currentlyBlocked = UserProfileHelper.GetUserBlocked( MessagingActivity.this, up, theirId );
    	        	   UserProfileHelper.SetUserBlocked( MessagingActivity.this, up, theirId, !currentlyBlocked );
    	        	   
    	        	   currentlyBlocked = !currentlyBlocked;
    	        	   
    	        	   // Refreshes the header button, message bar and list to show the new state.
    	        	   SetBlockedState();
    	           }
    	       })
    	       .setNegativeButton(EPLocal.GetString(13), new DialogInterface.OnClickListener() {
    	           @Override
    	           public void onClick(DialogInterface dialog, int id) 
    	           {
    	                dialog.dismiss();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	

    
    @Override
	public void ShowContextMenu( int index )
	{
		// Looks up the row by its encoded id and registers it only while the menu opens.
		View v = definesListView.GetLv().findViewById( index + ROW_VIEW_ID_BASE );

		registerForContextMenu( v );
		
		openContextMenu( v );
		
		unregisterForContextMenu( v );
	}
    
    @Override
	public void onCreateContextMenu( ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu( menu, v, menuInfo );

		// Reverses the id encoding, e.g. 3104 gives index 4; the index is then stored as the group
		// id of each item.
		int index = v.getId() - ROW_VIEW_ID_BASE;

		boolean itemIsMyMessage = ItemIsMyMessage( index );

		if ( CanDeleteMsg() && itemIsMyMessage )
		{
			// Delete is offered only for one's own messages and spam only for other users'
			// messages.
			menu.add( index, MENU_REMOVE, 0, EPLocal.GetString(280) );
		}
		
		if ( CanMarkAsSpam() && !itemIsMyMessage )
		{
			// Only give option to mark as spam for messages other than my own
			menu.add( index, MENU_MARK_AS_SPAM, 0, EPLocal.GetString(281) );
		}
	}
	
	@Override
	public boolean onContextItemSelected( MenuItem item )
	{
		boolean retVal = true;
		
		int index = item.getGroupId();
		int menuType = item.getItemId();
		
		switch ( menuType )
		{
			case MENU_MARK_AS_SPAM:
				MarkAsSpam(index);
				break;
			case MENU_REMOVE:
				RemoveMessage(index);
				break;
			// Ids that are not ours go to the superclass, and its result is returned.
			default:
				retVal = super.onContextItemSelected( item );
		}
				
		return retVal;
	}
	
	@Override
	public void UserProfileUpdate( Context context, UserProfileItem item )
	{
		// Only profile photo updates refresh the list.
		if ( item.GetType().equals("profile") && item.GetTid().equals("photo") )
		{
			GetListViewAdapter().notifyDataSetChanged();
		}
	}
}
