package com.norbera.common;

import android.content.Context;

/**
 * Told by a ManifestDownload how unpacking or downloading the content goes.
 */
public interface ManifestDownloadHandler 
{
	/**
	 * The content is in place (bSuccess) or could not be; the answer says what to tell the user.
	 */
	ManifestAlertActionCode ManifestDownloadFinished(Context context, boolean bSuccess);

	/** Percentage of the content done. */
	void ManifestDownloadUpdate(Context context, int perc);

	void ManifestAuxillaryFilesDownloaded();

	void ManifestAuxillaryFilesDownloadFailed();

	void ManifestAuxillaryPerc(int perc);
}
