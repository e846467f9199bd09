package com.norbera.common.Data;

/**
 * One item of the user profile, addressed by table, type, tid and idx.
 */
public class UserProfileItem 
{
	private String table;
	private String type;
	private String tid;
	private String idx;
	private String val;

	public UserProfileItem(String table, String type, String tid, String idx, String val)
	{
		this.table = table;
		this.type = type;
		this.tid = tid;
		this.idx = idx;
		this.val = (val == null) ? "" : val;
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
}
