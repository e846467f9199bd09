package com.norbera.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norbera.common.Data.UserProfileItem;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the alert database current: while running it polls the alert-database url (define
 * ALERT_DB_URL) fast while the home page shows and slowly otherwise. A downloaded file that
 * validates and is newer than the version stored in the profile replaces the local alert.jet and
 * is handed to the AlertDbData (its UrlFileStoreHandler), which swaps it in, stores its version
 * and tells its observers.
 */
public class AlertDataMgr
{
	public static final int ERR_DOWNLOAD = -1;
	public static final int ERR_INVALID = -2;

	static final String ALERT_FILE = "alert.jet";
	private static final String DOWNLOAD_FILE = "alert.jet.download";
	private static final int DEFAULT_FAST_SECONDS = 60;
	private static final int DEFAULT_SLOW_SECONDS = 900;
	private static final int TIMEOUT_MS = 15000;

	private Context context;
	private AlertDbData alertDbData = new AlertDbData();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean bRunning = false;
	private boolean bFetching = false;
	private int rateSeconds = DEFAULT_FAST_SECONDS;
	// Last-Modified of the last file taken from the server, sent back as If-Modified-Since.
	private long lastModified = 0;

	public AlertDataMgr(Context context)
	{
		this.context = AppContext(context);
	}

	public AlertDbData GetAlertDbData()
	{
		return alertDbData;
	}

	/**
	 * Starts polling (a first fetch at once); later calls only update the context.
	 */
	public void Run(Context c)
	{
		context = AppContext(c);
		if (!bRunning)
		{
			bRunning = true;
			handler.removeCallbacks(pollTask);
			handler.post(pollTask);
		}
	}

	/**
	 * Stops polling; a download under way is dropped when it ends.
	 */
	public void Stop()
	{
		bRunning = false;
		handler.removeCallbacks(pollTask);
	}

	/**
	 * Polls at the fast rate (define EP_ALERT_UPDATE_FAST_SECONDS), used while the home page shows.
	 */
	public void SetUpdateFast(Context c)
	{
		SetRate(GetSeconds(c, "EP_ALERT_UPDATE_FAST_SECONDS", DEFAULT_FAST_SECONDS));
	}

	/**
	 * Polls at the slow rate (define EP_ALERT_UPDATE_SLOW_SECONDS), used while it does not.
	 */
	public void SetUpdateSlow(Context c)
	{
		SetRate(GetSeconds(c, "EP_ALERT_UPDATE_SLOW_SECONDS", DEFAULT_SLOW_SECONDS));
	}

	private void SetRate(int seconds)
	{
		if (seconds == rateSeconds)
		{
			return;
		}
		rateSeconds = seconds;
		if (bRunning)
		{
			handler.removeCallbacks(pollTask);
			handler.postDelayed(pollTask, rateSeconds * 1000L);
		}
	}

	private Runnable pollTask = new Runnable()
	{
		public void run()
		{
			Fetch();
			handler.removeCallbacks(this);
			handler.postDelayed(this, rateSeconds * 1000L);
		}
	};

	/**
	 * Downloads the alert database off the main thread; the result is handled on the main thread.
	 */
	void Fetch()
	{
		final String url = ApplicationData.GetDefine(context, "ALERT_DB_URL");
		if (bFetching || (url == null) || !EPUtility.IsHTTP(url))
		{
			return;
		}
		bFetching = true;
		final Context c = context;
		final File download = new File(ApplicationData.GetLocalPath(c, DOWNLOAD_FILE));
		final long since = lastModified;
		new Thread(new Runnable()
		{
			public void run()
			{
				final long[] modified = new long[1];
				final int[] version = new int[1];
				final int code = Download(url, download, since, modified);
				final boolean bValid = (code == HttpURLConnection.HTTP_OK) && ReadVersion(c, download, version);
				handler.post(new Runnable()
				{
					public void run()
					{
						bFetching = false;
						if (bRunning)
							Fetched(c, url, download, code, bValid, modified[0], version[0]);
					}
				});
			}
		}, "AlertDataMgr").start();
	}

	private void Fetched(Context c, String url, File download, int code, boolean bValid, long modified, int version)
	{
		UrlFileStoreHandler store = alertDbData;
		if (code == HttpURLConnection.HTTP_NOT_MODIFIED)
		{
			return;
		}
		if (code != HttpURLConnection.HTTP_OK)
		{
			download.delete();
			store.UrlFileUpdateFailed(c, url, code);
			return;
		}
		if (!bValid)
		{
			// Refused: the local alert.jet stays as it was.
			download.delete();
			store.UrlFileUpdateFailed(c, url, ERR_INVALID);
			return;
		}
		lastModified = modified;
		if (version <= GetStoredVersion(c))
		{
			// Not newer than the alerts the app has: dropped.
			download.delete();
			return;
		}
		File alertFile = new File(ApplicationData.GetLocalPath(c, ALERT_FILE));
		alertFile.delete();
		if (!download.renameTo(alertFile))
		{
			download.delete();
			store.UrlFileUpdateFailed(c, url, ERR_DOWNLOAD);
			return;
		}
		store.UrlFileUpdate(c, url, ApplicationData.GetLocalPath(c, ""), ALERT_FILE);
	}

	/**
	 * Validates a downloaded alert database: it opens, and its alert table and version can be
	 * read (the version goes to version[0]).
	 */
	static boolean ReadVersion(Context c, File file, int[] version)
	{
		if (!NorbeRaDatabase.checkDataBaseWithPath(file.getAbsolutePath()))
		{
			return false;
		}
		NorbeRaDatabase db = new NorbeRaDatabase(null, "alert download", true);
		if (!db.OpenFile(c, false, file.getAbsolutePath()))
		{
			return false;
		}
		AlertTable table = new AlertTable(db, "alert");
		table.Init(db);
		boolean bOK = table.GetVersion(version) && table.HasTable();
		db.close();
		return bOK;
	}

	/**
	 * The version of the alert database the app has taken in, as stored in the profile.
	 */
	static int GetStoredVersion(Context c)
	{
		UserProfileItem item = ApplicationData.GetUserProfile(c).GetItem("alert", "version", "");
		try
		{
			return (item == null) ? 0 : Integer.parseInt(item.GetVal().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Fetches url into dest when it changed since the given time. Returns the HTTP status
	 * (ERR_DOWNLOAD when there was no answer) and the file's Last-Modified in modified[0].
	 */
	static int Download(String url, File dest, long since, long[] modified)
	{
		HttpURLConnection conn = null;
		try
		{
			dest.getParentFile().mkdirs();
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			if (since > 0)
			{
				conn.setIfModifiedSince(since);
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
			{
				return code;
			}
			modified[0] = conn.getLastModified();
			return EPUtility.CopyStream(conn.getInputStream(), dest.getPath()) ? code : ERR_DOWNLOAD;
		}
		catch (Exception e)
		{
			Log.e("AlertDataMgr", "Download " + url + ": " + e);
			return ERR_DOWNLOAD;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	private static int GetSeconds(Context c, String name, int def)
	{
		try
		{
			int seconds = Integer.parseInt(ApplicationData.GetDefine(c, name).trim());
			return (seconds > 0) ? seconds : def;
		}
		catch (Exception e)
		{
			return def;
		}
	}

	private static Context AppContext(Context c)
	{
		return (c.getApplicationContext() != null) ? c.getApplicationContext() : c;
	}
}
