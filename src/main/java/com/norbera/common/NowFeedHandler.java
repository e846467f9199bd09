package com.norbera.common;

/**
 * Told when a Now-screen feed has refreshed its items.
 */
public interface NowFeedHandler 
{
	void NowFeedUpdate(NowFeedInterface nowFeedInterface);
}
