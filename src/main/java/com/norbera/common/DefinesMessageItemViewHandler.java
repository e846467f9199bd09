package com.norbera.common;

/**
 * Hears the message rows made by NorbeRaViewFactory: taps on a message, on its photo, and the
 * long press that asks for the row's menu.
 */
public interface DefinesMessageItemViewHandler 
{
	void OnClick(int index);
	void OnProfileImageClick(int index);
	void ShowContextMenu(int index);
}
