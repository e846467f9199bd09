package com.norbera.common;

/**
 * Hears a DefinesMessageBarView: the keyboard showing for its text field and taps on its button.
 */
public interface DefinesMessageBarViewHandler 
{
	/** The text field took the focus, so the keyboard shows. */
	void DefinesMessageBarKeyboardShow();

	/** The button was tapped; text is what the field held (the bar clears it afterwards). */
	void OnMessageBarButtonClick(String buttonLabel, String text);

	/** Whether the text field keeps to one line. */
	boolean MessageBarSingleLine();
}
