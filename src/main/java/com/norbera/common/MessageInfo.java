package com.norbera.common;

/**
 * What one message row shows: the text, the sender's names and photo, the time stamp (seconds
 * since the epoch; zero or less shows none) and how the row is drawn.
 */
public class MessageInfo 
{
	private String msg;
	private String name;
	private String firstName;
	private String lastName;
	private String photo;
	private int ts;
	private int pos;
	private boolean bIsMyMessage;
	private boolean bCellOnRight;
	private boolean bIsNew;
	private boolean bDropShadow;

	public MessageInfo(String msg, String name, String firstName, String lastName, String photo, int ts, int pos,
			boolean bIsMyMessage, boolean bCellOnRight, boolean bIsNew, boolean bDropShadow)
	{
		this.msg = (msg == null) ? "" : msg;
		this.name = (name == null) ? "" : name;
		this.firstName = (firstName == null) ? "" : firstName;
		this.lastName = (lastName == null) ? "" : lastName;
		this.photo = (photo == null) ? "" : photo;
		this.ts = ts;
		this.pos = pos;
		this.bIsMyMessage = bIsMyMessage;
		this.bCellOnRight = bCellOnRight;
		this.bIsNew = bIsNew;
		this.bDropShadow = bDropShadow;
	}

	public String GetMsg()
	{
		return msg;
	}

	public String GetName()
	{
		return name;
	}

	public String GetFirstName()
	{
		return firstName;
	}

	public String GetLastName()
	{
		return lastName;
	}

	public String GetPhoto()
	{
		return photo;
	}

	public int GetTs()
	{
		return ts;
	}

	public int GetPos()
	{
		return pos;
	}

	public boolean IsMyMessage()
	{
		return bIsMyMessage;
	}

	/** The photo (the cell) sits on the right, the message bubble on the left. */
	public boolean IsCellOnRight()
	{
		return bCellOnRight;
	}

	public boolean IsNew()
	{
		return bIsNew;
	}

	public boolean HasDropShadow()
	{
		return bDropShadow;
	}
}
