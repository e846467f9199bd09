package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The conference content described by a manifest (manifest.xml: a version and the files, each
 * with its asset path and its name in the conference folder). CopyAssetToLocal unpacks the
 * bundled content into the conference folder and writes the manifest there last, so an
 * interrupted unpack is done again on the next start.
 */
public class ManifestDownload 
{
	private static final String TAG = "ManifestDownload";
	public static final String MANIFEST = "manifest.xml";
	/** A file being copied carries this suffix until it is complete. */
	private static final String PART = ".part";

	private Context context;
	private ApplicationDataHelper helper;
	private ManifestDownloadHandler handler;
	private boolean bOverwrite;
	private String confid;

	/**
	 * handler: told the progress (may be null); bOverwrite: files already in the conference
	 * folder are replaced, otherwise kept.
	 */
	public ManifestDownload(Context context, ApplicationDataHelper helper, ManifestDownloadHandler handler, boolean bOverwrite, String confid)
	{
		this.context = context;
		this.helper = (helper == null) ? new ApplicationDataHelper() : helper;
		this.handler = handler;
		this.bOverwrite = bOverwrite;
		this.confid = (confid == null) ? "" : confid;
	}

	/**
	 * Copies every file of the bundled manifest into the conference folder, then the manifest.
	 * False when the manifest or a file cannot be read or written.
	 */
	public boolean CopyAssetToLocal(Context context)
	{
		ArrayList<String> assets = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		int version;
		try
		{
			version = ReadManifest(helper.OpenAsset(context, MANIFEST), assets, names);
		}
		catch(IOException e)
		{
			version = -1;
		}
		if(version < 0)
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "No readable bundled " + MANIFEST);}
			return false;
		}

		File folder = helper.GetConferenceFolder(context, confid);
		if(!folder.isDirectory() && !folder.mkdirs())
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "Unable to create " + folder);}
			return false;
		}

		for(int i = 0; i < assets.size(); i++)
		{
			File dest = helper.GetLocalFile(context, confid, names.get(i));
			if(bOverwrite || !dest.exists())
			{
				if(!CopyAsset(context, assets.get(i), dest))
					return false;
			}
			if(handler != null)
				handler.ManifestDownloadUpdate(context, (i + 1) * 100 / (assets.size() + 1));
		}

		if(!CopyAsset(context, MANIFEST, helper.GetLocalFile(context, confid, MANIFEST)))
			return false;
		if(handler != null)
			handler.ManifestDownloadUpdate(context, 100);
		return true;
	}

	/**
	 * Copies an asset to dest through a ".part" file renamed when complete.
	 */
	private boolean CopyAsset(Context context, String asset, File dest)
	{
		File part = new File(dest.getPath() + PART);
		try
		{
			if(!EPUtility.CopyStream(helper.OpenAsset(context, asset), part.getPath()))
				return false;
			if(dest.exists() && !dest.delete())
				return false;
			return part.renameTo(dest);
		}
		catch(IOException e)
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "Copying " + asset + ": " + e.getLocalizedMessage());}
			part.delete();
			return false;
		}
	}

	/**
	 * True when the bundled manifest's version is higher than the one in the conference folder
	 * (or that one cannot be read).
	 */
	public static boolean ManifestRequiresResourceCopy(Context context, String confid)
	{
		ApplicationDataHelper helper = new ApplicationDataHelper();
		ArrayList<String> assets = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		int bundled;
		int local;
		try
		{
			bundled = ReadManifest(helper.OpenAsset(context, MANIFEST), assets, names);
		}
		catch(IOException e)
		{
			return false;
		}
		try
		{
			local = ReadManifest(new FileInputStream(helper.GetLocalFile(context, confid, MANIFEST)), assets, names);
		}
		catch(IOException e)
		{
			local = -1;
		}
		return bundled > local;
	}

	/**
	 * Removes the ".part" files an interrupted copy left in the conference folder.
	 */
	public void CleanupManifestFiles()
	{
		DeleteParts(helper.GetConferenceFolder(context, confid));
	}

	private static void DeleteParts(File folder)
	{
		File[] files = folder.listFiles();
		if(files == null)
			return;
		for(File f : files)
		{
			if(f.isDirectory())
				DeleteParts(f);
			else if(f.getName().endsWith(PART) && !f.delete())
			{
				if(ApplicationData.EP_DEBUG){Log.e(TAG, "Unable to delete " + f);}
			}
		}
	}

	/**
	 * Reads a manifest: fills the asset paths and local names of its files, returns its version
	 * (-1 when it cannot be read). Closes the stream.
	 */
	static int ReadManifest(InputStream is, ArrayList<String> assets, ArrayList<String> names)
	{
		assets.clear();
		names.clear();
		int version = -1;
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if(event != XmlPullParser.START_TAG)
					continue;
				if(parser.getName().equals("manifest"))
					version = Integer.parseInt(parser.getAttributeValue(null, "version").trim());
				else if(parser.getName().equals("file"))
				{
					String asset = parser.getAttributeValue(null, "asset");
					String name = parser.getAttributeValue(null, "name");
					if(asset != null)
					{
						assets.add(asset);
						names.add(name == null ? asset : name);
					}
				}
			}
		}
		catch(Exception e)
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "Reading manifest: " + e.getLocalizedMessage());}
			version = -1;
		}
		finally
		{
			Close(is);
		}
		return version;
	}

	private static void Close(Closeable c)
	{
		if(c == null)
			return;
		try
		{
			c.close();
		}
		catch(IOException e)
		{
		}
	}
}
