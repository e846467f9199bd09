package com.norbera.common;

/**
 * What a DefinesActionBarView asks its screen: whether it shows, its height, icon and text, and
 * what its button does.
 */
public interface DefinesActionBarViewHandler 
{
	void ActionBarButtonPressed();

	/** Height in dp. */
	int ActionBarHeight();

	boolean ActionBarHidden();

	/** Drawable name of the button's icon. */
	String ActionBarIcon();

	String ActionBarText();
}
