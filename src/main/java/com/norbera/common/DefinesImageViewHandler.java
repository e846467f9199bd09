package com.norbera.common;

/**
 * Told when an image that a view waited for has been loaded, or could not be.
 */
public interface DefinesImageViewHandler
{
	void OnDefinesImageViewUpdate(String url);

	void OnDefinesImageViewUpdateFailed(String url);
}
