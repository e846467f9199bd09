package com.norbera.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where a ManifestDownload reads the bundled content from and writes a conference's files to.
 */
public class ApplicationDataHelper 
{
	public ApplicationDataHelper()
	{
	}

	/**
	 * The conference folder: <files dir>/<confid>.
	 */
	public File GetConferenceFolder(Context context, String confid)
	{
		return new File(context.getFilesDir(), confid);
	}

	/**
	 * A file of the conference folder.
	 */
	public File GetLocalFile(Context context, String confid, String name)
	{
		return new File(GetConferenceFolder(context, confid), name);
	}

	/**
	 * A bundled file (under the app's assets).
	 */
	public InputStream OpenAsset(Context context, String name) throws IOException
	{
		return context.getAssets().open(name);
	}
}
