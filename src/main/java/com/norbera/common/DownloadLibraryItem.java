package com.norbera.common;

import java.util.ArrayList;

/**
 * One entry of the DownloadLibrary: a remote file and where its local copy lives.
 */
public class DownloadLibraryItem
{
	private String url;
	private String filePath;
	private boolean bLocal = false;
	private boolean bFailed = false;
	private ArrayList<Object> handlers = new ArrayList<Object>();

	public DownloadLibraryItem(String url, String filePath)
	{
		this.url = url;
		this.filePath = filePath;
	}

	public String GetUrl()
	{
		return url;
	}

	/**
	 * The local file once it has been downloaded; until then the remote url, so a page can
	 * still show the image while the copy is on its way.
	 */
	public String GetFilePath()
	{
		return bLocal ? filePath : url;
	}

	/**
	 * True once the file is in the local folder.
	 */
	public boolean GetLocal()
	{
		return bLocal;
	}

	public boolean GetFailed()
	{
		return bFailed;
	}

	void SetLocal(boolean bLocal)
	{
		this.bLocal = bLocal;
		if (bLocal)
		{
			bFailed = false;
		}
	}

	void SetFailed()
	{
		bFailed = true;
	}

	/**
	 * Keeps a handler to tell when the download has ended (see DownloadLibrary.AddItem).
	 */
	void AddHandler(Object handler)
	{
		if (!handlers.contains(handler))
		{
			handlers.add(handler);
		}
	}

	/**
	 * The handlers kept so far; the item forgets them.
	 */
	ArrayList<Object> TakeHandlers()
	{
		ArrayList<Object> taken = handlers;
		handlers = new ArrayList<Object>();
		return taken;
	}

	String GetLocalPath()
	{
		return filePath;
	}
}
