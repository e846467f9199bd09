package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norbera.common.Data.UserProfileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The conversation between me and one user (extra "userid"), read from the profile's message
 * items oldest first: ("message", "from", theirId, messageId) are theirs (perm "nfrom" until
 * read, then "from"), ("message", "to", theirId, messageId) are mine (perm "to"). Opening the
 * screen marks their messages read; the message bar sends; my messages can be removed, theirs
 * marked as spam (moved to ("message", "spam", theirId, messageId)).
 */
public class UserMessagingActivity extends MessagingActivity
{
	protected final static String MESSAGE_TYPE_FROM = "from";
	protected final static String MESSAGE_TYPE_TO   = "to";
	protected final static String MESSAGE_TYPE_SPAM = "spam";

	protected final static String PERM_NEW  = "nfrom";
	protected final static String PERM_READ = "from";
	protected final static String PERM_SENT = "to";

	// Extra adapter keys beside those of valAdapterMap
	protected final static String KEY_TYPE = "type";
	protected final static String KEY_IDX  = "idx";

	protected String myPhoto = "";
	protected String theirPhoto = "";

	@Override
	protected boolean BeforeActivityCreated( Bundle savedInstanceState )
	{
		boolean ret = super.BeforeActivityCreated(savedInstanceState);

		myPhoto = GetPhoto(myId);
		theirPhoto = GetPhoto(theirId);

		LoadMessages();

		return( ret );
	}

	/**
	 * Marks their new messages read, then reads the conversation into mapDataList.
	 */
	protected void LoadMessages()
	{
		UserProfile up = ApplicationData.GetUserProfile(this);

		up.SetPerm(this, "message", MESSAGE_TYPE_FROM, theirId, PERM_NEW, PERM_READ);

		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();
		up.GetItems("message", null, theirId, items);

		mapDataList.clear();
		for ( UserProfileItem item : items )
		{
			boolean bMine = item.GetType().equals(MESSAGE_TYPE_TO);
			if ( !bMine && !item.GetType().equals(MESSAGE_TYPE_FROM) )
			{
				continue;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put(valAdapterMap.get(MESSAGE_FIELD_MSG), item.GetVal());
			map.put(valAdapterMap.get(MESSAGE_FIELD_TS), item.GetTs());
			map.put(valAdapterMap.get(MESSAGE_FIELD_ID), bMine ? myId : theirId);
			map.put(KEY_TYPE, item.GetType());
			map.put(KEY_IDX, item.GetIdx());
			mapDataList.add(map);
		}
	}

	/** The user's photo item ("user", "profile", "photo", userId), or "no_image". */
	protected String GetPhoto(String userId)
	{
		ArrayList<UserProfileItem> items = new ArrayList<UserProfileItem>();
		ApplicationData.GetUserProfile(this).GetItems("user", "profile", "photo", items);

		for ( UserProfileItem item : items )
		{
			if ( item.GetIdx().equals(userId) && item.GetVal().length() > 0 )
			{
				return( item.GetVal() );
			}
		}
		return( "no_image" );
	}

	protected String Field( int index, String field )
	{
		if ( index < 0 || index >= mapDataList.size() )
		{
			return( "" );
		}
		String val = mapDataList.get(index).get(field);
		return( val == null ? "" : val );
	}

	@Override
	protected void UpdateList()
	{
		LoadMessages();
		super.UpdateList();
	}

	@Override
	public int GetMessages()
	{
		return( mapDataList.size() );
	}

	@Override
	public String GetTitle()
	{
		return( title.length() > 0 ? title : theirName );
	}

	@Override
	public boolean ItemIsMyMessage( int index )
	{
		return( Field(index, KEY_TYPE).equals(MESSAGE_TYPE_TO) );
	}

	@Override
	public boolean PhotoPositionLeft( int index )
	{
		// Their photo on the left, mine on the right.
		return( !ItemIsMyMessage(index) );
	}

	@Override
	public String PhotoToDisplay( int index )
	{
		return( ItemIsMyMessage(index) ? myPhoto : theirPhoto );
	}

	@Override
	public String NameToDisplay( int index )
	{
		return( ItemIsMyMessage(index) ? myName : theirName );
	}

	@Override
	public String FirstNameToDisplay( int index )
	{
		return( ItemIsMyMessage(index) ? myFirst : theirFirst );
	}

	@Override
	public String LastNameToDisplay( int index )
	{
		return( ItemIsMyMessage(index) ? myLast : theirLast );
	}

	@Override
	public String MessageToDisplay( int index )
	{
		return( Field(index, valAdapterMap.get(MESSAGE_FIELD_MSG)) );
	}

	@Override
	public String TimeStamp( Context context, int index )
	{
		return( Field(index, valAdapterMap.get(MESSAGE_FIELD_TS)) );
	}

	@Override
	public boolean CanDeleteMsg()
	{
		return( true );
	}

	@Override
	public boolean CanMarkAsSpam()
	{
		return( true );
	}

	@Override
	public boolean DefinesListViewOnItemLongClick( View v, int pos )
	{
		// Not consumed, so the list goes on to open the row's context menu.
		return( false );
	}

	@Override
	public void OnMessageBarButtonClick( String buttonLabel, String text )
	{
		UserProfile up = ApplicationData.GetUserProfile(this);

		if ( text == null || text.trim().length() == 0 || !up.IsLoggedIn(this)
				|| UserProfileHelper.GetUserBlocked(this, up, theirId) )
		{
			return;
		}

		up.Add(this, "message", MESSAGE_TYPE_TO, theirId, UUID.randomUUID().toString(), PERM_SENT, text.trim());
		UpdateList();
	}

	@Override
	protected void RemoveMessage( int index )
	{
		if ( ItemIsMyMessage(index) )
		{
			ApplicationData.GetUserProfile(this).Remove(this, "message", MESSAGE_TYPE_TO, theirId, Field(index, KEY_IDX));
			UpdateList();
		}
	}

	@Override
	protected void MarkAsSpam( int index )
	{
		if ( index >= 0 && index < mapDataList.size() && !ItemIsMyMessage(index) )
		{
			UserProfile up = ApplicationData.GetUserProfile(this);
			String idx = Field(index, KEY_IDX);
			String msg = MessageToDisplay(index);

			// Read before the writes: each one reloads the list.
			up.Remove(this, "message", MESSAGE_TYPE_FROM, theirId, idx);
			up.Add(this, "message", MESSAGE_TYPE_SPAM, theirId, idx, UserProfile.PERM_STORE, msg);
			UpdateList();
		}
	}

	@Override
	public void UserProfileUpdate( Context context, UserProfileItem i )
	{
		// Messages of this conversation written or removed while the screen shows (theirs are
		// marked read as they are read in).
		if ( i.GetTable().equals("message") && i.GetTid().equals(theirId) )
		{
			UpdateList();
		}

		super.UserProfileUpdate(context, i);
	}
}
