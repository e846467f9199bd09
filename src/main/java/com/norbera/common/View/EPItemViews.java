package com.norbera.common.View;

/**
 * The kinds of list rows built on EPBaseItemView. A row holder records its kind, so an adapter
 * can tell whether a recycled row fits the item it is asked to show.
 */
public class EPItemViews
{
	public enum TYPE
	{
		SESSION,
		SPEAKER
	}
}
