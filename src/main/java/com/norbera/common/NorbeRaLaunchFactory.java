package com.norbera.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

/**
 * Opens screens. Content URNs (urn:norbera:<confid>:<screen>:<kind>:<values>) go to the app's own
 * screens with the extras those read; device apps get the standard intents; every other screen
 * gets an ACTION_VIEW intent carrying the URN (and the caller's extras).
 */
public class NorbeRaLaunchFactory 
{
	private static final String TAG = "NorbeRaLaunchFactory";

	/** The QR encoder app's intent (the ZXing "encode" intent). */
	public static final String QR_ENCODE_ACTION = "com.google.zxing.client.android.ENCODE";

	public static void LaunchURN(Activity activity, String urn)
	{
		LaunchURN(activity, urn, null);
	}

	/**
	 * Opens the screen of urn; extras go along to it. http(s) links go to the browser.
	 */
	public static void LaunchURN(Activity activity, String urn, Bundle extras)
	{
		if(urn == null || urn.trim().equals(""))
			return;
		urn = urn.trim();
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "LaunchURN: " + urn);}

		if(urn.startsWith("http://") || urn.startsWith("https://"))
		{
			LaunchWebActivity(activity, activity, urn);
			return;
		}

		// urn:norbera:<confid>:<screen>:<kind>:<values>
		String[] parts = urn.split(":", 6);
		if(parts.length < 4 || !parts[0].equals("urn"))
		{
			StartView(activity, urn, extras);
			return;
		}
		String screen = parts[3];
		String kind = (parts.length > 4) ? parts[4] : "";
		String values = (parts.length > 5) ? parts[5] : "";

		Bundle own = new Bundle();
		own.putString("url", urn);

		if(screen.equals("home"))
			StartOwn(activity, HomeCustomIntHtmlViewActivity.class, urn, own, extras);
		else if(screen.equals("search"))
		{
			// urn:norbera:all:search:<table, empty for all>:<search terms>
			own.putString("table", kind);
			own.putString("search", values);
			StartOwn(activity, GlobalSearchActivity.class, urn, own, extras);
		}
		else if(screen.equals("speakers") && kind.equals("id"))
			LaunchSpeakerViewActivity(activity, values, screen, extras);
		else if(screen.equals("speakers"))
			StartOwn(activity, SpeakerListViewActivity.class, urn, own, extras);
		else if(IsSearchTable(screen) && !kind.equals("id"))
		{
			// a table's list: the second search screen, over that table only (articles: mediaext)
			own.putString("table", screen.equals("articles") ? "mediaext" : screen);
			StartOwn(activity, GlobalSearchActivity2.class, urn, own, extras);
		}
		else if(screen.equals("messaging") && kind.equals("id"))
		{
			own.putString("userid", values);
			StartOwn(activity, FindOwnActivity(activity, MessagingActivity.class), urn, own, extras);
		}
		else if(screen.equals("now"))
			StartOwn(activity, FindOwnActivity(activity, NowActivity.class), urn, own, extras);
		else if(screen.equals("pschedule"))
			LaunchScheduleEntry(activity, urn, own, extras);
		else if(screen.equals("sharecontact"))
			StartOwn(activity, ShareContactActivity.class, urn, own, extras);
		else if(screen.equals("webview"))
			StartOwn(activity, CustomIntHtmlViewActivity.class, urn, own, extras);
		else
			StartView(activity, urn, extras);
	}

	/**
	 * Tables whose list is the search screen over that table (GlobalSearchActivity2; the search
	 * over all tables is GlobalSearchActivity).
	 */
	private static boolean IsSearchTable(String table)
	{
		return table.equals("agenda") || table.equals("media") || table.equals("exhibitors")
				|| table.equals("members") || table.equals("articles");
	}

	/**
	 * The personal schedule entry: every text extra it reads is there (empty unless the caller
	 * gives it); the allowed dates are the conference's (EP_START_DATE to EP_STOP_DATE).
	 */
	private static void LaunchScheduleEntry(Activity activity, String urn, Bundle own, Bundle extras)
	{
		String[] keys = { "date", "start", "stop", "meetingtitle", "location" };
		for(String key : keys)
			own.putString(key, "");
		own.putString("startDate", ApplicationData.GetDefine(activity, "EP_START_DATE"));
		own.putString("stopDate", ApplicationData.GetDefine(activity, "EP_STOP_DATE"));
		own.putBoolean("editing", false);
		StartOwn(activity, DateTimeActivity.class, urn, own, extras);
	}

	/**
	 * The search overlay over one table, on top of activity; the picked row's id goes back to
	 * activity's SearchOverlayItemSelected.
	 */
	public static void LaunchSearchOverlay(Activity activity, String table, String hint)
	{
		new SearchOverlay(activity, table, hint).Show();
	}

	public static void LaunchSpeakerViewActivity(Activity activity, String uid, Bundle extras)
	{
		LaunchSpeakerViewActivity(activity, uid, "speakers", extras);
	}

	/**
	 * The detail of one row of table (a screen not in the app): its URN as ACTION_VIEW.
	 */
	public static void LaunchSpeakerViewActivity(Activity activity, String uid, String table, Bundle extras)
	{
		StartView(activity, "urn:norbera:all:" + table + ":id:" + uid, extras);
	}

	/**
	 * The app's web page screen for urn, with the page to show when it fails (extra "error").
	 */
	public static void LaunchEPWebActivity(Activity activity, String urn, String errorPage)
	{
		Bundle extras = new Bundle();
		extras.putString("url", urn);
		extras.putString("error", errorPage);
		StartOwn(activity, CustomIntHtmlViewActivity.class, urn, extras, null);
	}

	/**
	 * The browser for an http(s) url; false when no app takes it.
	 */
	public static boolean LaunchWebActivity(Activity activity, Context context, String url)
	{
		return Start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The dialer with the number.
	 */
	public static void LaunchPhone(Activity activity, String number)
	{
		Start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
	}

	/**
	 * The mail app: a new mail to address with the subject and body.
	 */
	public static void LaunchEmailActivity(Activity activity, Context context, String address, String subject, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		Start(activity, intent);
	}

	/**
	 * The contact editor (not in the app) for my contact entry index: its URN as ACTION_VIEW.
	 */
	public static void LaunchContactActivity(Activity activity, Context context, String index)
	{
		StartView(activity, "urn:norbera:all:contact:id:" + index, null);
	}

	/**
	 * The QR encoder app with my contact card (the MECARD text of my first contact entry).
	 */
	public static void LaunchQRActivity(Activity activity, Context context)
	{
		ArrayList<Map<String,String>> collection = new ArrayList<Map<String,String>>();
		if(ApplicationData.GetUserProfile(context).GetMyContactInfo(context, collection) <= 0)
			return;

		Intent intent = new Intent(QR_ENCODE_ACTION);
		intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
		intent.putExtra("ENCODE_FORMAT", "QR_CODE");
		intent.putExtra("ENCODE_DATA", collection.get(0).get("val"));
		Start(activity, intent);
	}

	/**
	 * Starts the app's own screen cls with own's extras and then the caller's; a screen not in
	 * the manifest (or none) gets the URN's ACTION_VIEW instead.
	 */
	private static void StartOwn(Activity activity, Class<?> cls, String urn, Bundle own, Bundle extras)
	{
		Intent intent = (cls == null) ? null : new Intent(activity, cls);
		if(intent == null || intent.resolveActivityInfo(activity.getPackageManager(), 0) == null)
		{
			if(ApplicationData.EP_DEBUG){Log.i(TAG, "No screen of the app for " + urn);}
			StartView(activity, urn, extras);
			return;
		}
		intent.putExtras(own);
		if(extras != null)
			intent.putExtras(extras);
		Start(activity, intent);
	}

	/**
	 * A screen not in the app: ACTION_VIEW of the URN with the caller's extras.
	 */
	private static void StartView(Activity activity, String urn, Bundle extras)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urn));
		if(extras != null)
			intent.putExtras(extras);
		Start(activity, intent);
	}

	private static boolean Start(Activity activity, Intent intent)
	{
		try
		{
			activity.startActivity(intent);
			return true;
		}
		catch(ActivityNotFoundException e)
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "No app for " + intent);}
			return false;
		}
	}

	/**
	 * The first concrete screen in the app's manifest that is (or extends) base, or null.
	 */
	static Class<?> FindOwnActivity(Context context, Class<?> base)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if(info.activities == null)
				return null;
			for(ActivityInfo activity : info.activities)
			{
				Class<?> cls;
				try
				{
					cls = Class.forName(activity.name);
				}
				catch(ClassNotFoundException e)
				{
					continue;
				}
				if(base.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers()))
					return cls;
			}
		}
		catch(PackageManager.NameNotFoundException e)
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "FindOwnActivity: " + e);}
		}
		return null;
	}
}
