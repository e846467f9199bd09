package com.norbera.common;

import java.util.ArrayList;

/**
 * The screens of the layout file, in tab order. Each screen element has a title, an activity
 * name and the URN it opens.
 */
public class DefinesLayout 
{
	private ArrayList<NorbeRaElement> screens = new ArrayList<NorbeRaElement>();

	public DefinesLayout(NorbeRaElement root)
	{
		if (root == null)
			return;
		for (int i = 0; i < root.GetNumChildren(); i++)
			screens.add(root.GetChild(i));
	}

	public int GetNumScreens()
	{
		return screens.size();
	}

	/**
	 * The screen at idx (attributes title, activity, urn), null past the end.
	 */
	public NorbeRaElement GetScreen(int idx)
	{
		return ((idx >= 0) && (idx < screens.size())) ? screens.get(idx) : null;
	}

	/**
	 * The title of the first screen of this activity, "" when there is none.
	 */
	public String GetLayoutTitleFromActivityName(String activity)
	{
		for (NorbeRaElement screen : screens)
			if (screen.GetAttribute("activity").equals(activity))
				return screen.GetAttribute("title");
		return "";
	}

	/**
	 * The title of the screen that opens this URN (trailing ":" ignored), "" when there is none.
	 */
	public String GetLayoutTitleFromUrn(String urn)
	{
		String key = TrimUrn(urn);
		for (NorbeRaElement screen : screens)
			if (TrimUrn(screen.GetAttribute("urn")).equals(key))
				return screen.GetAttribute("title");
		return "";
	}

	private static String TrimUrn(String urn)
	{
		String s = (urn == null) ? "" : urn.trim();
		while (s.endsWith(":"))
			s = s.substring(0, s.length() - 1);
		return s;
	}
}
