package com.norbera.common;

import android.content.Context;

/**
 * The categories file: one element per category under the root, with attributes s (the agenda's
 * categoryid) and id (the name of its event image).
 */
public class CategoriesXml extends XmlData
{
	public CategoriesXml(Context context, String name)
	{
		Load(context, name);
	}

	/**
	 * Number of elements at this depth below the root (0: the categories themselves).
	 */
	public int GetNumSubItems(int level)
	{
		return (root == null) ? 0 : CountAt(root, level);
	}

	/**
	 * The category at idx, null past the end.
	 */
	public NorbeRaElement GetElement(int idx)
	{
		return (root == null) ? null : root.GetChild(idx);
	}

	private int CountAt(NorbeRaElement elem, int level)
	{
		if (level == 0)
			return elem.GetNumChildren();
		int num = 0;
		for (int i = 0; i < elem.GetNumChildren(); i++)
			num += CountAt(elem.GetChild(i), level - 1);
		return num;
	}
}
