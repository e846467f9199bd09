package com.norbera.common.Data;

/**
 * One item of the user profile, addressed by table, type, tid and idx, with its value,
 * permission, user id and time stamp (seconds, as text). See UserProfile for the keys in use.
 */
public class UserProfileItem 
{
	private String table;
	private String type;
	private String tid;
	private String idx;
	private String val;
	private String perm = "";
	private String uid = "";
	private String ts = "";

	public UserProfileItem(String table, String type, String tid, String idx, String val)
	{
		this.table = table;
		this.type = type;
		this.tid = tid;
		this.idx = idx;
		this.val = (val == null) ? "" : val;
	}
	public UserProfileItem(String table, String type, String tid, String idx, String val, String perm, String uid, String ts)
	{
		this(table, type, tid, idx, val);
		this.perm = (perm == null) ? "" : perm;
		this.uid = (uid == null) ? "" : uid;
		this.ts = (ts == null) ? "" : ts;
	}
	public String GetTable()
	{
		return table;
	}
	public String GetType()
	{
		return type;
	}
	public String GetTid()
	{
		return tid;
	}
	public String GetIdx()
	{
		return idx;
	}
	public String GetVal()
	{
		return val;
	}
	public String GetPerm()
	{
		return perm;
	}
	public String GetUid()
	{
		return uid;
	}
	public String GetTs()
	{
		return ts;
	}
}
