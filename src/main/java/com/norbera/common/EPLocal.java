package com.norbera.common;

import android.content.Context;

/**
 * The app's numbered texts: EPLocal.GetString(n) is string resource ep_local_n.
 */
public class EPLocal 
{
	private static Context appContext = null;

	/**
	 * Remembers the application context that GetString reads resources through; ApplicationData
	 * sets it.
	 */
	public static void SetContext(Context context)
	{
		if (context == null)
			return;
		Context app = context.getApplicationContext();
		appContext = (app != null) ? app : context;
	}

	/**
	 * The text numbered n, "" when there is no context yet or no such text.
	 */
	public static String GetString(int n)
	{
		if (appContext == null)
			return "";
		int id = appContext.getResources().getIdentifier("ep_local_" + n, "string", appContext.getPackageName());
		return (id == 0) ? "" : appContext.getString(id);
	}
}
