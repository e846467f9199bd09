package com.norbera.common;

/**
 * Told of the search bar's events.
 */
public interface DefinesSearchBarViewHandler
{
	/**
	 * The search button or the keyboard's search key was pressed with this term.
	 */
	int OnSearchBarButtonClick(String buttonName, String searchTerm);

	/**
	 * The term was edited.
	 */
	int OnSearchBarButtonKeyInput(String searchTerm);

	/**
	 * A bar that is not editable was tapped.
	 */
	void OnSearchBarSelect(String searchTerm);
}
