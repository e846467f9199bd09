/*
 * A plain holder for a user's id and first and last names, which Set writes together.
 */
package com.norbera.common.Data;

/**
 * A user known to the profile: id and name.
 */
public class UserData 
{
	private String id = "";
	private String first = "";
	private String last = "";

	public void Set(String id, String first, String last)
	{
		this.id = id;
		this.first = first;
		this.last = last;
	}
	public String GetId()
	{
		return id;
	}
	public String GetFirst()
	{
		return first;
	}
	public String GetLast()
	{
		return last;
	}
	/**
	 * Joins the names with one space, so an empty part leaves a stray space and a null part prints
	 * as "null".
	 */
	public String GetName()
	{
		return first + " " + last;
	}
}
