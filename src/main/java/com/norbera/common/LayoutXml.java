/*
 * Loads the named layout file on construction and exposes its screens as a DefinesLayout.
 */
package com.norbera.common;

import android.content.Context;

/**
 * The layout file: the app's screens.
 */
public class LayoutXml extends XmlData
{
	private DefinesLayout layout = null;

	public LayoutXml(Context context, String name)
	{
		Load(context, name);
	}

	public DefinesLayout GetLayout()
	{
		// Built once from the loaded root on first call, then reused.
		if (layout == null)
			layout = new DefinesLayout(root);
		return layout;
	}
}
