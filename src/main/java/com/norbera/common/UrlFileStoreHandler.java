package com.norbera.common;

import android.content.Context;

/**
 * Told when a file fetched from a url has been stored in the local folder (path + name), or
 * that fetching it failed (err: an HTTP status, or one of AlertDataMgr's ERR_* codes).
 */
public interface UrlFileStoreHandler
{
	void UrlFileUpdate(Context context, String url, String path, String name);
	void UrlFileUpdateFailed(Context context, String url, int err);
}
