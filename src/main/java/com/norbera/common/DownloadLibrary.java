package com.norbera.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norbera.common.View.EPListItemHandler;

import java.io.File;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image cache: remote files (images named by http urls) are downloaded once into the
 * conference folder and served from there afterwards.
 */
public class DownloadLibrary
{
	static final String FOLDER = "downloads";

	private Context context;
	private HashMap<String, DownloadLibraryItem> items = new HashMap<String, DownloadLibraryItem>();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public DownloadLibrary(Context context)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The item for a url that was added (downloaded or still on its way) or that an earlier run
	 * left in the local folder; null when the library does not know the url.
	 */
	public synchronized DownloadLibraryItem GetItem(String url)
	{
		if ((url == null) || (url.length() == 0))
		{
			return null;
		}
		DownloadLibraryItem item = items.get(url);
		if ((item == null) || item.GetFailed())
		{
			File file = new File(GetFilePathForUrl(url));
			if (file.isFile() && (file.length() > 0))
			{
				item = new DownloadLibraryItem(url, file.getAbsolutePath());
				item.SetLocal(true);
				items.put(url, item);
			}
			else if ((item != null) && item.GetFailed())
			{
				// A failed download is forgotten so that AddItem tries again.
				items.remove(url);
				item = null;
			}
		}
		return item;
	}

	/**
	 * Starts downloading an http url into the local folder. Returns false when the url can't be
	 * downloaded; true when it is queued or already there.
	 */
	public synchronized boolean AddItem(String url)
	{
		if (!EPUtility.IsHTTP(url))
		{
			return false;
		}
		DownloadLibraryItem existing = GetItem(url);
		if (existing != null)
		{
			return true;
		}
		final DownloadLibraryItem item = new DownloadLibraryItem(url, GetFilePathForUrl(url));
		items.put(url, item);
		executor.execute(new Runnable()
		{
			public void run()
			{
				final boolean bOK = Download(item.GetUrl(), new File(item.GetLocalPath()));
				mainHandler.post(new Runnable()
				{
					public void run()
					{
						Downloaded(item, bOK);
					}
				});
			}
		});
		return true;
	}

	/**
	 * As AddItem(url); handler (a row's EPListItemHandler or a screen's DefinesImageViewHandler) is
	 * told on the main thread when the file has arrived or could not be had.
	 */
	public synchronized boolean AddItem(String url, Object handler)
	{
		if (!AddItem(url))
		{
			return false;
		}
		DownloadLibraryItem item = items.get(url);
		if ((item != null) && !item.GetLocal() && (handler != null))
		{
			item.AddHandler(handler);
		}
		return true;
	}

	private synchronized void Downloaded(DownloadLibraryItem item, boolean bOK)
	{
		if (bOK)
		{
			item.SetLocal(true);
		}
		else
		{
			item.SetFailed();
			Log.e("DownloadLibrary", "Download failed: " + item.GetUrl());
		}
		String url = item.GetUrl();
		for (Object handler : item.TakeHandlers())
		{
			if (handler instanceof EPListItemHandler)
			{
				if (bOK)
					((EPListItemHandler)handler).OnListItemImageUpdate(url);
				else
					((EPListItemHandler)handler).OnListItemImageUpdateFailed(url);
			}
			else if (handler instanceof DefinesImageViewHandler)
			{
				if (bOK)
					((DefinesImageViewHandler)handler).OnDefinesImageViewUpdate(url);
				else
					((DefinesImageViewHandler)handler).OnDefinesImageViewUpdateFailed(url);
			}
		}
	}

	/**
	 * The local file a url is stored under: a hash of the url, keeping its extension.
	 */
	String GetFilePathForUrl(String url)
	{
		String ext = "";
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0)
		{
			path = path.substring(0, q);
		}
		int dot = path.lastIndexOf('.');
		if ((dot > path.lastIndexOf('/')) && (path.length() - dot <= 5))
		{
			ext = path.substring(dot);
		}
		return ApplicationData.GetLocalPath(context, FOLDER) + File.separator + Hash(url) + ext;
	}

	private static String Hash(String s)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			return String.valueOf(s.hashCode());
		}
	}

	/**
	 * Fetches a url into a file: written beside it first and moved in place only when complete.
	 */
	static boolean Download(String url, File dest)
	{
		File part = new File(dest.getPath() + ".part");
		boolean bDone = (AlertDataMgr.Download(url, part, 0, new long[1]) == HttpURLConnection.HTTP_OK)
				&& (part.length() > 0) && part.renameTo(dest);
		part.delete();
		return bDone;
	}
}
