package com.norbera.common;

import android.content.Context;

import com.norbera.common.Data.UserProfileItem;

/**
 * Hears changes to the UserProfile it is registered with (UserProfile.Register / UnRegister).
 */
public interface UserProfileHandler 
{
	/** A sync of the profile with the user's account finished. */
	void UserProfileSyncSuccess(Context context);

	/** A sync of the profile with the user's account failed. */
	void UserProfileSyncFailure(Context context, int errCode, String errMsg);

	/** An item was written or removed (a removed item is passed with its last value). */
	void UserProfileUpdate(Context context, UserProfileItem item);
}
