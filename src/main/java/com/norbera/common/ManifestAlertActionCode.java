package com.norbera.common;

/**
 * What the screen should do once a manifest download has finished.
 */
public enum ManifestAlertActionCode 
{
	/** Tell the user the app restarts to use the new content. */
	MANIFEST_RESTART_ALERT_MSG
}
