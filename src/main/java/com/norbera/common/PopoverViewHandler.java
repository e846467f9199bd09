package com.norbera.common;

/**
 * Told of a press on a filter button of an EPPopoverView.
 */
public interface PopoverViewHandler
{
	/**
	 * name is the filter's name and state the state the press asks for (the opposite of its
	 * current state). Returns true when the press was handled.
	 */
	boolean PopoverButtonPress(String name, boolean state);
}
