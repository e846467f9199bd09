package com.norbera.common;

/**
 * Told which conference day an AgendaTabBar tab stands for when it is pressed.
 */
public interface AgendaTabBarHandler 
{
	void AgendaTabPressed(int index, String date);
}
