package com.norbera.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;

/**
 * The tweet feed: Request fetches the tweet-search url off the main thread and keeps the answer
 * ({"statuses":[{"id_str", "created_at", "text", "user":{"name", "screen_name"}}]}) in the
 * conference folder; ReadTwitterData reads it back; GetTwitterAsHtmlRotating shows one tweet per
 * call, going round the list, and notes when it has gone round once.
 */
public class TwitterData extends Observable
{
	static final String TWITTER_FILE = "twitter.json";
	private static final int TIMEOUT_MS = 15000;

	private Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<String[]> tweets = new ArrayList<String[]>();	// name, screen name, text, time
	private int rotation = 0;
	private boolean bCycled = false;
	private boolean bRequesting = false;

	public TwitterData(Context context)
	{
		ReadTwitterData(context);
	}

	/**
	 * Fetches the search url; on the main thread the answer is stored and read, observers are
	 * told, and the context, when it is a TwitterDataHandler, gets TwitterDataUpdate (or
	 * TwitterDataUpdateFailed).
	 */
	public void Request(final Context context, final String url)
	{
		if (bRequesting || !EPUtility.IsHTTP(url))
		{
			return;
		}
		bRequesting = true;
		new Thread(new Runnable()
		{
			public void run()
			{
				final String body = Fetch(url);
				handler.post(new Runnable()
				{
					public void run()
					{
						bRequesting = false;
						Received(context, body);
					}
				});
			}
		}, "TwitterData").start();
	}

	private void Received(Context context, String body)
	{
		boolean bOK = (body != null) && (Parse(body) != null) && Store(context, body);
		if (bOK)
		{
			ReadTwitterData(context);
			setChanged();
			notifyObservers();
		}
		if (context instanceof TwitterDataHandler)
		{
			if (bOK)
			{
				((TwitterDataHandler)context).TwitterDataUpdate(context);
			}
			else
			{
				((TwitterDataHandler)context).TwitterDataUpdateFailed();
			}
		}
	}

	/**
	 * Reads the stored answer of the last search.
	 */
	public void ReadTwitterData(Context context)
	{
		File file = new File(ApplicationData.GetLocalPath(context, TWITTER_FILE));
		if (!file.isFile())
		{
			return;
		}
		try
		{
			InputStream in = new FileInputStream(file);
			ArrayList<String[]> list = Parse(EPUtility.ReadStream(in));
			if (list != null)
			{
				tweets = list;
				if (rotation >= tweets.size())
				{
					rotation = 0;
				}
			}
		}
		catch (Exception e)
		{
			Log.e("TwitterData", "ReadTwitterData: " + e);
		}
	}

	/**
	 * The html of the next tweet in turn ("" when there are none).
	 */
	public String GetTwitterAsHtmlRotating(Context context)
	{
		if (tweets.size() == 0)
		{
			return "";
		}
		String[] t = tweets.get(rotation);
		rotation++;
		if (rotation >= tweets.size())
		{
			rotation = 0;
			bCycled = true;
		}
		String html = "<div class=\"tweet\">";
		html += "<div class=\"tweet_user\">" + TextUtils.htmlEncode(t[0]);
		html += " <span class=\"tweet_screen_name\">@" + TextUtils.htmlEncode(t[1]) + "</span></div>";
		html += "<div class=\"tweet_text\">" + TextUtils.htmlEncode(t[2]) + "</div>";
		html += "<div class=\"tweet_time\">" + TextUtils.htmlEncode(t[3]) + "</div>";
		html += "</div>";
		return html;
	}

	/**
	 * True once every tweet has been shown since the last ResetTwitterCycled.
	 */
	public boolean TwitterCycled()
	{
		return bCycled;
	}

	public void ResetTwitterCycled()
	{
		bCycled = false;
	}

	private static ArrayList<String[]> Parse(String body)
	{
		try
		{
			JSONArray statuses = new JSONObject(body).getJSONArray("statuses");
			ArrayList<String[]> list = new ArrayList<String[]>();
			for (int i = 0; i < statuses.length(); i++)
			{
				JSONObject s = statuses.getJSONObject(i);
				JSONObject user = s.optJSONObject("user");
				list.add(new String[] {
					(user != null) ? user.optString("name") : "",
					(user != null) ? user.optString("screen_name") : "",
					s.optString("text"),
					s.optString("created_at")});
			}
			return list;
		}
		catch (Exception e)
		{
			Log.e("TwitterData", "Unreadable tweet search answer: " + e);
			return null;
		}
	}

	private static boolean Store(Context context, String body)
	{
		try
		{
			File file = new File(ApplicationData.GetLocalPath(context, TWITTER_FILE));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(body.getBytes("UTF-8"));
			out.close();
			return true;
		}
		catch (Exception e)
		{
			Log.e("TwitterData", "Storing tweets: " + e);
			return false;
		}
	}

	private static String Fetch(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			return EPUtility.ReadStream(conn.getInputStream());
		}
		catch (Exception e)
		{
			Log.e("TwitterData", "Request " + url + ": " + e);
			return null;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
