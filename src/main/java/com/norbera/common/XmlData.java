package com.norbera.common;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Observable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Base of the app's data objects: observers are told when the data changes. The XML files
 * (layout, categories) load their root element here.
 */
public class XmlData extends Observable
{
	protected NorbeRaElement root = null;

	public XmlData()
	{
	}

	/**
	 * Reads name from the conference folder when it is there (a newer copy), else from the assets.
	 */
	public boolean Load(Context context, String name)
	{
		InputStream in = null;
		try
		{
			File local = new File(ApplicationData.GetLocalPath(context, name));
			in = local.isFile() ? new FileInputStream(local) : context.getAssets().open(name);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			root = new NorbeRaElement(doc.getDocumentElement());
			return true;
		}
		catch (Exception e)
		{
			Log.e("XmlData", "Unable to read " + name + ": " + e.getMessage());
			root = null;
			return false;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception e)
			{
			}
		}
	}
}
